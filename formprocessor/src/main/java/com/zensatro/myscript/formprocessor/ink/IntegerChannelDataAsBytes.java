/*
 * Keeps the channel values in a byte array that grows on demand. The array's capacity is rounded
 * up to a multiple of 8, and a separate length field tracks how many values are in use.
 */
package com.zensatro.myscript.formprocessor.ink;

class IntegerChannelDataAsBytes extends IntegerChannelData 
{
	@Override
	public final int getLength() 
	{
		return length;
	}

	@Override
	public final void resize(int newLength) 
	{
		if (values == null || newLength > values.length)
		{
            int newCapacity = newLength; 
            if (newCapacity % CAPACITY_ALIGNMENT != 0)
			{
				// For example, a new length of 13 gives a capacity of 16.
				newCapacity += CAPACITY_ALIGNMENT - newCapacity % CAPACITY_ALIGNMENT;
			}
			byte[] newValues = new byte[newCapacity];
			for (int i = 0; i < length; ++i)
			{
				newValues[i] = values[i];
			}
			values = newValues;
		}
		// Newly exposed slots are set to 0. Shrinking only lowers the length and keeps the array.
		for (int i = length; i < newLength; ++i)
		{
			values[i] = PADDING_VALUE;
		}
		length = newLength;
	}
	
	
	@Override
	public void set_(int index, long integerValue)
	{
        // Only the low 8 bits are kept, and get_ sign-extends them, so 200 reads back as -56.
        values[index] = (byte)integerValue;
	}

	@Override
	public long get_(int index) 
	{
		return values[index];
	}

	
	public IntegerChannelDataAsBytes()
	{
		length = 0;
		values = null;
	}
	
    
    private static final byte PADDING_VALUE = 0;
	private static final int CAPACITY_ALIGNMENT = 8;
	
	private int length;
	private byte[] values;

	
	@Override
	ChannelData cloneChannelData() 
	{
		return new IntegerChannelDataAsBytes(this);
	}

	
	protected IntegerChannelDataAsBytes(IntegerChannelDataAsBytes other) 
	{
		length = other.length;
		// The copy gets its own array sized exactly to the length, so changes to one do not affect
		// the other.
		values = new byte[other.length];
		for (int i = 0; i < other.length; ++i)
		{
			values[i] = other.values[i];
		}
	}
	
}
