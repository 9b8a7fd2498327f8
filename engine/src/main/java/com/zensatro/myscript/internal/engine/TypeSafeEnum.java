package com.zensatro.myscript.internal.engine;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Enumeration base class.
 * <p> Computes enum names lazily from the public static final fields of the
 * derived class, and provides enum instance lookup by name and lookup by value.
 * <p> All {@code TypeSafeEnum} derived classes are Java Serializable; only the
 * enum name is serialized.
 * <p> WARNING: all field enumerations must be declared as public static final
 * members of a class having {@code TypeSafeEnum} as ancestor.
 * <p> To be used as follows:
 * <pre>
 *   public final class Process extends TypeSafeEnum {
 *
 *     public static final Process READ  = new Process();
 *     public static final Process WRITE = new Process();
 *     public static final Process AGAIN = new Process();
 *
 *     protected Process() { }
 *
 *   }
 * </pre>
 */
public abstract class TypeSafeEnum implements Comparable, Serializable {

	//======================================================================
	//  STATIC SERVICES

	/**
	 * Gets the enum instance matching the given name and class.
	 * @param classType The owner enum type class, must be a derived type of
	 * {@code TypeSafeEnum}.
	 * @param name The enum name in the given class.
	 * @return The enum instance if found, never null.
	 * @throws IllegalArgumentException If no such enum instance
	 * matches the given name in the given type class.
	 * @throws NullPointerException If <code>classType</code> or <code>name</code> is null.
	 */
	public static final TypeSafeEnum valueOf(final Class classType, final String name) throws NullPointerException, IllegalArgumentException {
		// Checks run in this order, so a bad classType is reported before a bad name.
		if (classType == null) {
			throw new NullPointerException("invalid type: null is not allowed");
		}

		if (!TypeSafeEnum.class.isAssignableFrom(classType)) {
			throw new IllegalArgumentException("invalid type: not a derived type of TypeSafeEnum");
		}

		if (name == null) {
			throw new NullPointerException("invalid name: null is not allowed");
		}

		if (name.length() == 0) {
			throw new IllegalArgumentException("invalid name: empty string is not allowed");
		}

		final TypeSafeEnum enumerate = (TypeSafeEnum)getByName(classType).get(name);
		if (enumerate != null) {
			return enumerate;
		}

		throw new IllegalArgumentException("invalid name: no such " + name + " enum constant of type " + classType);
	}

	/**
	 * Gets the enum instances array matching the given value and class.
	 * The matching array holds the enum instances in the order returned by
	 * {@code Class.getDeclaredFields()}.
	 * @param classType The owner enum type class, must be a derived type of
	 * {@code TypeSafeEnum}.
	 * @param value The enum value in the given class.
	 * @return The enum instances array if found, never null.
	 * @throws IllegalArgumentException If no such enum instances array
	 * matches the given value in the given type class.
	 * @throws NullPointerException If <code>classType</code> is null.
	 */
	public static final TypeSafeEnum[] valueOf(final Class classType, final int value) throws NullPointerException, IllegalArgumentException {
		if (classType == null) {
			throw new NullPointerException("invalid type: null is not allowed");
		}

		if (!TypeSafeEnum.class.isAssignableFrom(classType)) {
			throw new IllegalArgumentException("invalid type: not a derived type of TypeSafeEnum");
		}

		// Several constants may share a value; all are returned in declared-field order, in a
		// fresh array on each call.
		final List matchingList = (List)getByOrdinal(classType).get(new Integer(value));
		if (matchingList == null || matchingList.size() == 0) {
			throw new IllegalArgumentException("invalid value: no such enum constant of type " + classType + " having the " + value + " value");
		}

		final TypeSafeEnum[] matchingArray = new TypeSafeEnum[matchingList.size()];
		for (int index=0; index<matchingArray.length; index++) {
			matchingArray[index] = (TypeSafeEnum)matchingList.get(index);
		}
		return matchingArray;
	}

	//======================================================================
	//  INSTANCE SERVICES

	/**
	 * Gets the enum name.
	 * The enum name is computed according to its class public static final variables.
	 * It is cached for further accesses on the given enum instance.
	 * @return The enum name, or null if no matching field was found.
	 */
	public final String getName() {
		// One scan names every public static final constant of the class, not only this one. Only
		// fields declared in the runtime class are seen. Fields holding no TypeSafeEnum, including
		// ones still null during static initialization, are skipped.
		if (name == null) {
			final Class type = getClass();
			final Field[] fields = type.getDeclaredFields();
			FOR: for (int index=0; index<fields.length; index++) {
				final int modifiers = fields[index].getModifiers();

				// Perform this test: public static final XXX enum;
				if (Modifier.isStatic(modifiers) &&
				    Modifier.isFinal(modifiers)  &&
				    Modifier.isPublic(modifiers)  ) {

					try {
						final Object value = fields[index].get(type);
						if (value instanceof TypeSafeEnum && ((TypeSafeEnum)value).name == null) {
							((TypeSafeEnum)value).name = fields[index].getName();
						}

					} catch (IllegalAccessException erroneous) {
						// No need to cache the name of this field
					}
				}
			}
		}
		// Null when no public static final field of this class holds this instance.
		return name;
	}

