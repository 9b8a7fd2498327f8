package com.zensatro.myscript.internal.hwr;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;

/**
 * Type properties of VO_Resource, set per engine: the limit and count of the user's resources.
 */
public final class VO_RESOURCE_TPROP extends TypeSafeEnum
{
    // VO_RESOURCE_PROP starts at VO_Resource << 16, so these start 0x100 higher.
    public static final VO_RESOURCE_TPROP VO_USER_RES_LIMIT = new VO_RESOURCE_TPROP((VO_HWR_T.VO_Resource.getValue() << 16) + 0x100);
    public static final VO_RESOURCE_TPROP VO_USER_RES_COUNT = new VO_RESOURCE_TPROP();

    private VO_RESOURCE_TPROP() {
    }

    private VO_RESOURCE_TPROP(int value) {
        super(value);
    }

    private static final long serialVersionUID = 1L;
}
