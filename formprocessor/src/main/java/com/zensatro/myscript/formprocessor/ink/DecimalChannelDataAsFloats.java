/*
 * Stores one channel of point values as a growable float array, of which only the first length
 * entries are in use. Integer and boolean inputs become floats on set; getAsInteger rounds them
 * back and getAsBoolean tests for nonzero. resize grows the capacity to a multiple of eight and
 * zero-fills any new slots. writeContent and readContent serialize a format tag, the length and
 * the raw floats, and cloneChannelData copies only the used entries.
 */
package com.zensatro.myscript.formprocessor.ink;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * Implementation of decimal-valued data stored internally as 32-bit (single-precision) float values.
 */
class DecimalChannelDataAsFloats extends ChannelData
{
	/**
	 * Capacity is rounded up to a multiple of this value when the array grows.
	 */
	private static final int CAPACITY_ALIGNMENT = 8;

	private static final float PADDING_VALUE = 0.0f;

	/**
	 * Number of entries in use; values.length may be larger, and entries past length are never
	 * read.
	 */
	private int length;

	private float[] values;

	public DecimalChannelDataAsFloats()
	{
		length = 0;
		values = null;
		return;
	}

	@Override
	public int getLength()
	{
		return length;
	}

	@Override
	public void resize(int newLength)
	{
		// Shrinking keeps the existing array and only lowers length; a null array on the first
		// call is always allocated, even for a length of 0.
		if ( values == null || newLength > values.length )
		{
			int newCapacity = newLength;
			if ( newCapacity % CAPACITY_ALIGNMENT != 0 )
			{
				// Example: newLength 13 gives 13 % 8 = 5, so 3 is added for a capacity of 16; 16
				// stays 16.
				newCapacity += CAPACITY_ALIGNMENT - newCapacity % CAPACITY_ALIGNMENT;
			}
			float[] newValues = new float[ newCapacity ];
			for ( int i = 0; i < length; ++i )
			{
				newValues[ i ] = values[ i ];
			}
			values = newValues;
		}

		// Zero-filling is needed because slots past the old length can still hold values left from
		// before a shrink.
		for ( int i = length; i < newLength; ++i )
		{
			values[ i ] = PADDING_VALUE;
		}

		length = newLength;
		return;
	}

	@Override
	public void set( int index, float decimalValue )
	throws IndexOutOfBoundsException
	{
		if ( index < 0 || index >= length )
		{
			throw new IndexOutOfBoundsException();
		}
		values[ index ] = decimalValue;
		return;
	}

	@Override
	public void set( int index, long integerValue )
	throws IndexOutOfBoundsException
	{
		if ( index < 0 || index >= length )
		{
			throw new IndexOutOfBoundsException();
		}
		values[ index ] = (float) integerValue;
		return;
	}

	@Override
	public void set( int index, boolean booleanValue )
	throws IndexOutOfBoundsException
	{
		if ( index < 0 || index >= length )
		{
			throw new IndexOutOfBoundsException();
		}
		values[ index ] = ( booleanValue ? (float) 1 : (float) 0 );
		return;
	}

	@Override
	public float getAsDecimal( int index )
	throws IndexOutOfBoundsException
	{
		if ( index < 0 || index >= length )
		{
			throw new IndexOutOfBoundsException();
		}
		return values[ index ];
	}

	@Override
	public long getAsInteger( int index )
	throws IndexOutOfBoundsException
	{
		if ( index < 0 || index >= length )
		{
			throw new IndexOutOfBoundsException();
		}
		// Math.round(float) yields an int, which is widened to long; 2.5f gives 3 and -2.5f gives
		// -2.
		return Math.round( values[ index ] );
	}

	@Override
	public boolean getAsBoolean( int index )
	throws IndexOutOfBoundsException
	{
		if ( index < 0 || index >= length )
		{
			throw new IndexOutOfBoundsException();
		}
		// -0.0f compares equal to 0.0f and reads as false; NaN reads as true.
		return ( values[ index ] != 0.0f );
	}

	// --- Formatting of the encoded data ---
	private static final class Format
	{
		public static final Format RAW = new Format( 0 );

		public final int ordinal()
		{
			return ordinal;
		}

		private Format( int ordinal )
		{
			this.ordinal = ordinal;
			return;
		}

		private final int ordinal;
	}

	@Override
	protected final void writeContent( DataOutputStream outputStream )
	throws IOException
	{
		// Layout: int format tag, int length, then length floats, all big-endian as written by
		// DataOutputStream.
		outputStream.writeInt( Format.RAW.ordinal() );
		outputStream.writeInt( length );
		for ( int i = 0; i < length; ++i )
		{
			outputStream.writeFloat( values[ i ] );
		}
	}

	@Override
	protected final void readContent( DataInputStream inputStream )
	throws IOException, InkFormatException
	{
		int format = inputStream.readInt();

		if ( format == Format.RAW.ordinal() )
		{
			int newLength = inputStream.readInt();
			if ( newLength < 0 )
			{
				throw new InkFormatException( "invalid length" );
			}
			// Starts with at most 8 slots and grows only as floats arrive, so a large declared
			// length does not allocate before its data exists. Example with 20: at i=8, 12 > 8
			// doubles to 16; at i=16, 4 ≤ 16 jumps to exactly 20.
			float[] newValues = new float[ Math.min( newLength, CAPACITY_ALIGNMENT ) ];
			for ( int i = 0; i < newLength; ++i )
			{
				if ( i == newValues.length )
				{
					int newCapacity = ( newLength - newValues.length > newValues.length )
							? newValues.length * 2 : newLength;
					newValues = Arrays.copyOf( newValues, newCapacity );
				}
				newValues[ i ] = inputStream.readFloat();
			}
			// Fields are replaced only after every float has been read, so a failed read leaves
			// the previous content unchanged.
			length = newLength;
			values = newValues;
		}
		else
		{
			throw new InkFormatException( "unrecognized format" );
		}
		return;
	}

	private DecimalChannelDataAsFloats( int length, float[] values )
	{
		this.length = length;
		// The copy is sized exactly to length with no alignment slack; a later resize restores the
		// alignment.
		this.values = new float[ length ];
		for ( int i = 0; i < length; ++i )
		{
			this.values[ i ] = values[ i ];
		}
		return;
	}


	@Override
	ChannelData cloneChannelData()
	{
		return new DecimalChannelDataAsFloats( length, values );
	}
}
