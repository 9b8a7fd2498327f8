package com.zensatro.myscript.internal.engine;

/**
 * A 32-bit unsigned integer held at an offset in a native buffer, read as a long from 0 to
 * 4294967295.
 */
public final class UInt32 extends NativeType implements IUInt32
{
  // Getters and setters
  public final long get()
  {
    return getByteBuffer().getInt(getOffset()) & 0xffffffffL;
  }

  public final void set(byte value)
  {
    // The byte is taken as unsigned: (byte) -1 is stored as 255.
    getByteBuffer().putInt(getOffset(), value & 0xff);
  }

  public final void set(short value)
  {
    getByteBuffer().putInt(getOffset(), value & 0xffff);
  }

  public final void set(int value)
  {
    // Raw bit pattern: -1 reads back as 4294967295.
    getByteBuffer().putInt(getOffset(), value);
  }

  public final void set(long value)
      throws IllegalArgumentException
  {
    if ((value < Integer.MIN_VALUE) || (value > 0xffffffffL))
      throw new IllegalArgumentException("invalid value: " + value + " does not lie in the " + 0 + " ... " + 0xffffffffL + " range");

    getByteBuffer().putInt(getOffset(), (int)value);
  }

  // Constructor and initializers
  public UInt32()
  {
    super(4);
  }
}
