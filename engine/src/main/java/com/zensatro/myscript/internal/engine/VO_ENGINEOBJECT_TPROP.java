package com.zensatro.myscript.internal.engine;

/**
 * Type properties of VO_EngineObject, set per engine: ids start at VO_EngineObject's value shifted
 * left by 16.
 */
public final class VO_ENGINEOBJECT_TPROP extends TypeSafeEnum
{
    public static final VO_ENGINEOBJECT_TPROP VO_USER_OBJ_LIMIT = new VO_ENGINEOBJECT_TPROP(VO_ENGINE_T.VO_EngineObject.getValue() << 16);
    public static final VO_ENGINEOBJECT_TPROP VO_USER_OBJ_COUNT = new VO_ENGINEOBJECT_TPROP();

    private VO_ENGINEOBJECT_TPROP() {
    }

    private VO_ENGINEOBJECT_TPROP(int value) {
        super(value);
    }

    private static final long serialVersionUID = 1L;
}
