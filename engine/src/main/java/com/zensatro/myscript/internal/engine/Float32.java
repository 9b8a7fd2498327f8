package com.zensatro.myscript.internal.engine;

/**
 * Class Float32 is a 32 bit floating point native type wrapper <br>
 * A Float32 instance represents a numeric value that may have a fractional component and has a
 * 7-digit precision. It should normally be used in conjunction with a float primitive variable.
 * Float32 instances have a definite and fixed size (4 bytes).
 */
public final class Float32 extends NativeType implements IFloat32
{
    /**
     * Example: length 3 allocates 12 bytes and gives offsets 0, 4 and 8. The elements are not
     * written here.
     */
    public static final Float32[] newArray(int length) throws IllegalArgumentException
    {
        if (length <= 0)
        {
            throw new IllegalArgumentException("invalid length: must be > 0");
        }
        Float32[] array = new Float32[length];
        BufferProvider bufferProvider = new BufferProvider(4 * length);
        for (int i = 0, offset = 0; i < length; i++, offset += 4)
        {
            Float32 item = new Float32();
            item.setOffset(offset);
            // Replaces the provider chosen at construction, so the element reads and writes in the
            // shared array buffer.
            item.bufferProvider = bufferProvider;
            array[i] = item;
        }
        return array;
    }
    
    /**
     * Each value goes through set, so a NaN or infinite entry throws IllegalArgumentException and
     * no array is returned.
     */
    public static final Float32[] newArray(float[] values) throws NullPointerException, IllegalArgumentException
    {
        if (values == null)
        {
            throw new NullPointerException("invalid values: null is not allowed");
        }
        if (values.length == 0)
        {
            throw new IllegalArgumentException("invalid values: empty array is not allowed");
        }
        Float32[] array = new Float32[values.length];
        BufferProvider bufferProvider = new BufferProvider(4 * array.length);
        for (int i = 0, offset = 0; i < array.length; i++, offset += 4)
        {
            Float32 item = new Float32();
            item.setOffset(offset);
            item.bufferProvider = bufferProvider;
            item.set(values[i]);
            array[i] = item;
        }
        return array;
    }
    
    /**
     * Example: with values of length 5, offset 3 and length 2 copy values[3] and values[4]. Offset
     * 3 with length 3 fails the pair check because 3 + 3 > 5.
     */
    public static final Float32[] newArray(float[] values, int offset, int length) throws NullPointerException, IndexOutOfBoundsException, IllegalArgumentException
    {
        if (values == null)
        {
            throw new NullPointerException("invalid values: null is not allowed");
        }
        if (values.length == 0)
        {
            throw new IllegalArgumentException("invalid values: empty array is not allowed");
        }
        if (offset < 0)
        {
            throw new IndexOutOfBoundsException("invalid offset: must be >= 0");
        }
        if (offset >= values.length)
        {
            throw new IndexOutOfBoundsException("invalid offset: must be < " + values.length);
        }
        if (length <= 0)
        {
            throw new IllegalArgumentException("invalid length: must be > 0");
        }
        if (length > values.length)
        {
            throw new IllegalArgumentException("invalid length: out of range");
        }
        if (offset + length > values.length)
        {
            throw new IllegalArgumentException("invalid offset / length pair: out of range");
        }
        Float32[] array = new Float32[length];
        int arrayIndex = 0;
        BufferProvider bufferProvider = new BufferProvider(4 * array.length);
        // i walks the source from offset while j starts the byte offset at 0, so the new buffer
        // holds only the copied slice.
        for (int i = offset, j = 0; i < offset + length; i++, j += 4)
        {
            Float32 item = new Float32();
            item.setOffset(j);
            item.bufferProvider = bufferProvider;
            item.set(values[i]);
            array[arrayIndex++] = item;
        }
        return array;
    }
    
    /**
     * An empty input gives an empty result. A null element throws NullPointerException from get.
     */
    public static float[] toFloatArray(Float32[] array) throws NullPointerException
    {
        if (array == null)
        {
            throw new NullPointerException("invalid array: null is not allowed");
        }
        float[] values = new float[array.length];
        for (int i = 0; i < array.length; i++)
        {
            values[i] = array[i].get();
        }
        return values;
    }
    
