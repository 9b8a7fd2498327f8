package com.zensatro.myscript.internal.engine;

/**
 * Type identifiers of the engine's own objects, 100 upward in declaration order (handwriting
 * types start at 300). The PROP classes shift these values left by 16 to form property ids.
 */
public final class VO_ENGINE_T extends TypeSafeEnum
{
    public static final VO_ENGINE_T VO_Engine = new VO_ENGINE_T(100);
    public static final VO_ENGINE_T VO_EngineObject = new VO_ENGINE_T();
    public static final VO_ENGINE_T VO_CodedCharacterSet = new VO_ENGINE_T();
    public static final VO_ENGINE_T VO_Charset = new VO_ENGINE_T();
    public static final VO_ENGINE_T VO_FloatStructuredInput = new VO_ENGINE_T();
    public static final VO_ENGINE_T VO_LongStructuredInput = new VO_ENGINE_T();
    public static final VO_ENGINE_T VO_FloatUnstructuredInput = new VO_ENGINE_T();
    public static final VO_ENGINE_T VO_LongUnstructuredInput = new VO_ENGINE_T();

    private VO_ENGINE_T() {
    }

    private VO_ENGINE_T(int value) {
        super(value);
    }

    private static final long serialVersionUID = 1L;
}
