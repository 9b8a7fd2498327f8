package com.zensatro.myscript.internal.inksearch;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;

/**
 * Properties of every indexer: ids start at VO_Indexer's value shifted left by 16.
 */
public final class VO_INDEXER_PROP extends TypeSafeEnum
{
    public static final VO_INDEXER_PROP VO_INDEX_SIZE_ACCURACY_COMPROMISE = new VO_INDEXER_PROP(VO_INKSEARCH_T.VO_Indexer.getValue() << 16);

    private VO_INDEXER_PROP() {
    }

    private VO_INDEXER_PROP(int value) {
        super(value);
    }

    private static final long serialVersionUID = 1L;
}