    /**
     * Each float is widened to double, which is exact.
     */
    public static double[] toDoubleArray(Float32[] array) throws NullPointerException
    {
        if (array == null)
        {
            throw new NullPointerException("invalid array: null is not allowed");
        }
        double[] values = new double[array.length];
        for (int i = 0; i < array.length; i++)
        {
            values[i] = array[i].get();
        }
        return values;
    }
    
    /**
     * Unlike newArray, length 0 is accepted and yields an empty array, but offset must still be
     * below array.length, so an empty input always throws IndexOutOfBoundsException. Example: for
     * an array of 4, offset 1 with length 2 returns elements 1 and 2.
     */
    public static float[] toFloatArray(Float32[] array, int offset, int length) throws NullPointerException, IndexOutOfBoundsException, IllegalArgumentException
    {
        if (array == null)
        {
            throw new NullPointerException("invalid array: null is not allowed");
        }
        if (offset < 0)
        {
            throw new IndexOutOfBoundsException("invalid offset: must be >= 0");
        }
        if (offset >= array.length)
        {
            throw new IndexOutOfBoundsException("invalid offset: must be < " + array.length);
        }
        if (length < 0)
        {
            throw new IllegalArgumentException("invalid length: must be >= 0");
        }
        if (length > array.length)
        {
            throw new IllegalArgumentException("invalid length: out of range");
        }
        if (offset + length > array.length)
        {
            throw new IllegalArgumentException("invalid offset / length pair: out of range");
        }
        float[] values = new float[length];
        int j = 0;
        for (int i = offset; i < offset + length; i++)
        {
            values[j++] = array[i].get();
        }
        return values;
    }
    
    /**
     * Uses the same checks as the float variant, and each value is widened exactly to double.
     */
    public static double[] toDoubleArray(Float32[] array, int offset, int length) throws NullPointerException, IndexOutOfBoundsException, IllegalArgumentException
    {
        if (array == null)
        {
            throw new NullPointerException("invalid array: null is not allowed");
        }
        if (offset < 0)
        {
            throw new IndexOutOfBoundsException("invalid offset: must be >= 0");
        }
        if (offset >= array.length)
        {
            throw new IndexOutOfBoundsException("invalid offset: must be < " + array.length);
        }
        if (length < 0)
        {
            throw new IllegalArgumentException("invalid length: must be >= 0");
        }
        if (length > array.length)
        {
            throw new IllegalArgumentException("invalid length: out of range");
        }
        if (offset + length > array.length)
        {
            throw new IllegalArgumentException("invalid offset / length pair: out of range");
        }
        double[] values = new double[length];
        int j = 0;
        for (int i = offset; i < offset + length; i++)
        {
            values[j++] = array[i].get();
        }
        return values;
    }
    
    /**
     * 4 is the byte size of one float.
     */
    public Float32()
    {
        super(4);
    }
    
    /**
     * Returns the value of this <code>Float32</code> Object.
     * 
     * @return The float value represented by this object.
     */
    public final float get()
    {
        // Absolute read at this element's offset, so the buffer position is not moved. The byte
        // order is that of the buffer.
        return getByteBuffer().getFloat(getOffset());
    }
    
    /**
     * Sets the value of this <code>Float32</code> Object.
     * 
     * @param value The new value of this object.
     * @throws IllegalArgumentException If <code>value</code> is not in the [-Float.MAX_VALUE ...
     *         Float.MAX_VALUE] range.
     */
    public final void set(float value) throws IllegalArgumentException
    {
        // No finite float lies outside ±Float.MAX_VALUE, so only NaN and the two infinities reach
        // the throw. isNaN is needed because every comparison with NaN is false.
        if (value < -Float.MAX_VALUE || value > Float.MAX_VALUE || Float.isNaN(value) || Float.isInfinite(value))
        {
            throw new IllegalArgumentException("invalid value: " + value + " does not lie in the " + (-Float.MAX_VALUE)
                  + " ... " + Float.MAX_VALUE + " range");
        }
        getByteBuffer().putFloat(getOffset(), value);
    }
    
    /**
     * Returns the string representation of this <code>Float32</code> Object.
     * 
     * @return The string representation.
     */
    public final String toString()
    {
        // Reads the current buffer value on each call.
        return String.valueOf(get());
    }
}
