package com.zensatro.myscript.internal.inksearch;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;

/**
 * Type identifiers of the ink search objects, 400 upward in declaration order (the engine's types
 * start at 100, the handwriting ones at 300). The PROP classes shift these values left by 16 to
 * form property ids.
 */
public final class VO_INKSEARCH_T extends TypeSafeEnum
{
    public static final VO_INKSEARCH_T VO_Indexer = new VO_INKSEARCH_T(400);
    public static final VO_INKSEARCH_T VO_TextIndexer = new VO_INKSEARCH_T();
    public static final VO_INKSEARCH_T VO_Index = new VO_INKSEARCH_T();

    public static final VO_INKSEARCH_T VO_Query = new VO_INKSEARCH_T();
    public static final VO_INKSEARCH_T VO_Matcher = new VO_INKSEARCH_T();
    public static final VO_INKSEARCH_T VO_AndQuery = new VO_INKSEARCH_T();
    public static final VO_INKSEARCH_T VO_OrQuery = new VO_INKSEARCH_T();
    public static final VO_INKSEARCH_T VO_AndNotQuery = new VO_INKSEARCH_T();
    public static final VO_INKSEARCH_T VO_NearQuery = new VO_INKSEARCH_T();

    public static final VO_INKSEARCH_T VO_Finder = new VO_INKSEARCH_T();
    public static final VO_INKSEARCH_T VO_FindResult = new VO_INKSEARCH_T();
    public static final VO_INKSEARCH_T VO_OccurrenceIterator = new VO_INKSEARCH_T();
    public static final VO_INKSEARCH_T VO_OccurrenceCharacterIterator = new VO_INKSEARCH_T();

    private VO_INKSEARCH_T() {
    }

    private VO_INKSEARCH_T(int value) {
        super(value);
    }

    private static final long serialVersionUID = 1L;
}
