/*
 * Represents one signed 16-bit integer stored at an offset inside a native byte buffer, and builds
 * arrays of them. The newArray builders allocate a single buffer of two bytes per element and give
 * the elements consecutive offsets, so an array is one contiguous native block. The to*Array
 * helpers read such arrays back into Java primitive arrays. Reads and writes go through
 * getByteBuffer at the element's offset, and the setters taking int or long reject values outside
 * -32768 to 32767 before narrowing.
 */
package com.zensatro.myscript.internal.engine;

public final class Int16 extends NativeType implements IInt16
{
  // Native array builders
  public static final Int16[] newArray(int length)
      throws IllegalArgumentException
  {
    // Zero and negative lengths are refused, so every array built here has at least one element.
    if (length <= 0)
      throw new IllegalArgumentException("invalid length: must be > 0");
    Int16[] ret = new Int16[length];
    int offset = 0;
    // One provider owns the whole block at 2 bytes per element; length 3 gives 6 bytes with items
    // at offsets 0, 2 and 4.
    BufferProvider bufferProvider = new BufferProvider(length * 2);
    for (int i = 0; i < ret.length; ++i, offset += 2)
    {
      Int16 item = new Int16();
      item.setOffset(offset);
      // Every item shares the same provider, so all of them view one buffer rather than separate
      // allocations.
      item.bufferProvider = bufferProvider;
      ret[i] = item;
    }
    return ret;
  }

  /**
   * Copies each source byte into its own 2-byte slot; the buffer size comes from the element
   * count, so 3 bytes need 6.
   */
  public static final Int16[] newArray(byte[] values)
      throws NullPointerException, IllegalArgumentException
  {
    if (values == null)
      throw new NullPointerException("invalid values: null is not allowed");

    if (values.length == 0)
      throw new IllegalArgumentException("invalid values: empty array is not allowed");

    Int16[] ret = new Int16[values.length];
    int offset = 0;
    BufferProvider bufferProvider = new BufferProvider(ret.length * 2);
    for (int i = 0; i < ret.length; ++i, offset += 2)
    {
      Int16 item = new Int16();
      item.setOffset(offset);
      item.bufferProvider = bufferProvider;
      // Each byte is widened to a short with its sign, so byte -1 is stored as -1, not 255.
      item.set(values[i]);
      ret[i] = item;
    }
    return ret;
  }

  public static final Int16[] newArray(short[] values)
      throws NullPointerException, IllegalArgumentException
  {
    if (values == null)
      throw new NullPointerException("invalid values: null is not allowed");

    if (values.length == 0)
      throw new IllegalArgumentException("invalid values: empty array is not allowed");

    Int16[] ret = new Int16[values.length];
    int offset = 0;
    BufferProvider bufferProvider = new BufferProvider(ret.length * 2);
    // Same layout as the byte overload; shorts are stored unchanged since set(short) does no
    // check.
    for (int i = 0; i < ret.length; ++i, offset += 2)
    {
      Int16 item = new Int16();
      item.setOffset(offset);
      item.bufferProvider = bufferProvider;
      item.set(values[i]);
      ret[i] = item;
    }
    return ret;
  }

