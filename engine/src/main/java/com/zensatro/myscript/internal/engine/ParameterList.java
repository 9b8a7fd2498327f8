/*
 * Lays out a block of native parameters as consecutive slots in the byte buffer inherited from
 * NativeType. Each parameter object is created as an inner instance of a list and calls declare
 * exactly once from its constructor. That call appends a slot by growing the list's size and
 * returns where the slot starts, so the order in which parameters are constructed fixes the
 * layout. The typed parameter classes then read and write their value at that fixed offset through
 * getByteBuffer, with range checks on the narrowing setters. Pointer instead stores the address of
 * another NativeType. Slots are packed back to back with no alignment padding.
 */
package com.zensatro.myscript.internal.engine;

/**
 * A list of parameters which can be consumed by native functions.
 */
abstract public class ParameterList extends NativeType
{
    /**
     * @see com.zensatro.myscript.internal.engine.NativeType#NativeType()
     */
    protected ParameterList()
    {
        super();
    }

    /**
     * Reserve space for a parameter at the end of this list.
     *
     * @param size the size in bytes to reserve
     * @return the offset of the reserved space
     */
    final int declare(int size)
    {
        // The current size is the first free byte, so it becomes the new slot's offset. For
        // example, from size 0, declare(4) returns 0 and leaves size 4; a following declare(8)
        // returns 4 and leaves size 12, so an 8-byte slot may start on a 4-byte boundary.
        int offset = getSize();
        setSize(getSize() + size); // update the size

        return offset;
    }

    /**
     * An abstract parameter.
     */
    private class Parameter
    {
        /** The offset of the parameter. */
        protected final int offset;

        /**
         * Create a parameter of given size.
         *
         * @param size the size in bytes the parameter should have
         */
        Parameter(int size)
        {
            // The offset is fixed once, here, and never changes, so every get and set of a
            // subclass addresses the same bytes. Because this is a non-static inner class, the
            // slot is reserved in the enclosing list instance that the parameter was created
            // through.
            offset = declare(size);
        }
    }

    /**
     * A parameter with type <code>Pointer</code>.
     */
    public final class Pointer extends Parameter
    {
        /** The pointed object. */
        private NativeType pointee;

        /**
         * Constructor.
         */
        public Pointer()
        {
            // Reserves a 4-byte slot, since the address is written as a Java int; nothing is
            // written until set is called.
            super(4);
        }

        /**
         * Constructor for callers that name the owning list, which is the enclosing one.
         *
         * @param owner the list this parameter belongs to
         */
        public Pointer(ParameterList owner)
        {
            // The owner argument is not read; delegating to this() reserves the slot in the
            // enclosing instance that created this object, whatever list is passed.
            this();
        }

        /**
         * Construct a pointer parameter referring to the given object.
         *
         * @param pointee the object the parameter refers to
         */
        public Pointer(NativeType pointee)
        {
            // The slot must be reserved before set runs, because set writes at offset.
            super(4);
            set(pointee);
        }

        /**
         * Get the pointed object.
         *
         * @return the pointed object
         */
        public final NativeType get()
        {
            return pointee;
        }

        /**
         * Set the pointed object to the given reference.
         *
         * @param pointee a reference to the requested object
         */
        public final void set(NativeType pointee)
        {
            // The reference is kept so that get, getValue and getSize follow the object itself,
            // while the buffer only holds the address taken at this moment.
            this.pointee = pointee;

            // A null pointee is written as address 0, matching what getValue returns for null.
            if (pointee != null)
                getByteBuffer().putInt(offset, pointee.getAddress());
            else
                getByteBuffer().putInt(offset, 0);
        }

        /**
         * Get the pointed address.
         *
         * @return the pointed address
         */
        final int getValue()
        {
            // Reads the pointee's address now rather than the int that set wrote into the buffer
            // earlier.
            if (pointee != null)
                return pointee.getAddress();
            else
                return 0;
        }

        /**
         * Get the pointed size of this pointer.
         *
         * @return the direct pointed size of this pointer
         */
        final int getSize()
        {
            // Returns the size of the pointed object, not the 4 bytes this slot occupies; inside
            // this class an unqualified getSize() call resolves here, so reaching the list's size
            // needs ParameterList.this.getSize().
            if (pointee != null)
                return pointee.getSize();
            else
                return 0;
        }
    }

    /**
     * A parameter with type <code>IFloat64</code>.
     */
    public final class Float64 extends Parameter implements IFloat64
    {
        /**
         * Constructor.
         */
        public Float64()
        {
            // Reserves 8 bytes for a double.
            super(8);
        }

        @Override
        public final double get()
        {
            return getByteBuffer().getDouble(offset);
        }

