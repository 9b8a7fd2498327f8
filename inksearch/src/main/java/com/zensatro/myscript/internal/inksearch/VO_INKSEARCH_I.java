package com.zensatro.myscript.internal.inksearch;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;

/**
 * Interface identifiers of the ink search objects, 200 upward in declaration order: the engine's
 * interfaces lie below 100 and the handwriting ones in 100..199.
 */
public final class VO_INKSEARCH_I extends TypeSafeEnum
{
    public static final VO_INKSEARCH_I VO_IIndexingResultProvider = new VO_INKSEARCH_I(200);
    public static final VO_INKSEARCH_I VO_IFindResultProvider = new VO_INKSEARCH_I();
    public static final VO_INKSEARCH_I VO_IFindResult = new VO_INKSEARCH_I();
    public static final VO_INKSEARCH_I VO_IOccurrenceIterator = new VO_INKSEARCH_I();
    public static final VO_INKSEARCH_I VO_IOccurrenceCharacterIterator = new VO_INKSEARCH_I();

    private VO_INKSEARCH_I() {
    }

    private VO_INKSEARCH_I(int value) {
        super(value);
    }

    private static final long serialVersionUID = 1L;
}