	/**
	 * Gets the enum value.
	 * The enum value is computed only once at creation time.
	 * If not specified, starts at 0 for the first enum instantiation,
	 * then follows the previous value plus one.
	 * Note that this specific implementation allows for having different enum
	 * constants sharing the same value.
	 * @return The enum value.
	 */
	public final int getValue() {
		return value.intValue();
	}

	/**
	 * Equality test method.
	 * Enum equality is based on class, name, and value. All three must match.
	 * @return {@code true} if both objects are the same, {@code false} if not.
	 */
	public final boolean equals(final Object object) {
		// Compares the names through getName(), so a name not yet resolved is resolved first.
		return this == object || object != null && getClass() == object.getClass()
		                      && value.equals(((TypeSafeEnum)object).value)  // Integer class instance, do not compare internal int types
		                      && (getName() == null ? ((TypeSafeEnum)object).getName() == null : getName().equals(((TypeSafeEnum)object).getName()));
	}

	/**
	 * Gets the object hash code.
	 * @return The object hash code.
	 */
	public final int hashCode() {
		// Identity hash: a hash lookup finds only this very instance, and readResolve maps
		// deserialized copies back to it.
		return System.identityHashCode(this);
	}

	/**
	 * Gets the object display string.
	 * @return The object representation that can be used in application traces.
	 */
	public final String toString() {
		final String name = getName();
		final int value = getValue();

		StringBuffer buffer = new StringBuffer();
		// Falls back to the class name without its package, e.g. Process(2).
		buffer.append(name != null ? name : friendlyName(getClass()));
		buffer.append('(');
		buffer.append(value);
		buffer.append(')');
		return buffer.toString();
	}

	/**
	 * Compares this object with the specified one for order.
	 * Returns a negative integer, zero, or a positive integer as this object
	 * is less than, equal to, or greater than the specified object.
	 * @param object The compared object.
	 * @throws NullPointerException If <code>object</code> is null.
	 * @throws ClassCastException If the specified object's type is not conform to objet's class.
	 * @return The comparison result: negative if less, zero if equals, positive if greater.
	 */
	public final int compareTo(final Object object) throws NullPointerException, ClassCastException {
		final Class this_class   = getClass();
		final Class object_class = object.getClass();

		if (this_class != object_class) {
			throw new ClassCastException("unable to compare instance of " + this_class.getName() + " to instances of " + object_class.getName());
		}
		// Orders by value only; constants sharing a value compare as 0.
		return getValue() - ((TypeSafeEnum)object).getValue();
	}

	/**
	 * Disables the enum object cloning.
	 * @throws CloneNotSupportedException Always thrown.
	 */
	protected final Object clone() throws CloneNotSupportedException {
		throw new CloneNotSupportedException("TypeSafeEnum objects are not cloneable");
	}

	//======================================================================
	//  PROTECTED SERVICES

	protected TypeSafeEnum() {
		// Takes the next value from a per-class counter, so constants A(), B(10), C() constructed
		// in that order get 0, 10 and 11.
		value = getRegistryEntry(getClass()).getValue();
	}

	protected TypeSafeEnum(int value) {
		// Sets this value and restarts the counter just after it.
		this.value = getRegistryEntry(getClass()).getValue(value);
	}

	protected TypeSafeEnum(final TypeSafeEnum value) {
		// Shares the other constant's value without advancing the counter; the name still comes
		// from this class's own field.
		this.value = value.value;
	}

	//======================================================================
	//  SERIALIZATION SERVICES

	/**
	 * Serializes only the enum name.
	 */
	private final void writeObject(final ObjectOutputStream outputStream) throws IOException {
		// Only the name crosses the stream; readResolve then supplies the live constant, value
		// included.
		outputStream.writeObject(getName());
	}

	/**
	 * Deserializes only the enum name.
	 */
	private final void readObject(final ObjectInputStream inputStream) throws IOException, ClassNotFoundException {
		name = (String) inputStream.readObject();
	}

	/**
	 * Resolves deserialized instance to the visible one, because enums are
	 * static typed and do not allow for automatic instantiations.
	 */
	private final Object readResolve() throws ObjectStreamException {
		// Returns the constant held by the public field with the deserialized name, keeping one
		// instance per constant. getField also finds public inherited fields. An unknown name
		// becomes InvalidObjectException.
		try {
			final Class type = getClass();
			return type.getField(name).get(type);
		} catch (NoSuchFieldException exception) {
			throw (InvalidObjectException)new InvalidObjectException("failed to resolve object").initCause(exception);
		} catch (IllegalAccessException exception) {
			throw (InvalidObjectException)new InvalidObjectException("failed to resolve object").initCause(exception);
		}
	}

