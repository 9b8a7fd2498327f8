package com.zensatro.myscript.internal.hwr;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;

/**
 * Properties of every resource: ids start at VO_Resource's value shifted left by 16.
 */
public final class VO_RESOURCE_PROP extends TypeSafeEnum
{
    public static final VO_RESOURCE_PROP VO_RESOURCE_NAME = new VO_RESOURCE_PROP(VO_HWR_T.VO_Resource.getValue() << 16);
    public static final VO_RESOURCE_PROP VO_RESOURCE_VERSION = new VO_RESOURCE_PROP();

    private VO_RESOURCE_PROP() {
    }

    private VO_RESOURCE_PROP(int value) {
        super(value);
    }

    private static final long serialVersionUID = 1L;
}
