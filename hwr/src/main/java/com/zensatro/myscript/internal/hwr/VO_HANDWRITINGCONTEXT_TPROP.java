package com.zensatro.myscript.internal.hwr;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;

/**
 * Type properties of VO_HandwritingContext, set per engine: the limit and count of the user's
 * handwriting contexts.
 */
public final class VO_HANDWRITINGCONTEXT_TPROP extends TypeSafeEnum
{
    // VO_HANDWRITINGCONTEXT_PROP starts at VO_HandwritingContext << 16, so these start 0x100 higher.
    public static final VO_HANDWRITINGCONTEXT_TPROP VO_USER_HWCTX_LIMIT = new VO_HANDWRITINGCONTEXT_TPROP((VO_HWR_T.VO_HandwritingContext.getValue() << 16) + 0x100);
    public static final VO_HANDWRITINGCONTEXT_TPROP VO_USER_HWCTX_COUNT = new VO_HANDWRITINGCONTEXT_TPROP();

    private VO_HANDWRITINGCONTEXT_TPROP() {
    }

    private VO_HANDWRITINGCONTEXT_TPROP(int value) {
        super(value);
    }

    private static final long serialVersionUID = 1L;
}
