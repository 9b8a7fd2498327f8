package stubs.engine;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the native engine library: the store format, line-based UTF-8 text that can be
 * written by hand.
 * <pre>
 * Charset              the first line names the object's type, as the type table does
 * ces SINGLE_BYTE      then one line per member: a key, a space and the value, which runs to the
 * default 63           end of the line ("\\", "\n" and "\r" stand for a backslash and line breaks)
 * ccs CodedCharacterSet   a member that is an object names its type; its own lines follow,
 * name windows-1252       up to its end
 * end
 * map 128 8364
 * end                  closes the object
 * </pre>
 * Blank lines are skipped. The reader takes the channel's bytes up to the object's end and no
 * further, so objects can follow one another in a stream.
 */
public final class Text
{
    public static final class Writer
    {
        private final StringBuilder text = new StringBuilder();

        public Writer line(final String key, final Object value)
        {
            text.append(key).append(' ').append(String.valueOf(value).replace("\\", "\\\\").replace("\n", "\\n").replace("\r", "\\r")).append('\n');
            return this;
        }

        /** A member that is an object. */
        public void object(final String key, final NativeObject object)
        {
            text.append(key).append(' ');
            write(object);
        }

        void write(final NativeObject object)
        {
            text.append(Types.name(object.type)).append('\n');
            object.store(this);
            text.append("end\n");
        }

        byte[] bytes()
        {
            return text.toString().getBytes(StandardCharsets.UTF_8);
        }
    }

    public static final class Reader
    {
        private final NativeEngine engine;
        private final ReadableByteChannel channel;
        private String key, value;

        Reader(final NativeEngine engine, final ReadableByteChannel channel)
        {
            this.engine = engine;
            this.channel = channel;
        }

        /** Reads a whole object, its type name first. */
        NativeObject object() throws IOException
        {
            return load(line());
        }

        /** Moves to the next member of the object being read; false at its end. */
        public boolean next() throws IOException
        {
            final String line = line();
            final int space = line.indexOf(' ');
            key = space < 0 ? line : line.substring(0, space);
            value = space < 0 ? "" : line.substring(space + 1);
            return !line.equals("end");
        }

        public String key()
        {
            return key;
        }

        public String value()
        {
            final StringBuilder text = new StringBuilder();
            for (int i = 0; i < value.length(); i++)
            {
                final char c = value.charAt(i);
                if (c == '\\' && ++i < value.length())
                    text.append(value.charAt(i) == 'n' ? '\n' : value.charAt(i) == 'r' ? '\r' : value.charAt(i));
                else
                    text.append(c);
            }
            return text.toString();
        }

        /** The value's space-separated numbers. */
        public double[] numbers()
        {
            try
            {
                final String[] parts = value.trim().split(" +");
                final double[] numbers = new double[parts.length];
                for (int i = 0; i < parts.length; i++)
                    numbers[i] = Double.parseDouble(parts[i]);
                return numbers;
            }
            catch (final NumberFormatException e)
            {
                throw unknown();
            }
        }

        public int integer()
        {
            final double[] numbers = numbers();
            Failure.check(numbers.length == 1 && numbers[0] == (int) numbers[0], Ids.UNSUPPORTED_SERIALIZATION);
            return (int) numbers[0];
        }

        /** The value as the index of one of the names. */
        public int choice(final String[] names)
        {
            for (int i = 0; i < names.length; i++)
                if (names[i].equals(value))
                    return i;
            throw unknown();
        }

        /** The value names the type of an object, whose lines follow. */
        public <T> T object(final Class<T> type) throws IOException
        {
            final NativeObject object = load(value);
            if (!type.isInstance(object))
            {
                object.free();
                throw unknown();
            }
            return type.cast(object);
        }

        /** The failure for what the format does not hold. */
        public Failure unknown()
        {
            return new Failure(Ids.UNSUPPORTED_SERIALIZATION);
        }

        private NativeObject load(final String typeName) throws IOException
        {
            final NativeObject object = Types.blank(engine, typeName);
            try
            {
                object.load(this);
                return object;
            }
            catch (final IOException | RuntimeException e)
            {
                object.free();
                throw e;
            }
        }

        /** The next line that is not blank. */
        private String line() throws IOException
        {
            final ByteBuffer one = ByteBuffer.allocate(1);
            final ByteArrayOutputStream line = new ByteArrayOutputStream();
            while (true)
            {
                one.clear();
                final int read = channel.read(one);
                Failure.check(read >= 0, Ids.PREMATURE_END_OF_DATA);
                if (read == 0)
                    continue;
                if (one.get(0) != '\n' && one.get(0) != '\r')
                    line.write(one.get(0));
                else if (line.toString("UTF-8").trim().length() > 0)
                    return line.toString("UTF-8");
            }
        }
    }

    private Text()
    {
    }
}
