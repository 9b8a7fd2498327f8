package com.zensatro.myscript.internal.engine;

/**
 * An 8-bit signed integer held at an offset in a native buffer. Arrays built here share one
 * buffer, with items laid 1 byte apart, so the first item stands for a native byte string.
 */
public final class Int8 extends NativeType implements IInt8
{
  // Native array builders
  public static final Int8[] newArray(int length)
      throws IllegalArgumentException
  {
    if (length <= 0)
      throw new IllegalArgumentException("invalid length: must be > 0");
    Int8[] ret = new Int8[length];
    BufferProvider bufferProvider = new BufferProvider(length);
    for (int i = 0; i < ret.length; ++i)
    {
      Int8 item = new Int8();
      item.setOffset(i);
      item.bufferProvider = bufferProvider;
      ret[i] = item;
    }
    return ret;
  }

  public static final Int8[] newArray(byte[] values)
      throws NullPointerException, IllegalArgumentException
  {
    if (values == null)
      throw new NullPointerException("invalid values: null is not allowed");

    if (values.length == 0)
      throw new IllegalArgumentException("invalid values: empty array is not allowed");

    Int8[] ret = newArray(values.length);
    for (int i = 0; i < ret.length; ++i)
      ret[i].set(values[i]);
    return ret;
  }

  // Conversion tools
  public static byte[] toByteArray(Int8[] array)
      throws NullPointerException
  {
    if (array == null)
      throw new NullPointerException("invalid array: null is not allowed");

    byte[] ret = new byte[array.length];
    for (int i = 0; i < array.length; ++i)
      ret[i] = array[i].get();
    return ret;
  }

  // Getters and setters
  public final byte get()
  {
    return getByteBuffer().get(getOffset());
  }

  public final void set(byte value)
  {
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
    // Values outside the byte range are rejected rather than truncated.
    if ((value < -128L) || (value > 127L))
      throw new IllegalArgumentException("invalid value: " + value + " does not lie in the " + -128 + " ... " + 127 + " range");

    getByteBuffer().put(getOffset(), (byte)value);
  }

  // Constructor and initializers
  public Int8()
  {
    super(1);
  }
}
