package com.zensatro.myscript.formprocessor.ink;

/**
 * Representation of an integer number.
 * @see Value
 */
public final class IntegerValue extends Value
{
    
    /**
     * Class constructor: creates a new <code>IntegerValue</code> equal to zero.
     */
    public IntegerValue()
    {
        value = 0;
    }
    
    /**
     * Class constructor: Creates a new <code>IntegerValue</code> with the specified value.
     * @param value The value to initialize the new <code>IntegerValue</code> with.
     */
    public IntegerValue(long value)
    {
        this.value = value;
    }
    
    /**
     * Gets the value as an <code>IntegerValue</code> from its <code>String</code> representation
     * in base 10.
     * @param string The <code>String</code> representation for the returned <code>IntegerValue</code>.
     * @return The <code>IntegerValue</code> represented by the supplied <code>String</code>.
     * @throws IllegalArgumentException If the specified <code>String</code> does not represent an
     * <code>IntegerValue</code>.
     */
    public static final IntegerValue valueOf(String string) throws IllegalArgumentException
    {
        try
        {
            // Long.valueOf throws NumberFormatException for null as well, so a null string also
            // ends in IllegalArgumentException.
            return new IntegerValue(Long.valueOf(string).longValue());
        }
        catch (NumberFormatException e)
        {
            throw new IllegalArgumentException("invalid decimal number: \"" + string + "\"", e);
        }
        
    }

    /** @see Value#getType() */
    @Override
    public ValueType getType()
    {
        return ValueType.INTEGER;
    }

    /** @see Value#getAsDecimal() */
    @Override
    public float getAsDecimal()
    {
        // Above 2^24 the float loses precision, so 16777217 becomes 16777216.
        return value;
    }

    /** @see Value#getAsInteger() */
    @Override
    public long getAsInteger()
    {
        return value;
    }

    /** @see Value#getAsBoolean() */
    @Override
    public boolean getAsBoolean()
    {
        return value != 0 ? true : false;
    }

    /** @see Value#getAsString() */
    @Override
    public String getAsString()
    {
        return Long.toString(value);
    }

    /** @see Value#set(float) */
    @Override
    public Value set(float decimalValue)
    {
        // Math.round on a float returns an int. Halves round up (-2.5 becomes -2), and results
        // clamp to the int range.
        value = Math.round(decimalValue);
        return this;
    }

    /** @see Value#set(long) */
    @Override
    public Value set(long integerValue)
    {
        value = integerValue;
        return this;
    }

    /** @see Value#set(boolean) */
    @Override
    public Value set(boolean booleanValue)
    {
        value = booleanValue ? 1 : 0;
        return this;
    }

    /** @see Value#set(Value) */
    @Override
    public Value set(Value value)
    {
        // The result follows the other Value's own integer conversion.
        this.value = value.getAsInteger();
        return this;
    }

    /** @see Object#equals(Object) */
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj) return true;
        // Requiring the exact same class keeps equals symmetric.
        if (obj == null || !obj.getClass().equals(getClass())) return false;
        IntegerValue other = (IntegerValue)obj;
        return value == other.value;
    }

    /** @see Object#hashCode() */
    @Override
    public int hashCode()
    {
        // Matches Long's hash of the same number, consistent with equals comparing value.
        return Long.valueOf(value).hashCode();
    }
    
    
    private long value;

}