	//======================================================================
	//  PRIVATE SERVICES

	private transient volatile static Map registry; // class pointer associated to RegistryEntry instance

	private transient String   name;  // initially null, set on access to getName()
	/**
	 * Boxed so equals() compares Integer objects; assigned once, in the constructor.
	 */
	private final transient Integer value;

	// Lazily fills the by-name map from the public static final fields of the class.
	private static final Map getByName(final Class type) {
		final Map byName = getRegistryEntry(type).getByName();

		// Filled only while empty: the first call scans and later calls return the cached map. A
		// class without constants is rescanned on every call.
		if (byName.isEmpty()) {
			final Field[] fields = type.getDeclaredFields();
			FOR: for (int index=0; index<fields.length; index++) {
				final int modifiers = fields[index].getModifiers();

				// Perform this test: public static final XXX enum;
				if (!Modifier.isStatic(modifiers) ||
				    !Modifier.isFinal(modifiers)  ||
				    !Modifier.isPublic(modifiers)  ) {

					continue FOR; // reject other cases
				}

				try {
					final Object value = fields[index].get(type);
					if (value instanceof TypeSafeEnum) {
						final TypeSafeEnum enumerate = (TypeSafeEnum)value;
						if (enumerate.name == null) {
							enumerate.name = fields[index].getName();
						}
						byName.put(enumerate.name, enumerate);
					}
				} catch (IllegalAccessException erroneous) {
					// Inaccessible field: skipped
				}
			}
		}
		return byName;
	}

	// Lazily fills the by-value map from the public static final fields of the class.
	private static final Map getByOrdinal(final Class type) {
		final Map byOrdinal = getRegistryEntry(type).getByOrdinal();

		// Constants sharing a value end up in one list, in declared-field order.
		if (byOrdinal.isEmpty()) {
			final Field[] fields = type.getDeclaredFields();
			FOR: for (int index=0; index<fields.length; index++) {
				final int modifiers = fields[index].getModifiers();

				// Perform this test: public static final XXX enum;
				if (!Modifier.isStatic(modifiers) ||
				    !Modifier.isFinal(modifiers)  ||
				    !Modifier.isPublic(modifiers)  ) {

					continue FOR; // reject other cases
				}

				try {
					final Object value = fields[index].get(type);
					if (value instanceof TypeSafeEnum) {
						final TypeSafeEnum enumerate = (TypeSafeEnum)value;
						if (enumerate.name == null) {
							enumerate.name = fields[index].getName();
						}

						enumerate.getValue();
						List matchingList = (List)byOrdinal.get(enumerate.value);
						if (matchingList == null) {
							matchingList = new ArrayList();
							byOrdinal.put(enumerate.value, matchingList);
						}
						matchingList.add(enumerate);
					}
				} catch (IllegalAccessException erroneous) {
					// Inaccessible field: skipped
				}
			}
		}
		return byOrdinal;
	}

	private static final synchronized RegistryEntry getRegistryEntry(final Class type) {
		RegistryEntry entry;
		// Creates the registry on first use; each runtime class gets its own entry, so counters
		// and maps are per enum class.
		if (registry == null) {
			registry = new HashMap();
			registry.put(type, entry = new RegistryEntry());

		} else {
			entry = (RegistryEntry)registry.get(type);
		}
		if (entry == null) {
			registry.put(type, entry = new RegistryEntry());
		}
		return entry;
	}

	private static final String friendlyName(final Class type) {
		final String wholeName = type.getName();
		final Package samePackage = type.getPackage();
		final String samePackageName = samePackage == null ? "" : samePackage.getName();
		// Strips the package and its dot: p.q.Outer$Inner gives Outer$Inner.
		return samePackageName.length() == 0 ? wholeName : wholeName.substring(samePackageName.length() + 1);
	}

	/**
	 * Per-class state: the two lookup maps, created on first use, and the counter giving the next
	 * default value.
	 */
	private static class RegistryEntry {

		private Map   byName;
		private Map   byOrdinal;
		private int   value;

		final Map getByName() {
			if (byName == null) {
				byName = new HashMap();
			}
			return byName;
		}

		final Map getByOrdinal() {
			if (byOrdinal == null) {
				byOrdinal = new HashMap();
			}
			return byOrdinal;
		}

		final Integer getValue() {
			return getValue(value);
		}

		/**
		 * Returns value boxed and makes value + 1 the next default.
		 */
		final Integer getValue(final int value) {
			final Integer boxedValue = new Integer(value);
			this.value = value + 1;
			return boxedValue;
		}

	}

}
