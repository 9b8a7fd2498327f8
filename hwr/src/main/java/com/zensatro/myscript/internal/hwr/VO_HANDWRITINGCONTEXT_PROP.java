package com.zensatro.myscript.internal.hwr;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;

/**
 * Properties of every handwriting context: ids start at VO_HandwritingContext's value shifted
 * left by 16.
 */
public final class VO_HANDWRITINGCONTEXT_PROP extends TypeSafeEnum
{
    public static final VO_HANDWRITINGCONTEXT_PROP VO_SPEED_QUALITY_COMPROMISE = new VO_HANDWRITINGCONTEXT_PROP(VO_HWR_T.VO_HandwritingContext.getValue() << 16);

    private VO_HANDWRITINGCONTEXT_PROP() {
    }

    private VO_HANDWRITINGCONTEXT_PROP(int value) {
        super(value);
    }

    private static final long serialVersionUID = 1L;
}