  public static final Int16[] newArray(byte[] values, int offset, int length)
      throws NullPointerException, IndexOutOfBoundsException, IllegalArgumentException
  {
    if (values == null)
      throw new NullPointerException("invalid values: null is not allowed");

    if (values.length == 0)
      throw new IllegalArgumentException("invalid values: empty array is not allowed");

    if (offset < 0)
      throw new IndexOutOfBoundsException("invalid offset: must be >= 0");

    // An offset equal to the array length is refused outright, and since length must be positive,
    // no empty range can be asked for.
    if (offset >= values.length)
      throw new IndexOutOfBoundsException("invalid offset: must be < " + values.length);

    if (length <= 0)
      throw new IllegalArgumentException("invalid length: must be > 0");

    if (length > values.length)
      throw new IllegalArgumentException("invalid length: out of range");

    // Example: with 5 values, offset 3 and length 2 are accepted and copy values[3] and values[4];
    // offset 3 with length 3 fails because 6 > 5.
    if (offset + length > values.length)
      throw new IllegalArgumentException("invalid offset / length pair: out of range");

    Int16[] ret = new Int16[length];
    int index = 0;
    // The buffer offset restarts at 0 regardless of the source offset, so the copied range always
    // begins at the start of the new block.
    int byteOffset = 0;
    BufferProvider bufferProvider = new BufferProvider(ret.length * 2);
    for (int i = offset; i < offset + length; ++i, byteOffset += 2)
    {
      Int16 item = new Int16();
      item.setOffset(byteOffset);
      item.bufferProvider = bufferProvider;
      item.set(values[i]);
      ret[index++] = item;
    }
    return ret;
  }

  public static final Int16[] newArray(short[] values, int offset, int length)
      throws NullPointerException, IndexOutOfBoundsException, IllegalArgumentException
  {
    if (values == null)
      throw new NullPointerException("invalid values: null is not allowed");

    if (values.length == 0)
      throw new IllegalArgumentException("invalid values: empty array is not allowed");

    if (offset < 0)
      throw new IndexOutOfBoundsException("invalid offset: must be >= 0");

    if (offset >= values.length)
      throw new IndexOutOfBoundsException("invalid offset: must be < " + values.length);

    if (length <= 0)
      throw new IllegalArgumentException("invalid length: must be > 0");

    if (length > values.length)
      throw new IllegalArgumentException("invalid length: out of range");

    if (offset + length > values.length)
      throw new IllegalArgumentException("invalid offset / length pair: out of range");

    Int16[] ret = new Int16[length];
    int index = 0;
    int byteOffset = 0;
    BufferProvider bufferProvider = new BufferProvider(ret.length * 2);
    for (int i = offset; i < offset + length; ++i, byteOffset += 2)
    {
      Int16 item = new Int16();
      item.setOffset(byteOffset);
      item.bufferProvider = bufferProvider;
      item.set(values[i]);
      ret[index++] = item;
    }
    return ret;
  }

  // Conversion tools
  public static short[] toShortArray(Int16[] array)
      throws NullPointerException
  {
    if (array == null)
      throw new NullPointerException("invalid array: null is not allowed");

    // Each element is widened to the target type; an empty input yields an empty result since no
    // length check is made here.
    short[] ret = new short[array.length];
    for (int i = 0; i < array.length; ++i)
      ret[i] = array[i].get();
    return ret;
  }

  public static int[] toIntArray(Int16[] array)
      throws NullPointerException
  {
    if (array == null)
      throw new NullPointerException("invalid array: null is not allowed");

    int[] ret = new int[array.length];
    for (int i = 0; i < array.length; ++i)
      ret[i] = array[i].get();
    return ret;
  }

  public static long[] toLongArray(Int16[] array)
      throws NullPointerException
  {
    if (array == null)
      throw new NullPointerException("invalid array: null is not allowed");

    // Widening to long keeps the sign, so -1 stays -1 rather than becoming 65535.
    long[] ret = new long[array.length];
    for (int i = 0; i < array.length; ++i)
      ret[i] = array[i].get();
    return ret;
  }

  public static short[] toShortArray(Int16[] array, int offset, int length)
      throws NullPointerException, IndexOutOfBoundsException, IllegalArgumentException
  {
    if (array == null)
      throw new NullPointerException("invalid array: null is not allowed");

    if (offset < 0)
      throw new IndexOutOfBoundsException("invalid offset: must be >= 0");

    if (offset >= array.length)
      throw new IndexOutOfBoundsException("invalid offset: must be < " + array.length);

    // Unlike newArray, a length of 0 is allowed and yields an empty array, but the offset must
    // still index an existing element, so an empty source array always throws here.
    if (length < 0)
      throw new IllegalArgumentException("invalid length: must be >= 0");

    if (length > array.length)
      throw new IllegalArgumentException("invalid length: out of range");

    if (offset + length > array.length)
      throw new IllegalArgumentException("invalid offset / length pair: out of range");

    // Example: for a 4-element array, offset 1 and length 2 return elements 1 and 2.
    short[] ret = new short[length];
    int index = 0;
    for (int i = offset; i < offset + length; ++i)
      ret[index++] = array[i].get();
    return ret;
  }

