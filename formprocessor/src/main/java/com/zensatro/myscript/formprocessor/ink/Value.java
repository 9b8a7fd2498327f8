package com.zensatro.myscript.formprocessor.ink;

import java.util.HashMap;
import java.util.Map;

/**
 * Value class wraps a value depending on its type. The value of a property can be either a boolean, an integer, a decimal or a string.
 */
public abstract class Value
{
  /**
   * @param decimalValue
   * @return The created float value
   */
  public static final Value create(float decimalValue)
  {
    return new DecimalValue(decimalValue);
  }

  /**
   * @param integerValue
   * @return The created integer value
   */
  public static final Value create(long integerValue)
  {
    return new IntegerValue(integerValue);
  }

  /**
   * @param booleanValue
   * @return The created boolean value
   */
  public static final Value create(boolean booleanValue)
  {
    return new BooleanValue(booleanValue);
  }

  /**
   * @param stringValue
   * @return The created string value
   */
  public static final Value create(String stringValue)
  {
    return new StringValue(stringValue);
  }
  
  /**
   * Creates a new Value object with a default value of the specified type
   * @param type
   * @return Returns the new Value object, or null if the Value type was not recognized
   */
  public static final Value create(ValueType type)
  {
    // Reflection needs a public no-argument constructor in each mapped subclass. Both a type that
    // is not in the map and a failed instantiation yield null rather than an exception.
    Class<? extends Value> valueClass = typeMap.get(type);
    if (valueClass == null)
      return null;
    else
      try
      {
        return valueClass.newInstance();
      }
      catch (IllegalAccessException e)
      {
        return null;
      }
      catch (InstantiationException e)
      {
        return null;
      }
  }

  /**
   * @see #getAsDecimal
   * @see #getAsInteger
   * @see #getAsBoolean
   * @see #getAsString
   * @return The type of the Value object
   */
  public abstract ValueType getType();

  /**
   * Get the float value data contained in this Value object
   * @return The float value data
   * @see #set(float)
   * @see #getType
   * @see #create(float)
   */
  public abstract float getAsDecimal();

  /**
   * Get the integer value data contained in this Value object
   * @return The integer value data
   * @see #set(long)
   * @see #getType
   * @see #create(long)
   */
  public abstract long getAsInteger();

  /**
   * Get the boolean value data contained in this Value object
   * @return The boolean value data
   * @see #set(boolean)
   * @see #getType
   * @see #create(boolean)
   */
  public abstract boolean getAsBoolean();

  /**
   * Get the string value data contained in this Value object
   * @return The string value data
   * @see #set(String)
   * @see #getType
   * @see #create(String)
   */
  public abstract String getAsString();

  /**
   * Set the float value data contained in this Value object
   * @param decimalValue  New value to set
   * @return The modified Value object
   * @see #getAsDecimal
   * @see #getType
   */
  public abstract Value set(float decimalValue);

  /**
   * Set the integer value data contained in this Value object
   * @param integerValue  New value to set
   * @return The modified Value object
   * @see #getAsInteger
   * @see #getType
   */
  public abstract Value set(long integerValue);

  /**
   * Set the boolean value data contained in this Value object
   * @param booleanValue  New value to set
   * @return The modified Value object
   * @see #getAsBoolean
   * @see #getType
   */
  public abstract Value set(boolean booleanValue);

  /**
   * Set the String value data contained in this Value object
   * @param stringValue  New value to set
   * @return The modified Value object
   * @see #getAsString
   * @see #getType
   */
  public Value set(String stringValue)
  {
    // Value is set according to the value of stringValue
    Value returnedObject;
    try
    {
      // The order of the attempts matters. Text is first read as a boolean, then as an integer,
      // then as a decimal, so "12" is taken as an integer and never as a decimal.
      returnedObject = set(BooleanValue.valueOf(stringValue)); // Try to change the value data if stringValue is a boolean
    }
    catch (IllegalArgumentException e)
    {
      try
      {
        returnedObject = set(IntegerValue.valueOf(stringValue)); // Try to change the value data if stringValue is an
        // integer
      }
      catch (IllegalArgumentException e1)
      {
        try
        {
          returnedObject = set(DecimalValue.valueOf(stringValue)); // Try to change the value data if stringValue is a
          // decimal
        }
        catch (IllegalArgumentException e2)
        {
          // Text that fits none of the three forms sets the integer 0. No exception reaches the
          // caller.
          returnedObject = set(0L); // stringValue could not be parsed, fall back to 0
        }
      }
    }
    return returnedObject;
  }

  /**
   * Set the value data contained in this Value object with the one contained in the other Value object
   * @param otherValue  New value to set
   * @return The modified Value object
   * @see #getType
   */
  public abstract Value set(Value otherValue);

  /**
   * @see java.lang.Object#equals(Object)
   */
  @Override
  public abstract boolean equals(Object obj);

  /**
   * @see java.lang.Object#hashCode()
   */
  @Override
  public abstract int hashCode();

  /**
   * @see java.lang.Object#toString()
   */
  @Override
  public final String toString()
  {
    return getAsString();
  }

  /**
   * The parse order is the same as in set(String). Unlike set(String), text that cannot be parsed
   * becomes a StringValue, so no parse error escapes.
   */
  public static Value valueOf(String string)
  {
    try
    {
      return BooleanValue.valueOf(string);
    }
    catch (IllegalArgumentException e)
    {
      try
      {
        return IntegerValue.valueOf(string);
      }
      catch (IllegalArgumentException e1)
      {
        try
        {
          return DecimalValue.valueOf(string);
        }
        catch (IllegalArgumentException e2)
        {
          return new StringValue(string);
        }
      }
    }
  }

  /**
   * Hash table containing all the pairs ValueType/Value
   */
  private static final Map<ValueType, Class<? extends Value>> typeMap = new HashMap<ValueType, Class<? extends Value>>();

  /**
   * This block reads typeMap, so it must stay below that field's declaration; static initializers
   * run in textual order. ValueType has no further entries here, so create returns null for any
   * other type.
   */
  static
  {
    typeMap.put(ValueType.DECIMAL, DecimalValue.class);
    typeMap.put(ValueType.INTEGER, IntegerValue.class);
    typeMap.put(ValueType.BOOLEAN, BooleanValue.class);
    typeMap.put(ValueType.STRING, StringValue.class);
  }

}
