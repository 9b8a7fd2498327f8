package com.zensatro.myscript.formprocessor.ink;

import java.util.HashMap;
import java.util.Map;

/**
 * This is a fixed set of named constants, each with a unique name and an ordinal given in order of
 * definition: INTEGER 0, DECIMAL 1, BOOLEAN 2, STRING 3.
 */
public class ValueType
{
  /**
   * Map containing key/value pairs associating the unique channel type name with each constant 
   */
  private static final Map<String, ValueType> map = new HashMap<String, ValueType>();

  /**
   * Ordinal number of the next defined ValueType
   */
  private static int nextOrdinal = 0;

  /**
   * Defines an integer value type
   */
  public static final ValueType INTEGER = define ("INTEGER");

  /**
   * Defines a decimal value type
   */
  public static final ValueType DECIMAL = define ("DECIMAL");

  /**
   * Defines a Boolean value type
   */
  public static final ValueType BOOLEAN = define ("BOOLEAN");

  /**
   * Defines a string value type
   */
  public static final ValueType STRING = define ("STRING");

  /**
   * The unique name of the defined channel type
   */
  private final String name;

  /**
   * The unique ordinal of the defined channel type
   */
  private final int ordinal;

  /**
   * Returns the unique constant of a previously defined value type identified by its name
   * @param name The value type name
   * @return The found value type or <code>null</code> if undefined
   */
  public static final ValueType forName (final String name)
  {
    synchronized (map)
    {
      // The lookup is case-insensitive on input: "decimal" finds DECIMAL. Names are stored exactly
      // as defined, so only names defined in upper case can be found. A null name throws
      // NullPointerException.
      return map.get (name.toUpperCase ());
    }
  }

  /**
   * Returns the unique constant of a previously defined value type identified by its ordinal
   * @param ordinal The value type ordinal in the order of definition
   * @return The found value type or <code>null</code> if undefined
   */
  final static ValueType forOrdinal (final int ordinal)
  {
    synchronized (map)
    {
      // This is a linear scan over the four entries. An unknown ordinal gives null.
      for (final Map.Entry<String, ValueType> entry : map.entrySet ())
      {
        final ValueType value = entry.getValue ();
        if (value.getOrdinal () == ordinal)
          return value;
      }
      return null;
    }
  }

  /**
   * Defines a value type as a unique name and ordinal
   * @param name The value type name
   * @return The value type newly created
   * @exception IllegalStateException If value type name is already defined
   */
  private final static ValueType define (final String name) throws IllegalStateException
  {
    synchronized (map)
    {
      // A duplicate name throws, which keeps each name tied to exactly one constant.
      if (map.get (name) != null)
        throw new IllegalStateException ("already defined channel type " + name);
      final ValueType valueType = new ValueType (name);
      map.put (name, valueType);
      return valueType;
    }
  }

  /**
   * Returns the unique name of this value type
   *
   * @return The name of the value type
   */
  public final String getName ()
  {
    return name;
  }

  /**
   * Returns the unique ordinal of this value type
   *
   * @return of the ordinal of the value type
   */
  final int getOrdinal ()
  {
    return ordinal;
  }

  /**
   * Defines a unique value type
   *
   * @param name the value type name
   */
  private ValueType (final String name)
  {
    this.name = name;
    // The counter is only advanced from define, which holds the map lock, so ordinals stay unique
    // and follow definition order.
    this.ordinal = nextOrdinal++;
  }
}
