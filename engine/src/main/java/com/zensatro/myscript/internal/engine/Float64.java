package com.zensatro.myscript.internal.engine;

final public class Float64 extends NativeType implements IFloat64
{
    /**
     * Example: length 3 allocates 24 bytes with offsets 0, 8 and 16. The elements are not written
     * here.
     */
    public static final Float64[] newArray(int length) throws IllegalArgumentException
    {
        if (length <= 0)
        {
            throw new IllegalArgumentException("invalid length: must be > 0");
        }
        Float64[] array = new Float64[length];
        BufferProvider bufferProvider = new BufferProvider(8 * length);
        for (int i = 0, offset = 0; i < length; i++, offset += 8)
        {
            Float64 item = new Float64();
            item.setOffset(offset);
            // Replaces the provider chosen at construction so the element uses the shared array
            // buffer.
            item.bufferProvider = bufferProvider;
            array[i] = item;
        }
        return array;
    }
    
    /**
     * Calls set(float), which rejects NaN and the infinities before widening to double.
     */
    public static final Float64[] newArray(float[] values) throws NullPointerException, IllegalArgumentException
    {
        if (values == null)
        {
            throw new NullPointerException("invalid values: null is not allowed");
        }
        if (values.length == 0)
        {
            throw new IllegalArgumentException("invalid values: empty array is not allowed");
        }
        Float64[] array = new Float64[values.length];
        BufferProvider bufferProvider = new BufferProvider(8 * array.length);
        for (int i = 0, offset = 0; i < array.length; i++, offset += 8)
        {
            Float64 item = new Float64();
            item.setOffset(offset);
            item.bufferProvider = bufferProvider;
            item.set(values[i]);
            array[i] = item;
        }
        return array;
    }
    
    /**
     * Calls set(double), so a NaN or infinite entry throws and no array is returned.
     */
    public static final Float64[] newArray(double[] values) throws NullPointerException, IllegalArgumentException
    {
        if (values == null)
        {
            throw new NullPointerException("invalid values: null is not allowed");
        }
        if (values.length == 0)
        {
            throw new IllegalArgumentException("invalid values: empty array is not allowed");
        }
        Float64[] array = new Float64[values.length];
        BufferProvider bufferProvider = new BufferProvider(8 * array.length);
        for (int i = 0, offset = 0; i < array.length; i++, offset += 8)
        {
            Float64 item = new Float64();
            item.setOffset(offset);
            item.bufferProvider = bufferProvider;
            item.set(values[i]);
            array[i] = item;
        }
        return array;
    }
    
    /**
     * Example: with values of length 4, offset 1 and length 3 copy values[1] to values[3] into
     * byte offsets 0, 8 and 16. Offset 2 with length 3 fails the pair check since 2 + 3 > 4.
     */
    public static final Float64[] newArray(float[] values, int offset, int length) throws NullPointerException, IndexOutOfBoundsException, IllegalArgumentException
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
        Float64[] array = new Float64[length];
        int arrayIndex = 0;
        BufferProvider bufferProvider = new BufferProvider(8 * array.length);
        // i walks the source while j starts at byte 0 in the new buffer.
        for (int i = offset, j = 0; i < offset + length; i++, j += 8)
        {
            Float64 item = new Float64();
            item.setOffset(j);
            item.bufferProvider = bufferProvider;
            item.set(values[i]);
            array[arrayIndex++] = item;
        }
        return array;
    }
    
    /**
     * Uses the same checks and layout as the float slice variant, storing the doubles unchanged.
     */
    public static final Float64[] newArray(double[] values, int offset, int length) throws NullPointerException, IndexOutOfBoundsException, IllegalArgumentException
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
        Float64[] array = new Float64[length];
        int arrayIndex = 0;
        BufferProvider bufferProvider = new BufferProvider(8 * array.length);
        for (int i = offset, j = 0; i < offset + length; i++, j += 8)
        {
            Float64 item = new Float64();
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
    public static double[] toDoubleArray(Float64[] array) throws NullPointerException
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
     * Length 0 is accepted and yields an empty array, but offset must be below array.length, so an
     * empty input always throws IndexOutOfBoundsException.
     */
    public static double[] toDoubleArray(Float64[] array, int offset, int length) throws NullPointerException, IndexOutOfBoundsException, IllegalArgumentException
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
    
    public Float64()
    {
        // 8 is the byte size of one double.
        super(8);
    }
    
    /**
     * Returns the value of this Float64 Object.
     * 
     * @return The double value represented by this object.
     */
    public final double get()
    {
        // Absolute read at this element's offset, so the buffer position is unchanged.
        return getByteBuffer().getDouble(getOffset());
    }
    
    /**
     * Sets the value of this Float64 Object.
     */
    public final void set(float value) throws IllegalArgumentException
    {
        // The float is widened for the comparisons, and no finite float exceeds Double.MAX_VALUE,
        // so only NaN and the infinities are rejected.
        if (value < -Double.MAX_VALUE || value > Double.MAX_VALUE || Float.isNaN(value) || Float.isInfinite(value))
        {
            throw new IllegalArgumentException("invalid value: " + value + " does not lie in the " + (-Double.MAX_VALUE)
                  + " ... " + Double.MAX_VALUE + " range");
        }
        // Widening is exact, so 0.1f is stored as 0.10000000149011612, not as 0.1.
        getByteBuffer().putDouble(getOffset(), value);
    }
    
    /**
     * Sets the value of this Float64 Object.
     */
    public final void set(double value) throws IllegalArgumentException
    {
        // Every finite double lies within ±Double.MAX_VALUE, so this rejects only NaN and the
        // infinities. isNaN is needed because NaN fails every comparison.
        if (value < -Double.MAX_VALUE || value > Double.MAX_VALUE || Double.isNaN(value) || Double.isInfinite(value))
        {
            throw new IllegalArgumentException("invalid value: " + value + " does not lie in the " + (-Double.MAX_VALUE)
                  + " ... " + Double.MAX_VALUE + " range");
        }
        getByteBuffer().putDouble(getOffset(), value);
    }
    
    /**
     * Returns the string representation of this Float64 Object.
     * 
     * @return The string representation.
     */
    public final String toString()
    {
        // Reads the current buffer value on each call.
        return String.valueOf(get());
    }
}