  public static int[] toIntArray(Int16[] array, int offset, int length)
      throws NullPointerException, IndexOutOfBoundsException, IllegalArgumentException
  {
    if (array == null)
      throw new NullPointerException("invalid array: null is not allowed");

    if (offset < 0)
      throw new IndexOutOfBoundsException("invalid offset: must be >= 0");

    if (offset >= array.length)
      throw new IndexOutOfBoundsException("invalid offset: must be < " + array.length);

    if (length < 0)
      throw new IllegalArgumentException("invalid length: must be >= 0");

    if (length > array.length)
      throw new IllegalArgumentException("invalid length: out of range");

    if (offset + length > array.length)
      throw new IllegalArgumentException("invalid offset / length pair: out of range");

    int[] ret = new int[length];
    int index = 0;
    for (int i = offset; i < offset + length; ++i)
      ret[index++] = array[i].get();
    return ret;
  }

  public static long[] toLongArray(Int16[] array, int offset, int length)
      throws NullPointerException, IndexOutOfBoundsException, IllegalArgumentException
  {
    if (array == null)
      throw new NullPointerException("invalid array: null is not allowed");

    if (offset < 0)
      throw new IndexOutOfBoundsException("invalid offset: must be >= 0");

    if (offset >= array.length)
      throw new IndexOutOfBoundsException("invalid offset: must be < " + array.length);

    if (length < 0)
      throw new IllegalArgumentException("invalid length: must be >= 0");

    if (length > array.length)
      throw new IllegalArgumentException("invalid length: out of range");

    if (offset + length > array.length)
      throw new IllegalArgumentException("invalid offset / length pair: out of range");

    long[] ret = new long[length];
    int index = 0;
    for (int i = offset; i < offset + length; ++i)
      ret[index++] = array[i].get();
    return ret;
  }

  // Getters and setters
  public final short get()
  {
    // Reads two bytes at this element's offset in the shared buffer, in the buffer's own byte
    // order.
    return getByteBuffer().getShort(getOffset());
  }

  public final void set(byte value)
  {
    // A byte always fits, so no range check is needed; it is sign-extended to 16 bits.
    getByteBuffer().putShort(getOffset(), value);
  }

  public final void set(short value)
  {
    getByteBuffer().putShort(getOffset(), value);
  }

  public final void set(int value)
      throws IllegalArgumentException
  {
    // The range is checked before the cast because (short) alone would wrap silently: 40000 would
    // become -25536.
    if ((value < -32768) || (value > 32767))
      throw new IllegalArgumentException("invalid value: " + value + " does not lie in the " + -32768 + " ... " + 32767 + " range");

    getByteBuffer().putShort(getOffset(), (short)value);
  }

  public final void set(long value)
      throws IllegalArgumentException
  {
    // Same bounds as the int setter; a long such as 70000L is refused rather than truncated.
    if ((value < -32768L) || (value > 32767L))
      throw new IllegalArgumentException("invalid value: " + value + " does not lie in the " + -32768 + " ... " + 32767 + " range");

    getByteBuffer().putShort(getOffset(), (short)value);
  }

  // Constructor and initializers
  public Int16()
  {
    // The 2 given to NativeType matches the 2-byte stride the array builders use between items.
    super(2);
  }

  // Object
  public final String toString()
  {
    // Prints the decimal value read from the buffer at call time, so the text follows later
    // writes.
    return String.valueOf(get());
  }
}
