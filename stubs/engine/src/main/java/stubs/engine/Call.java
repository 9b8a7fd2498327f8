package stubs.engine;

/**
 * Stand-in for the native engine library: one call of an interface function, that is its engine
 * and its parameter list, read slot after slot. Most lists begin with [engine, target].
 */
public final class Call extends Cursor
{
    public final NativeEngine engine;

    Call(final NativeEngine engine, final int address)
    {
        super(address, true);
        this.engine = engine;
    }

    /** Skips the engine slot and reads the target. */
    public <T> T target(final Class<T> type)
    {
        skip();
        return object(type);
    }

    /** Reads an object reference of this engine. */
    public <T> T object(final Class<T> type)
    {
        return engine.object(int32(), type);
    }

    /** Reads a charset reference; 0 stands for the engine's default charset. */
    public NativeCharset charset()
    {
        final int reference = int32();
        if (reference != 0)
            return engine.object(reference, NativeCharset.class);
        Failure.check(engine.defaultCharset != null, Ids.INVALID_OBJECT);
        return engine.defaultCharset;
    }

    /** Reads the progress slot and the context slot after it. */
    public Progress progress()
    {
        final int token = int32();
        skip();
        return Progress.of(token);
    }
}
