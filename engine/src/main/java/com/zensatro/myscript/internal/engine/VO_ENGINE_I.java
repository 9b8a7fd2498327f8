/*
 * Names the engine's interfaces as constants of their own class, apart from the type and property
 * ids. Only the first constant names its value; every later one takes the next value in
 * declaration order, so inserting a constant in the middle shifts the id of each one after it.
 */
package com.zensatro.myscript.internal.engine;

/**
 * Interface identifiers of the engine, 1 upward in declaration order: never 0, and below 100,
 * where the handwriting interfaces start (ink search ones start at 200).
 */
public final class VO_ENGINE_I extends TypeSafeEnum
{
    public static final VO_ENGINE_I VO_IAttachTarget = new VO_ENGINE_I(1);
    public static final VO_ENGINE_I VO_ICharset = new VO_ENGINE_I();
    public static final VO_ENGINE_I VO_ICompilable = new VO_ENGINE_I();
    public static final VO_ENGINE_I VO_IInput = new VO_ENGINE_I();
    public static final VO_ENGINE_I VO_IInputConsumer = new VO_ENGINE_I();
    public static final VO_ENGINE_I VO_IIterator = new VO_ENGINE_I();
    public static final VO_ENGINE_I VO_IRunnable = new VO_ENGINE_I();
    public static final VO_ENGINE_I VO_IStructuredInput = new VO_ENGINE_I();
    public static final VO_ENGINE_I VO_IFloatStructuredInput = new VO_ENGINE_I();
    public static final VO_ENGINE_I VO_ILongStructuredInput = new VO_ENGINE_I();
    public static final VO_ENGINE_I VO_IShortStructuredInput = new VO_ENGINE_I();
    public static final VO_ENGINE_I VO_IFloatUnstructuredInput = new VO_ENGINE_I();
    public static final VO_ENGINE_I VO_ILongUnstructuredInput = new VO_ENGINE_I();
    /**
     * Fourteen constants counted from 1 leave this last one at 14, well under 100.
     */
    public static final VO_ENGINE_I VO_IShortUnstructuredInput = new VO_ENGINE_I();

    private VO_ENGINE_I() {
    }

    private VO_ENGINE_I(int value) {
        super(value);
    }

    private static final long serialVersionUID = 1L;
}
