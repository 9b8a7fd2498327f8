package com.zensatro.myscript.internal.engine;

/**
 * A 32-bit signed integer held at an offset in a native buffer. Arrays built here share one
 * buffer, with items laid 4 bytes apart.
 */
public final class Int32 extends NativeType implements IInt32
{
  // Native array builders
  public static final Int32[] newArray(int length)
      throws IllegalArgumentException
  {
    if (length <= 0)
      throw new IllegalArgumentException("invalid length: must be > 0");
    Int32[] ret = new Int32[length];
    BufferProvider bufferProvider = new BufferProvider(length * 4);
    for (int i = 0; i < ret.length; ++i)
    {
      Int32 item = new Int32();
      item.setOffset(i * 4);
      item.bufferProvider = bufferProvider;
      ret[i] = item;
    }
    return ret;
  }

  // Getters and setters
  public final int get()
  {
    return getByteBuffer().getInt(getOffset());
  }

  public final void set(byte value)
  {
    // Sign-extended: -1 stays -1.
    getByteBuffer().putInt(getOffset(), value);
  }

  public final void set(short value)
  {
    getByteBuffer().putInt(getOffset(), value);
  }

  public final void set(int value)
  {
    getByteBuffer().putInt(getOffset(), value);
  }

  public final void set(long value)
      throws IllegalArgumentException
  {
    if ((value < Integer.MIN_VALUE) || (value > Integer.MAX_VALUE))
      throw new IllegalArgumentException("invalid value: " + value + " does not lie in the " + Integer.MIN_VALUE + " ... " + Integer.MAX_VALUE + " range");

    getByteBuffer().putInt(getOffset(), (int)value);
  }

  // Constructor and initializers
  public Int32()
  {
    super(4);
  }
}
