package com.zensatro.myscript.internal.hwr;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;

/**
 * Properties of a lexicon, both read-only: ids start at VO_Lexicon's value shifted left by 16.
 */
public final class VO_LEX_PROP extends TypeSafeEnum
{
    public static final VO_LEX_PROP VO_WORD_COUNT = new VO_LEX_PROP(VO_HWR_T.VO_Lexicon.getValue() << 16);
    public static final VO_LEX_PROP VO_MAX_WORD_LENGTH = new VO_LEX_PROP();

    private VO_LEX_PROP() {
    }

    private VO_LEX_PROP(int value) {
        super(value);
    }

    private static final long serialVersionUID = 1L;
}
