package stubs.engine;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the native engine library: an archive, that is the resources attached to it, in
 * order, stored and loaded with it. In the store format, an "attached" object line each.
 */
public final class NativeArchive extends NativeResource implements Interfaces.AttachTarget
{
    private final List<NativeObject> attached = new ArrayList<NativeObject>();

    NativeArchive(final NativeEngine engine, final int type)
    {
        super(engine, type);
    }

    @Override
    public List<NativeObject> attached()
    {
        return attached;
    }

    /** An archive takes resources, which it can store. */
    @Override
    public void check(final NativeObject object)
    {
        Failure.check(object instanceof NativeResource, Ids.UNSUPPORTED_SERIALIZATION);
    }

    @Override
    protected void freed()
    {
        for (final NativeObject object : attached)
            object.unhold();
    }

    @Override
    protected void content(final Text.Writer out)
    {
        for (final NativeObject object : attached)
            out.object("attached", object);
    }

    @Override
    protected boolean member(final Text.Reader in) throws IOException
    {
        if (!in.key().equals("attached"))
            return false;
        final NativeObject object = in.object(NativeResource.class);
        object.hold();
        attached.add(object);
        return true;
    }
}
