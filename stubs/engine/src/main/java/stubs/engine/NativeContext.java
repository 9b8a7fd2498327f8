package stubs.engine;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the native engine library: a handwriting context (the recognizers, trainers and
 * the ink search indexer extend it), with its speed/quality compromise, one unsigned byte, the
 * resources attached to it and the input it reads, which it holds, and the result of its last run
 * until the next run or clear.
 */
public abstract class NativeContext extends NativeObject implements Interfaces.AttachTarget, Interfaces.InputConsumer
{
    public static final int DEFAULT_SPEED_QUALITY = 128;
    public int speedQuality = DEFAULT_SPEED_QUALITY;
    private final List<NativeObject> attached = new ArrayList<NativeObject>();
    private NativeInput source;
    final HeldResult result = new HeldResult();

    protected NativeContext(final NativeEngine engine, final int type)
    {
        super(engine, type);
    }

    @Override
    public List<NativeObject> attached()
    {
        return attached;
    }

    /** A context takes resources. */
    @Override
    public void check(final NativeObject object)
    {
        Failure.check(object instanceof NativeResource, Ids.INVALID_OBJECT);
    }

    @Override
    public NativeInput source()
    {
        return source;
    }

    @Override
    public void setSource(final NativeInput input)
    {
        source = input;
    }

    /** Forgets the result of the last run; a subclass forgets what it holds itself too. */
    @Override
    public void clear(final boolean keepMemory)
    {
        result.drop();
    }

    /** Lets go of the resources, the input and the result. */
    @Override
    protected void freed()
    {
        for (final NativeObject object : attached)
            object.unhold();
        if (source != null)
            source.unhold();
        result.drop();
    }
}
