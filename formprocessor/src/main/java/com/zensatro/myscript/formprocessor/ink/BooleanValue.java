package com.zensatro.myscript.formprocessor.ink;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Boolean value. The boolean value is one of the implementations of {@link Value}, holding a logical value.<br>
 * <br>
 * The value can be initialized with {@code true} or {@code false} or with any other value by calling one of the
 * {@code set} method. Decimal or integer values equal to zero are considered as logical {@code false} value, and
 * logical {@code true} value in any other case.
 *
 *
 * @see Value
 */
public final class BooleanValue extends Value {

    /**
     * Constructs a boolean value with logical value {@code false}.
     */
    public BooleanValue() {
        value = false;
    }

    /**
     * Constructs a boolean value with the given logical value.
     *
     * @param value the logical value.
     */
    public BooleanValue(final boolean value) {
        this.value = value;
    }

    /*-
     * -------
     * Casting
     * -------
     */

    /**
     * Parses a boolean value from its string representation.
     *
     * @param string the boolean value string representation.
     * @return the parsed value.
     * @throws IllegalArgumentException if the string cannot be parsed.
     */
    public static final BooleanValue parse(final String string) throws IllegalArgumentException {
        // filter out matching boolean strings
        final Matcher matcher = pattern.matcher(string);
        if (!matcher.matches())
            throw new IllegalArgumentException("invalid boolean value: \"" + string + "\"");
        // matches() requires the whole string, so text with spaces or other words fails. Group 1
        // is non-null only when the true alternative matched.
        return new BooleanValue(matcher.group(1) != null);
    }

    @Override
    public ValueType getType() {
        return ValueType.BOOLEAN;
    }

    @Override
    public float getAsDecimal() {
        // false is zero, true is 1
        return value ? 1 : 0;
    }

    @Override
    public long getAsInteger() {
        // false is zero, true is 1
        return value ? 1 : 0;
    }

    @Override
    public boolean getAsBoolean() {
        return value;
    }

    @Override
    public String getAsString() {
        // These letters are accepted again by parse, so the string form round-trips.
        return value ? "T" : "F";
    }

    /*-
     * --------------
     * Initialization
     * --------------
     */

    @Override
    public Value set(final float decimalValue) {
        // zero is false, another value is true
        this.value = decimalValue != 0;
        return this;
    }

    @Override
    public Value set(final long integerValue) {
        // zero is false, another value is true
        this.value = integerValue != 0;
        return this;
    }

    @Override
    public Value set(final boolean booleanValue) {
        this.value = booleanValue;
        return this;
    }

    @Override
    public Value set(final Value value) {
        // Conversion is delegated to the other value's own boolean rule.
        this.value = value.getAsBoolean();
        return this;
    }

    /*-
     * -------------
     * Commons
     * -------------
     */

    @Override
    public boolean equals(final Object obj) {
        if (this == obj)
            return true;
        // Only the exact same class is equal, so other Value types holding an equivalent value are
        // not equal to this one.
        if (obj == null || !obj.getClass().equals(getClass()))
            return false;
        final BooleanValue other = (BooleanValue) obj;
        if (this.value == other.value)
            return true;
        return false;
    }

    @Override
    public int hashCode() {
        // Depends only on the stored flag, matching equals.
        return ((Boolean) value).hashCode();
    }

    /**
     * Stores the value.
     */
    private boolean value;

    // accepts "T", "TRUE", "F" and "FALSE" in any case; group 1 matches the true forms
    private static Pattern pattern = Pattern.compile("([Tt](?:[Rr][Uu][Ee])?)|([Ff](?:[Aa][Ll][Ss][Ee])?)");

    /**
     * Parses a boolean value from its string representation.
     *
     * @param string the {@code BooleanValue} string representation.
     * @return the parsed value.
     * @throws IllegalArgumentException if the string cannot be parsed.
     */
    public static Value valueOf(final String s) {
        return parse(s);
    }

}