        @Override
        public final void set(float value) throws IllegalArgumentException
        {
            // Finite floats always lie inside the double range, so in practice this test rejects
            // NaN and both infinities.
            if (value < -Double.MAX_VALUE || value > Double.MAX_VALUE || Float.isNaN(value) || Float.isInfinite(value))
                throw new IllegalArgumentException("invalid value: " + value + " does not lie in the " + -Double.MAX_VALUE
                    + " ... " + Double.MAX_VALUE + " range");

            // The float is widened to double before storing, so the slot always holds the 8-byte
            // form.
            getByteBuffer().putDouble(offset, value);
        }

        @Override
        public final void set(double value) throws IllegalArgumentException
        {
            // Every finite double is within plus or minus Double.MAX_VALUE, so only NaN and the
            // infinities reach the throw.
            if (value < -Double.MAX_VALUE || value > Double.MAX_VALUE || Double.isNaN(value) || Double.isInfinite(value))
                throw new IllegalArgumentException("invalid value: " + value + " does not lie in the " + -Double.MAX_VALUE
                    + " ... " + Double.MAX_VALUE + " range");

            getByteBuffer().putDouble(offset, value);
        }

        /* (non-Javadoc)
         * @see java.lang.Object#toString()
         */
        @Override
        public final String toString()
        {
            return String.valueOf(get());
        }
    }

    /**
     * A parameter with type <code>IFloat32</code>.
     */
    public final class Float32 extends Parameter implements IFloat32
    {
        /**
         * Constructor.
         */
        public Float32()
        {
            // Reserves 4 bytes for a float.
            super(4);
        }

        /**
         * Constructor for callers that name the owning list, which is the enclosing one.
         *
         * @param owner the list this parameter belongs to
         */
        public Float32(ParameterList owner)
        {
            // The owner argument is not read; the slot goes to the enclosing instance.
            this();
        }

        @Override
        public final float get()
        {
            return getByteBuffer().getFloat(offset);
        }

        @Override
        public final void set(float value) throws IllegalArgumentException
        {
            // Both infinities fail this test; NaN fails neither comparison and is stored as is.
            if (value < -Float.MAX_VALUE || value > Float.MAX_VALUE)
                throw new IllegalArgumentException("invalid value: " + value + " does not lie in the " + -Float.MAX_VALUE
                    + " ... " + Float.MAX_VALUE + " range");

            getByteBuffer().putFloat(offset, value);
        }

        /* (non-Javadoc)
         * @see java.lang.Object#toString()
         */
        @Override
        public final String toString()
        {
            return String.valueOf(get());
        }
    }

    /**
     * A parameter with type <code>IUInt32</code>.
     */
    public final class UInt32 extends Parameter implements IUInt32
    {
        /**
         * Constructor.
         */
        public UInt32()
        {
            // Reserves 4 bytes holding the value's low 32 bits as a signed int.
            super(4);
        }

        /**
         * Constructor for callers that name the owning list, which is the enclosing one.
         *
         * @param owner the list this parameter belongs to
         */
        public UInt32(ParameterList owner)
        {
            // The owner argument is not read; the slot goes to the enclosing instance.
            this();
        }

        /**
         * The stored int is masked into a long, so its bit pattern reads back unsigned: stored -1
         * returns 4294967295.
         */
        @Override
        public final long get()
        {
            return getByteBuffer().getInt(offset) & 0xffffffffL;
        }

        /**
         * The byte is masked before widening, so (byte)-1 is stored as 255 rather than
         * sign-extended.
         */
        @Override
        public final void set(byte value) throws IllegalStateException
        {
            getByteBuffer().putInt(offset, value & 0xff);
        }

        /**
         * Masking with 0xffff stores (short)-1 as 65535.
         */
        @Override
        public final void set(short value) throws IllegalStateException
        {
            getByteBuffer().putInt(offset, value & 0xffff);
        }

        /**
         * The int's bits are stored unchanged, so a negative int reads back through get as its
         * unsigned equivalent, for example -1 as 4294967295.
         */
        @Override
        public final void set(int value) throws IllegalStateException
        {
            getByteBuffer().putInt(offset, value);
        }

        @Override
        public final void set(long value) throws IllegalArgumentException
        {
            // Accepted inputs run from Integer.MIN_VALUE up to 0xffffffff, which covers both
            // signed and unsigned readings of 32 bits.
            if (value < Integer.MIN_VALUE || value > 0xffffffffL)
                throw new IllegalArgumentException("invalid value: " + value + " does not lie in the " + 0 + " ... "
                    + 0xffffffffL + " range");

            // The cast keeps the low 32 bits: 4294967295L becomes the int -1, which get turns back
            // into 4294967295.
            getByteBuffer().putInt(offset, (int)value);
        }

