package com.zensatro.myscript.formprocessor.ink;

/**
 * Implementation of a single value in a decimal format.<br>
 * Decimal values are stored internally as 32-bit (single-precision) float values.
 */
public final class DecimalValue extends Value
{
	/**
	 * Constructs a decimal value set to 0.0f.
	 */
	public DecimalValue()
	{
		value = 0.0f;
	}

	/**
	 * Constructs a decimal value set to the specified value.
	 * 
	 * @param value The value.
	 */
	public DecimalValue( float value )
	{
		this.value = value;
	}

	/**
	 * Parses a decimal value.
	 * 
	 * @param string The string to parse.
	 * @return A new {@code DecimalValue} instance with the parsed floating-point decimal value.
	 * @throws IllegalArgumentException If the string is not a decimal value.
	 */
	public static final DecimalValue parseDecimal( String string )
	throws IllegalArgumentException
	{
		try
		{
			return new DecimalValue( Float.valueOf( string ).floatValue() );
		}
		catch ( NumberFormatException e )
		{
			throw new IllegalArgumentException( "invalid decimal number: \"" + string + "\"", e );
		}
	}

	@Override
	public ValueType getType()
	{
		return ValueType.DECIMAL;
	}

	@Override
	public float getAsDecimal()
	{
		return value;
	}

	@Override
	public long getAsInteger()
	{
		return Math.round( value );
	}

	@Override
	public boolean getAsBoolean()
	{
		return ( value != 0.0f );
	}

	@Override
	public String getAsString()
	{
		return Float.toString( value );
	}

	@Override
	public Value set( float decimalValue )
	{
		value = decimalValue;
		return this;
	}

	@Override
	public Value set( long integerValue )
	{
		value = (float) integerValue;
		return this;
	}

	@Override
	public Value set( boolean booleanValue )
	{
		value = ( booleanValue ? (float) 1 : (float) 0 );
		return this;
	}

	@Override
	public Value set( Value value )
	{
		this.value = value.getAsDecimal();
		return this;
	}

	@Override
	public boolean equals( Object obj )
	{
		if ( this == obj )
		{
			return true;
		}
		if ( obj == null )
		{
			return false;
		}
		if ( ! obj.getClass().equals( getClass() ) )
		{
			return false;
		}

		DecimalValue other = (DecimalValue) obj;

		if ( Float.compare( this.value, other.value ) == 0 )
		{
			return true;
		}
		return false;
	}

	@Override
	public int hashCode()
	{
		return Float.valueOf( value ).hashCode();
	}

	/**
	 * The decimal value.
	 */
	private float value;

	public static Value valueOf( String s )
	{
		return parseDecimal( s );
	}

}
