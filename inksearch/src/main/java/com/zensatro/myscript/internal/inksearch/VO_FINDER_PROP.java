package com.zensatro.myscript.internal.inksearch;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;

/**
 * Properties of a finder: ids start at VO_Finder's value shifted left by 16.
 */
public final class VO_FINDER_PROP extends TypeSafeEnum
{
    public static final VO_FINDER_PROP VO_FIND_SCORE_THRESHOLD = new VO_FINDER_PROP(VO_INKSEARCH_T.VO_Finder.getValue() << 16);

    private VO_FINDER_PROP() {
    }

    private VO_FINDER_PROP(int value) {
        super(value);
    }

    private static final long serialVersionUID = 1L;
}
