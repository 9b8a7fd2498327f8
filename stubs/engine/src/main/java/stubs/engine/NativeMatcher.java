package stubs.engine;

import static stubs.engine.Ids.*;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Stand-in for the native engine library: a digital text matcher, that is the resources attached
 * to it; a string matches when one of the vocabularies among them takes it (Reading.accepts).
 */
public final class NativeMatcher extends NativeObject implements Interfaces.AttachTarget
{
    private final List<NativeObject> attached = new ArrayList<NativeObject>();

    NativeMatcher(final NativeEngine engine, final int type)
    {
        super(engine, type);
    }

    /** IDigitalTextMatcher: 0 matches [charset, string]; without a vocabulary, an invalid operation. */
    static void register()
    {
        Functions.define(I_DIGITAL_TEXT_MATCHER, 0, -1, call -> {
            final NativeMatcher matcher = call.target(NativeMatcher.class);
            final String text = call.charset().text(call.string());
            boolean vocabulary = false;
            for (final NativeResource resource : matcher.resources())
                if (resource instanceof NativeVocabulary)
                {
                    vocabulary = true;
                    if (Reading.accepts((NativeVocabulary) resource, Pattern.compile(((NativeVocabulary) resource).regex()), text))
                        return 1;
                }
            Failure.check(vocabulary, INVALID_OPERATION);
            return 0;
        });
    }

    @Override
    public List<NativeObject> attached()
    {
        return attached;
    }

    /** A matcher takes resources. */
    @Override
    public void check(final NativeObject object)
    {
        Failure.check(object instanceof NativeResource, INVALID_OBJECT);
    }

    @Override
    protected void freed()
    {
        for (final NativeObject object : attached)
            object.unhold();
    }
}
