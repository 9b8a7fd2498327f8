/*
 * Property ids for the engine type as a whole. With VO_Engine at 100, VO_ENGINE_LIMIT is 100 << 16
 * = 6553600, and the three constants after it take the following values in declaration order.
 */
package com.zensatro.myscript.internal.engine;

/**
 * Type properties of VO_Engine: ids start at VO_Engine's value shifted left by 16.
 */
public final class VO_ENGINE_TPROP extends TypeSafeEnum
{
    public static final VO_ENGINE_TPROP VO_ENGINE_LIMIT = new VO_ENGINE_TPROP(VO_ENGINE_T.VO_Engine.getValue() << 16);
    public static final VO_ENGINE_TPROP VO_ENGINE_COUNT = new VO_ENGINE_TPROP();
    public static final VO_ENGINE_TPROP VO_MEM_STATS = new VO_ENGINE_TPROP();
    public static final VO_ENGINE_TPROP VO_DEFAULT_CHARSET = new VO_ENGINE_TPROP();

    private VO_ENGINE_TPROP() {
    }

    private VO_ENGINE_TPROP(int value) {
        super(value);
    }

    private static final long serialVersionUID = 1L;
}
