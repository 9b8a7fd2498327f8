package stubs.engine;

/**
 * Stand-in for the native engine library: a handwriting context (the recognizers, trainers and
 * the ink search indexer extend it), with its speed/quality compromise, one unsigned byte.
 */
public abstract class NativeContext extends NativeObject
{
    public static final int DEFAULT_SPEED_QUALITY = 128;
    public int speedQuality = DEFAULT_SPEED_QUALITY;

    protected NativeContext(final NativeEngine engine, final int type)
    {
        super(engine, type);
    }
}
