package com.zensatro.myscript.formprocessor.ink;

/**
 * String value. The string value is one of the implementations of {@link Value}, holding a text.<br>
 * <br>
 * Read as a decimal, integer or boolean, the text is parsed as {@link Value#set(String)} parses it (text that fits
 * none of the forms reads as 0); numbers and booleans set into it are kept in their sibling's string form.
 *
 * @see Value
 */
public final class StringValue extends Value {

    /**
     * Constructs a string value holding the empty string.
     */
    public StringValue() {
        value = "";
    }

    /**
     * Constructs a string value holding the given text.
     *
     * @param value the text.
     */
    public StringValue(final String value) {
        this.value = value;
    }

    @Override
    public ValueType getType() {
        return ValueType.STRING;
    }

    @Override
    public float getAsDecimal() {
        return new DecimalValue().set(value).getAsDecimal();
    }

    @Override
    public long getAsInteger() {
        return new IntegerValue().set(value).getAsInteger();
    }

    @Override
    public boolean getAsBoolean() {
        return new BooleanValue().set(value).getAsBoolean();
    }

    @Override
    public String getAsString() {
        return value;
    }

    @Override
    public Value set(final float decimalValue) {
        this.value = new DecimalValue(decimalValue).getAsString();
        return this;
    }

    @Override
    public Value set(final long integerValue) {
        this.value = new IntegerValue(integerValue).getAsString();
        return this;
    }

    @Override
    public Value set(final boolean booleanValue) {
        this.value = new BooleanValue(booleanValue).getAsString();
        return this;
    }

    @Override
    public Value set(final String stringValue) {
        // kept as it is: the text is not parsed
        this.value = stringValue;
        return this;
    }

    @Override
    public Value set(final Value value) {
        this.value = value.getAsString();
        return this;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj)
            return true;
        if (obj == null || !obj.getClass().equals(getClass()))
            return false;
        return value.equals(((StringValue) obj).value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    /**
     * Stores the value.
     */
    private String value;

}
