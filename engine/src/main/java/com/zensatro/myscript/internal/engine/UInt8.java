package com.zensatro.myscript.internal.engine;

/**
 * An 8-bit unsigned integer held at an offset in a native buffer, read as 0 to 255.
 */
public final class UInt8 extends NativeType implements IUInt8
{
  // Getters and setters
  public final short get()
  {
    return (short)(getByteBuffer().get(getOffset()) & 0xff);
  }

  public final void set(byte value)
  {
    // Raw bit pattern: (byte) -1 reads back as 255.
    getByteBuffer().put(getOffset(), value);
  }

  public final void set(short value)
      throws IllegalArgumentException
  {
    set((long)value);
  }

  public final void set(int value)
      throws IllegalArgumentException
  {
    set((long)value);
  }

  public final void set(long value)
      throws IllegalArgumentException
  {
    // Accepts -128 through 255; -1 and 255 store the same byte.
    if ((value < -128L) || (value > 255L))
      throw new IllegalArgumentException("invalid value: " + value + " does not lie in the " + 0 + " ... " + 255 + " range");

    getByteBuffer().put(getOffset(), (byte)value);
  }

  // Constructor and initializers
  public UInt8()
  {
    super(1);
  }
}
