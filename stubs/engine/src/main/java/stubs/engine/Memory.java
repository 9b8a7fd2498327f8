package stubs.engine;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the native engine library: the fake 32-bit addresses of the Java side's direct
 * buffers. Each buffer gets its own range [base, base + capacity): never 0, 8-byte aligned, never
 * overlapping another. A pointer (a base plus an offset) is resolved by range. Buffers are held
 * weakly, so the range of a collected one can be handed out again. Values are read and written in
 * native byte order.
 */
public final class Memory
{
    private static final long FIRST = 0x1000, LAST = Integer.MAX_VALUE;
    private static final TreeMap<Integer, Range> ranges = new TreeMap<Integer, Range>();
    private static long next = FIRST;
    private static int handedOut;

    private static final class Range
    {
        final WeakReference<ByteBuffer> buffer;
        final int capacity;

        Range(final ByteBuffer buffer, final int capacity)
        {
            this.buffer = new WeakReference<ByteBuffer>(buffer);
            this.capacity = capacity;
        }
    }

    /** The address of a direct buffer. */
    static int address(final ByteBuffer buffer)
    {
        final int size = Math.max(buffer.capacity(), 1);
        if (++handedOut % 4096 == 0)
            purge();
        long base = next;
        if (base + size > LAST)
        {
            // The space is used up to the top: look for a gap left by collected buffers.
            purge();
            base = FIRST;
            for (final Map.Entry<Integer, Range> entry : ranges.entrySet())
            {
                if (base + size <= entry.getKey())
                    break;
                base = align(entry.getKey() + (long) entry.getValue().capacity);
            }
            Failure.check(base + size <= LAST, Ids.OUT_OF_MEMORY);
        }
        ranges.put((int) base, new Range(buffer, size));
        next = Math.max(next, align(base + size));
        return (int) base;
    }

    private static long align(final long address)
    {
        return (address + 7) & ~7L;
    }

    private static void purge()
    {
        final java.util.Iterator<Range> i = ranges.values().iterator();
        while (i.hasNext())
            if (i.next().buffer.get() == null)
                i.remove();
    }

    /** A native-order view of the length bytes at an address, which must lie in one buffer. */
    private static ByteBuffer at(final int address, final int length)
    {
        final Map.Entry<Integer, Range> entry = ranges.floorEntry(address);
        final ByteBuffer buffer = entry == null ? null : entry.getValue().buffer.get();
        final long offset = (long) address - (entry == null ? 0 : entry.getKey());
        Failure.check(buffer != null && length >= 0 && offset + length <= buffer.capacity(), Ids.ILLEGAL_ARGUMENT);
        final ByteBuffer view = buffer.duplicate();
        view.clear();
        view.limit((int) offset + length).position((int) offset);
        return view.slice().order(ByteOrder.nativeOrder());
    }

    public static int getInt(final int address)
    {
        return at(address, 4).getInt(0);
    }

    public static void putInt(final int address, final int value)
    {
        at(address, 4).putInt(0, value);
    }

    public static float getFloat(final int address)
    {
        return at(address, 4).getFloat(0);
    }

    public static void putFloat(final int address, final float value)
    {
        at(address, 4).putFloat(0, value);
    }

    public static void putShort(final int address, final short value)
    {
        at(address, 2).putShort(0, value);
    }

    public static byte getByte(final int address)
    {
        return at(address, 1).get(0);
    }

    public static void putByte(final int address, final int value)
    {
        at(address, 1).put(0, (byte) value);
    }

    public static byte[] read(final int address, final int length)
    {
        final byte[] bytes = new byte[length];
        if (length > 0)
            at(address, length).get(bytes);
        return bytes;
    }

    public static void write(final int address, final byte[] bytes)
    {
        if (bytes.length > 0)
            at(address, bytes.length).put(bytes);
    }

    /** The bytes of the voString {Pointer bytes, UInt32 byteCount} at an address. */
    public static byte[] readString(final int address)
    {
        return read(getInt(address), getInt(address + 4));
    }

    /**
     * Answers a string into the voString at an address, in two passes: without a buffer, only the
     * byte count is written; with one, the bytes are written into it as far as it reaches.
     */
    public static void writeString(final int address, final byte[] value)
    {
        final int bytes = getInt(address);
        if (bytes != 0)
            write(bytes, Arrays.copyOf(value, Math.min(value.length, getInt(address + 4))));
        putInt(address + 4, value.length);
    }

    private Memory()
    {
    }
}
