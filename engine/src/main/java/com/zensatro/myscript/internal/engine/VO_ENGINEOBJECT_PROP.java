package com.zensatro.myscript.internal.engine;

/**
 * Properties of every engine object.
 */
public final class VO_ENGINEOBJECT_PROP extends TypeSafeEnum
{
    // VO_ENGINEOBJECT_TPROP starts at VO_EngineObject << 16, so these start 0x100 higher.
    public static final VO_ENGINEOBJECT_PROP VO_MEMORY_USAGE = new VO_ENGINEOBJECT_PROP((VO_ENGINE_T.VO_EngineObject.getValue() << 16) + 0x100);
    public static final VO_ENGINEOBJECT_PROP VO_USER_REFERENCE_COUNT = new VO_ENGINEOBJECT_PROP();
    public static final VO_ENGINEOBJECT_PROP VO_ATTACH_REFERENCE_COUNT = new VO_ENGINEOBJECT_PROP();

    private VO_ENGINEOBJECT_PROP() {
    }

    private VO_ENGINEOBJECT_PROP(int value) {
        super(value);
    }

    private static final long serialVersionUID = 1L;
}