        /* (non-Javadoc)
         * @see java.lang.Object#toString()
         */
        @Override
        public final String toString()
        {
            return String.valueOf(get());
        }
    }

    /**
     * A parameter with type <code>IUInt16</code>.
     */
    public final class UInt16 extends Parameter implements IUInt16
    {
        /**
         * Constructor.
         */
        public UInt16()
        {
            // Reserves 4 bytes, of which the value uses the 2 at offset.
            super(4);
        }

        @Override
        public final int get()
        {
            // Masking turns the stored short into its unsigned value, for example -1 into 65535.
            return getByteBuffer().getShort(offset) & 0xffff;
        }

        @Override
        public final void set(byte value) throws IllegalStateException
        {
            // Masking keeps a negative byte unsigned, so (byte)-1 is stored as 255.
            getByteBuffer().putShort(offset, (short)(value & 0xff));
        }

        @Override
        public final void set(short value) throws IllegalStateException
        {
            getByteBuffer().putShort(offset, value);
        }

        @Override
        public final void set(int value) throws IllegalStateException
        {
            // Accepts Short.MIN_VALUE through 0xffff; the cast below keeps the low 16 bits, so
            // 65535 is stored as (short)-1 and get returns 65535.
            if (value < Short.MIN_VALUE || value > 0xffff)
                throw new IllegalArgumentException("invalid value: " + value + " does not lie in the " + 0 + " ... "
                    + 0xffff + " range");

            getByteBuffer().putShort(offset, (short)value);
        }

        @Override
        public final void set(long value) throws IllegalArgumentException
        {
            // Uses the same range and low-16-bit truncation as the int setter.
            if (value < Short.MIN_VALUE || value > 0xffff)
                throw new IllegalArgumentException("invalid value: " + value + " does not lie in the " + 0 + " ... "
                    + 0xffff + " range");

            getByteBuffer().putShort(offset, (short)value);
        }

        /* (non-Javadoc)
         * @see java.lang.Object#toString()
         */
        @Override
        public final String toString()
        {
            return String.valueOf(get());
        }
    }

    /**
     * A parameter with type <code>IUInt8</code>.
     */
    public final class UInt8 extends Parameter implements IUInt8
    {
        /**
         * Constructor.
         */
        public UInt8()
        {
            // Reserves 4 bytes, of which the value uses the single byte at offset.
            super(4);
        }

        @Override
        public final short get()
        {
            // Masking yields 0 to 255, returned widened to short so the unsigned value fits.
            return (short)(getByteBuffer().get(offset) & 0xff);
        }

        @Override
        public final void set(byte value) throws IllegalStateException
        {
            // The byte's bits are stored unchanged; a negative byte reads back through get as
            // value plus 256.
            getByteBuffer().put(offset, value);
        }

        @Override
        public final void set(short value) throws IllegalStateException
        {
            // Accepts Byte.MIN_VALUE through 0xff; for example 200 is cast to (byte)-56, which get
            // returns as 200.
            if (value < Byte.MIN_VALUE || value > 0xff)
                throw new IllegalArgumentException("invalid value: " + value + " does not lie in the " + 0 + " ... "
                    + 0xff + " range");

            getByteBuffer().put(offset, (byte)value);
        }

        @Override
        public final void set(int value) throws IllegalStateException
        {
            // Uses the same range and low-8-bit truncation as the short setter.
            if (value < Byte.MIN_VALUE || value > 0xff)
                throw new IllegalArgumentException("invalid value: " + value + " does not lie in the " + 0 + " ... "
                    + 0xff + " range");

            getByteBuffer().put(offset, (byte)value);
        }

        @Override
        public final void set(long value) throws IllegalArgumentException
        {
            if (value < Byte.MIN_VALUE || value > 0xff)
                throw new IllegalArgumentException("invalid value: " + value + " does not lie in the " + 0 + " ... "
                    + 0xff + " range");

            getByteBuffer().put(offset, (byte)value);
        }

        /* (non-Javadoc)
         * @see java.lang.Object#toString()
         */
        @Override
        public final String toString()
        {
            return String.valueOf(get());
        }
    }

    /**
     * A parameter with type <code>IInt32</code>.
     */
    public final class Int32 extends Parameter implements IInt32
    {
        /**
         * Constructor.
         */
        public Int32()
        {
            // Reserves 4 bytes for a signed int.
            super(4);
        }

        /**
         * Constructor for callers that name the owning list, which is the enclosing one.
         *
         * @param owner the list this parameter belongs to
         */
        public Int32(ParameterList owner)
        {
            // The owner argument is not read; the slot goes to the enclosing instance.
            this();
        }

        @Override
        public final int get()
        {
            return getByteBuffer().getInt(offset);
        }

