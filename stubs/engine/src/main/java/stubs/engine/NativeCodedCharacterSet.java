package stubs.engine;

/**
 * Stand-in for the native engine library: a coded character set, named after the java.nio charset
 * whose characters it numbers. A single-byte charset encodes and decodes with it.
 */
public final class NativeCodedCharacterSet extends NativeObject
{
    String name = "ISO-8859-1";

    NativeCodedCharacterSet(final NativeEngine engine, final int type)
    {
        super(engine, type);
    }

    @Override
    protected void store(final Text.Writer out)
    {
        out.line("name", name);
    }

    @Override
    protected void load(final Text.Reader in) throws java.io.IOException
    {
        while (in.next())
        {
            Failure.check(in.key().equals("name"), Ids.UNSUPPORTED_SERIALIZATION);
            try
            {
                Failure.check(java.nio.charset.Charset.isSupported(in.value()), Ids.UNSUPPORTED_SERIALIZATION);
            }
            catch (final IllegalArgumentException e)
            {
                throw in.unknown();
            }
            name = in.value();
        }
    }
}
