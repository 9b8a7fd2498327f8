package stubs.engine;

/**
 * Stand-in for the native engine library: reads and writes, member after member, a parameter list
 * (4-byte slots, 8 for a Float64, in construction order; an 8- or 16-bit value takes the first
 * bytes of its slot) or a structure (natural sizes, each aligned to its size from the structure's
 * start, as Structure's members are by default) at a fake address.
 */
public class Cursor
{
    private final boolean slots;
    private final int start;
    private int offset;

    Cursor(final int address, final boolean slots)
    {
        this.start = address;
        this.slots = slots;
    }

    /** The structure at an address. */
    public static Cursor structure(final int address)
    {
        return new Cursor(address, false);
    }

    private int next(final int size)
    {
        if (!slots)
            offset = (offset + size - 1) / size * size;
        final int address = start + offset;
        offset += slots ? Math.max(size, 4) : size;
        return address;
    }

    public final void skip()
    {
        next(4);
    }

    public final int int32()
    {
        return Memory.getInt(next(4));
    }

    public final int uint8()
    {
        return Memory.getByte(next(1)) & 0xFF;
    }

    public final float float32()
    {
        return Memory.getFloat(next(4));
    }

    /** The bytes of the voString a Pointer member points at. */
    public final byte[] string()
    {
        return Memory.readString(int32());
    }

    public final void putInt32(final int value)
    {
        Memory.putInt(next(4), value);
    }

    public final void putInt16(final int value)
    {
        Memory.putShort(next(2), (short) value);
    }
}
