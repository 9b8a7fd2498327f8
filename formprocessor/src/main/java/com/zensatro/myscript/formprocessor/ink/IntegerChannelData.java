/*
 * Stores a sequence of whole numbers and converts them to and from decimal and boolean values, and
 * serializes them compactly. The public accessors check the index against getLength() and then
 * call the subclass hooks set_ and get_. writeContent picks the smallest byte width that can hold
 * the stream length, the first value, and the remaining values. For the remaining values it uses
 * either the full values or the differences between neighbours, whichever needs fewer bytes, and
 * records that choice in a 4-byte tag. readContent decodes this same tag and layout, so the two
 * methods must stay in step.
 */
package com.zensatro.myscript.formprocessor.ink;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

abstract class IntegerChannelData extends ChannelData
{

	@Override
	public void set(int index, float decimalValue) throws IndexOutOfBoundsException
	{
		// The check is against the logical length, not the array capacity, because the set_ and
		// get_ hooks in the subclasses only fail past the capacity.
		if (index < 0 || index >= getLength()) throw new IndexOutOfBoundsException();
		
		// Math.round rounds half up, so 2.5 stores 3 and -2.5 stores -2.
		set_(index, Math.round(decimalValue));
	}

	@Override
	public void set(int index, long integerValue) throws IndexOutOfBoundsException
	{
		if (index < 0 || index >= getLength()) throw new IndexOutOfBoundsException();
        
		set_(index, integerValue);
	}

	@Override
	public void set(int index, boolean booleanValue) throws IndexOutOfBoundsException
	{
		if (index < 0 || index >= getLength()) throw new IndexOutOfBoundsException();
		
		// True is stored as 1 and false as 0, matching getAsBoolean's non-zero test.
		set_(index, booleanValue ? (long)1 : (long)0);
	}

	@Override
	public float getAsDecimal(int index) throws IndexOutOfBoundsException
	{
		if (index < 0 || index >= getLength()) throw new IndexOutOfBoundsException();
		
		return get_(index);
	}

	@Override
	public long getAsInteger(int index) throws IndexOutOfBoundsException
	{
		if (index < 0 || index >= getLength()) throw new IndexOutOfBoundsException();
		
		return get_(index);		
	}

	@Override
	public boolean getAsBoolean(int index) throws IndexOutOfBoundsException
	{
		if (index < 0 || index >= getLength()) throw new IndexOutOfBoundsException();
		
		// Any non-zero value counts as true, so both 1 and -3 read back as true.
		return get_(index) != 0 ? true : false;		
	}

    /**
     * Callers have already checked the index, and subclasses may narrow the value to their element
     * width.
     */
    protected abstract void set_(int index, long integerValue);
    
    protected abstract long get_(int index);
    
    
    /**
     * The tag packs the delta flag into bit 16, and the width codes of the length, the first value
     * and the remaining values into bits 8–11, 4–7 and 0–3.
     */
    private static final class Format
    {
        public static final int LONG = 0; // 64-bit
        public static final int INT = 1;  // 32-bit
        public static final int SHORT = 2; // 16-bit
        public static final int BYTE = 3;  // 8-bit
            
        private final int tag;
        
        public Format(int formatTag) 
        {
            tag = formatTag;
        }
        
        public Format(int sizeofLength, int sizeofFirst, int sizeofRemaining, boolean usesDelta)
        {
            // For example, sizes (1, 2, 1) with deltas give 0x10000 | 3<<8 | 2<<4 | 3, which is
            // 0x10323.
            tag = (usesDelta ? 0x00010000 : 0x00000000) | toType(sizeofLength) << 8 | toType(sizeofFirst) << 4 | toType(sizeofRemaining);
        }
        
        public final int getTag() 
        {
            return tag;
        }
    
        public final int getTypeOfLength() 
        {
            return (tag & 0x00000F00) >> 8;
        }

        public final int getTypeOfFirst() 
        {
            return (tag & 0x000000F0) >> 4;
        }

        public final int getTypeOfRemaining() 
        {
            return  tag & 0x0000000F;
        }

        public final boolean usesDelta() 
        {
            return (tag & 0x00010000) != 0 ? true : false;
        }

        /**
         * The value is narrowed to the chosen width, so it must already fit that width to survive
         * a round trip.
         */
        public static final void write(DataOutputStream outputStream, int type, long value) throws IOException
        {
            switch (type)
            {
            case LONG:
                outputStream.writeLong(value);
                break;
            case INT:
                outputStream.writeInt((int)value);
                break;
            case SHORT:
                outputStream.writeShort((int)(short)value);
                break;
            case BYTE:
                outputStream.writeByte((int)(byte)value);
                break;
            default:
                break;
            }
        }

        /**
         * readShort and readByte sign-extend, which restores negative values written by the
         * narrowing casts in write.
         */
        public static final long read(DataInputStream inputStream, int type) throws IOException
        {
            switch (type)
            {
            case LONG:
                return inputStream.readLong();
            case INT:
                return inputStream.readInt();
            case SHORT:
                return inputStream.readShort(); 
            case BYTE:
                return inputStream.readByte(); 
            default:
                throw new RuntimeException("internal error");
            }
        }
        
        /**
         * Maps a byte size of 8, 4, 2 or 1 to the LONG, INT, SHORT or BYTE code; any other size
         * throws.
         */
        private static final int toType(int sizeofValue)
        {
            switch (sizeofValue)
            {
            case 8:
            	return LONG;
            case 4:
            	return INT;
            case 2:
            	return SHORT;
            case 1:
            	return BYTE;
        	default:
                throw new RuntimeException("internal error");
            }
        }
        
    }
    