        @Override
        public final void set(byte value)
        {
            // The byte widens to int with sign extension, so -1 stays -1.
            getByteBuffer().putInt(offset, value);
        }

        @Override
        public final void set(short value)
        {
            getByteBuffer().putInt(offset, value);
        }

        @Override
        public final void set(int value)
        {
            getByteBuffer().putInt(offset, value);
        }

        @Override
        public final void set(long value) throws IllegalArgumentException
        {
            // Only values that fit a signed int pass, so the cast below never changes the value.
            if (value < Integer.MIN_VALUE || value > Integer.MAX_VALUE)
                throw new IllegalArgumentException("invalid value: " + value + " does not lie in the " + Integer.MIN_VALUE
                    + " ... " + Integer.MAX_VALUE + " range");

            getByteBuffer().putInt(offset, (int)value);
        }

        /* (non-Javadoc)
         * @see java.lang.Object#toString()
         */
        @Override
        public final String toString()
        {
            return String.valueOf(get());
        }
    }

    /**
     * A parameter with type <code>IInt16</code>.
     */
    public final class Int16 extends Parameter implements IInt16
    {
        /**
         * Constructor.
         */
        public Int16()
        {
            // Reserves 4 bytes, of which the value uses the 2 at offset.
            super(4);
        }

        @Override
        public final short get()
        {
            // The stored short is returned signed, with no masking.
            return getByteBuffer().getShort(offset);
        }

        @Override
        public final void set(byte value)
        {
            // The byte is sign-extended to short, so -1 stays -1.
            getByteBuffer().putShort(offset, value);
        }

        @Override
        public final void set(short value)
        {
            getByteBuffer().putShort(offset, value);
        }

        @Override
        public final void set(int value) throws IllegalArgumentException
        {
            // Only values that fit a signed short pass, so the narrowing cast keeps the value.
            if (value < Short.MIN_VALUE || value > Short.MAX_VALUE)
                throw new IllegalArgumentException("invalid value: " + value + " does not lie in the " + Short.MIN_VALUE
                    + " ... " + Short.MAX_VALUE + " range");

            getByteBuffer().putShort(offset, (short)value);
        }

        @Override
        public final void set(long value) throws IllegalArgumentException
        {
            if (value < Short.MIN_VALUE || value > Short.MAX_VALUE)
                throw new IllegalArgumentException("invalid value: " + value + " does not lie in the " + Short.MIN_VALUE
                    + " ... " + Short.MAX_VALUE + " range");

            getByteBuffer().putShort(offset, (short)value);
        }

        /* (non-Javadoc)
         * @see java.lang.Object#toString()
         */
        @Override
        public final String toString()
        {
            return String.valueOf(get());
        }
    }

    /**
     * A parameter with type <code>IInt8</code>.
     */
    public final class Int8 extends Parameter implements IInt8
    {
        /**
         * Constructor.
         */
        public Int8()
        {
            // Reserves 4 bytes, of which the value uses the single byte at offset.
            super(4);
        }

        @Override
        public final byte get()
        {
            // The stored byte is returned signed, from -128 to 127.
            return getByteBuffer().get(offset);
        }

        @Override
        public final void set(byte value)
        {
            getByteBuffer().put(offset, value);
        }

        @Override
        public final void set(short value) throws IllegalArgumentException
        {
            // Only values from -128 to 127 pass, so the cast to byte keeps the value; the int and
            // long setters below apply the same rule.
            if (value < Byte.MIN_VALUE || value > Byte.MAX_VALUE)
                throw new IllegalArgumentException("invalid value: " + value + " does not lie in the " + Byte.MIN_VALUE
                    + " ... " + Byte.MAX_VALUE + " range");

            getByteBuffer().put(offset, (byte)value);
        }

        @Override
        public final void set(int value) throws IllegalArgumentException
        {
            if (value < Byte.MIN_VALUE || value > Byte.MAX_VALUE)
                throw new IllegalArgumentException("invalid value: " + value + " does not lie in the " + Byte.MIN_VALUE
                    + " ... " + Byte.MAX_VALUE + " range");

            getByteBuffer().put(offset, (byte)value);
        }

        @Override
        public final void set(long value) throws IllegalArgumentException
        {
            if (value < Byte.MIN_VALUE || value > Byte.MAX_VALUE)
                throw new IllegalArgumentException("invalid value: " + value + " does not lie in the " + Byte.MIN_VALUE
                    + " ... " + Byte.MAX_VALUE + " range");

            getByteBuffer().put(offset, (byte)value);
        }

        /* (non-Javadoc)
         * @see java.lang.Object#toString()
         */
        @Override
        public final String toString()
        {
            return String.valueOf(get());
        }
    }
}
