package stubs.engine;

/**
 * Stand-in for the native engine library: an engine error code on its way out of a call. Natives
 * catches it, sets the code as the engine's pending error and answers the call's failure value.
 */
public final class Failure extends RuntimeException
{
    public final int code;

    public Failure(final int code)
    {
        super("engine error " + code, null, false, false);
        this.code = code;
    }

    /** Fails with the code unless the condition holds. */
    public static void check(final boolean condition, final int code)
    {
        if (!condition)
            throw new Failure(code);
    }

    private static final long serialVersionUID = 1L;
}