    @Override
    protected final void writeContent(DataOutputStream outputStream) throws IOException 
    {
        final int length = getLength();

        // When the length is 1 or less, these all stay 0, so the remaining values and deltas both
        // size to 1 byte.
        long min = 0;
        long max = 0;
        long minDelta = 0;
        long maxDelta = 0;
        
        // The range starts at index 1 because the first value is written separately with its own
        // width.
        if (length > 1)
        {
            min = get_(1);
            max = get_(1);
            for (int i = 2; i < length; ++i)
            {
                if (get_(i) < min) min = get_(i);
                if (get_(i) > max) max = get_(i);
            }
            // Each delta is the current value minus the previous one, covering every neighbouring
            // pair from (0,1) up to the last pair.
            long delta = get_(1) - get_(0);
            minDelta = delta;
            maxDelta = delta;
            for (int i = 2; i < length; ++i)
            {
                delta = get_(i) - get_(i - 1);
                if (delta < minDelta) minDelta = delta;
                if (delta > maxDelta) maxDelta = delta;
            }
        }
            
        int sizeofLength;
        if (length >= Byte.MIN_VALUE && length <= Byte.MAX_VALUE)
        {
        	sizeofLength = 1;
        }
        else if (length >= Short.MIN_VALUE && length <= Short.MAX_VALUE)
        {
        	sizeofLength = 2;
        }
        else if (length >= Integer.MIN_VALUE && length <= Integer.MAX_VALUE)
        {
        	sizeofLength = 4;
        }
        else
        {
        	sizeofLength = 8;
        }

        int sizeofFirst;
        if (get_(0) >= Byte.MIN_VALUE && get_(0) <= Byte.MAX_VALUE)
        {
        	sizeofFirst = 1;
        }
        else if (get_(0) >= Short.MIN_VALUE && get_(0) <= Short.MAX_VALUE)
        {
        	sizeofFirst = 2;
        }
        else if (get_(0) >= Integer.MIN_VALUE && get_(0) <= Integer.MAX_VALUE)
        {
        	sizeofFirst = 4;
        }
        else
        {
        	sizeofFirst = 8;
        }

        int sizeofRemainingValues;
        // Each test picks the narrowest signed type whose range holds both min and max, for
        // example values in -200..100 need 2 bytes.
        if (min >= Byte.MIN_VALUE && max <= Byte.MAX_VALUE)
        {
        	sizeofRemainingValues = 1;
        }
        else if (min >= Short.MIN_VALUE && max <= Short.MAX_VALUE)
        {
        	sizeofRemainingValues = 2;
        }
        else if (min >= Integer.MIN_VALUE && max <= Integer.MAX_VALUE)
        {
        	sizeofRemainingValues = 4;
        }
        else
        {
        	sizeofRemainingValues = 8;
        }

        int sizeofRemainingDeltas;
        if (minDelta >= Byte.MIN_VALUE && maxDelta <= Byte.MAX_VALUE)
        {
        	sizeofRemainingDeltas = 1;
        }
        else if (minDelta >= Short.MIN_VALUE && maxDelta <= Short.MAX_VALUE)
        {
        	sizeofRemainingDeltas = 2;
        }
        else if (minDelta >= Integer.MIN_VALUE && maxDelta <= Integer.MAX_VALUE)
        {
        	sizeofRemainingDeltas = 4;
        }
        else
        {
        	sizeofRemainingDeltas = 8;
        }
        	
        // Which one is best: full values or deltas?
        Format format;
        // A tie goes to full values. For example, values 1000, 1001, 1003 need 2 bytes as values
        // but only 1 byte as deltas (1, 2), so deltas are chosen.
        if (sizeofRemainingValues <= sizeofRemainingDeltas)
        {
            format = new Format(sizeofLength, sizeofFirst, sizeofRemainingValues, false);
        }
        else
        {
            format = new Format(sizeofLength, sizeofFirst, sizeofRemainingDeltas, true);
        }

        // The written layout is the int tag, then the length, then the first value, then length-1
        // remaining entries, each entry at its own width.
        outputStream.writeInt(format.getTag());
        Format.write(outputStream, format.getTypeOfLength(), length);
        Format.write(outputStream, format.getTypeOfFirst(), get_(0));
        for (int i = 1; i < length; ++i)
        {
            long value;
            if (format.usesDelta())
            {
                value = get_(i) - get_(i - 1);
            }
            else
            {
                value = get_(i);
            }
            Format.write(outputStream, format.getTypeOfRemaining(), value);
        }
    }

    @Override
    protected final void readContent(DataInputStream inputStream) throws IOException, InkFormatException
    {
        Format format = new Format(inputStream.readInt());
        long storedLength = Format.read(inputStream, format.getTypeOfLength());
        // A length outside 1..Integer.MAX_VALUE is rejected before it is cast to int.
        if (storedLength < 1 || storedLength > Integer.MAX_VALUE)
        {
            throw new IOException("invalid channel length: " + storedLength);
        }
        int length = (int)storedLength;
        // Storage grows with the values actually read, up to the declared length
        resize(1);
        long value = Format.read(inputStream, format.getTypeOfFirst());
        set_(0, value);
        long previousValue = value;
        for (int i = 1; i < length; ++i)
        {
            value = Format.read(inputStream, format.getTypeOfRemaining());
            if (i >= getLength())
            {
                // Capacity doubles, capped at the declared length, for example 1, 2, 4, 8. A false
                // large length therefore only allocates as far as the values actually present.
                resize((int)Math.min((long)length, 2L * getLength()));
            }
            if (format.usesDelta())
            {
                // Deltas are summed back onto the previous value, so first 1000 with deltas 1, 2
                // gives 1000, 1001, 1003.
                value = previousValue + value; 
            }
            set_(i, value);
            previousValue = value;
        }
    }

}
