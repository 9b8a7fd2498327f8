package stubs.engine;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the native engine library: a handwriting resource, with its name (ASCII; "" for
 * none) and its version (major << 16 | minor << 8 | patch, as Version packs it). A grammar is no
 * more than that; the other resources extend it. In the store format, "name" and "version 1.2.3"
 * lines, then the members of the resource's kind:
 * <pre>
 * HandPrintedAlphabetKnowledge
 * name latin
 * version 1.0.0
 * symbol a
 * end
 * </pre>
 */
public class NativeResource extends NativeObject
{
    private static final Pattern VERSION = Pattern.compile("(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})");
    public String name = "";
    public int version;

    NativeResource(final NativeEngine engine, final int type)
    {
        super(engine, type);
    }

    /** Writes the members of the resource's kind. */
    protected void content(final Text.Writer out)
    {
    }

    /** Reads a member of the resource's kind; false for a key it does not have. */
    protected boolean member(final Text.Reader in) throws IOException
    {
        return false;
    }

    @Override
    protected final void store(final Text.Writer out)
    {
        if (!name.isEmpty())
            out.line("name", name);
        out.line("version", (version >> 16) + "." + (version >> 8 & 0xFF) + "." + (version & 0xFF));
        content(out);
    }

    @Override
    protected final void load(final Text.Reader in) throws IOException
    {
        while (in.next())
            if (in.key().equals("name"))
                name = in.value();
            else if (in.key().equals("version"))
            {
                final Matcher parts = VERSION.matcher(in.value());
                Failure.check(parts.matches(), Ids.UNSUPPORTED_SERIALIZATION);
                version = 0;
                for (int i = 1; i <= 3; i++)
                {
                    Failure.check(Integer.parseInt(parts.group(i)) < 256, Ids.UNSUPPORTED_SERIALIZATION);
                    version = version << 8 | Integer.parseInt(parts.group(i));
                }
            }
            else if (!member(in))
                throw in.unknown();
    }
}
