package com.zensatro.myscript.formprocessor.result;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * FieldResultCorrection objects hold the correction data for a field: the corrected interpretation value, the
 * correction and validation methods and times, the corrector's username and additional properties.
 */
public class FieldResultCorrection {

    /**
     * Marks correction and validation times not yet given. A real time of 0 ms cannot be told
     * apart from it.
     */
    public static final long UNKNOWN_TIME = 0;

    /**
     * This is the only way to build one, since the constructor is private. The correction starts
     * with no new value, no methods, and both times at UNKNOWN_TIME.
     */
    public static final FieldResultCorrection create(FieldResult fieldResult, String username) {
        return new FieldResultCorrection(fieldResult, username);
    }

    // ----------------------------------------------------------------------------------------------------------------
    // Constructor -- INTERNAL (hidden)
    // ----------------------------------------------------------------------------------------------------------------

    /**
     * Creates a new FieldResultCorrection object associated to the provided field result and username. The default
     * correction value is the interpretation value of the field result.
     *
     * @param fieldResult The field result to correct.
     * @param username    The used name of the corrector.
     */
    private FieldResultCorrection(FieldResult fieldResult, String username) {
        // There is no null check here. getInterpretationValue reads from this field result when no
        // new value is set, so a null fails there with NullPointerException.
        this.fieldResult = fieldResult;

        this.username = username;
        // null means no value correction yet, which makes getInterpretationValue fall back to the
        // field result's value.
        this.newValue = null;

        this.correctionMethod = null;
        this.correctionTime = UNKNOWN_TIME;
    }

    // ----------------------------------------------------------------------------------------------------------------
    // Basic Information
    // ----------------------------------------------------------------------------------------------------------------

    /**
     * Gets the field result resulting from the calculation of the field, on which corrections are applied.
     *
     * @return The field result.
     */
    public final FieldResult getFieldResult() {
        return fieldResult;
    }

    /**
     * Sets the username of the corrector or validator. Default value is the username provided to the constructor.
     *
     * @param username The username to set.
     */
    public final void setUsername(String username) {
        this.username = username;
    }

    /**
     * Gets the username of the corrector or validator. Default value is the username provided to the constructor.
     *
     * @return The username of the corrector or validator.
     */
    public final String getUsername() {
        return username;
    }

    // ----------------------------------------------------------------------------------------------------------------
    // Properties
    // ----------------------------------------------------------------------------------------------------------------

    /**
     * Adds a property to this correction.
     *
     * @param name  The name identifying this property in the scope of this correction. The name must match the
     *              following rule : "[a-zA-Z0-9]+(-[a-zA-Z0-9]+)*".
     * @param value The string value associated to the property.
     *
     * @throws NullPointerException     Throws a NullPointerException if {@code name} is equal to {@code null}.
     * @throws IllegalArgumentException Throws a IllegalArgumentException if {@code name} does not match the following
     *                                  rule : "[a-zA-Z0-9]+(-[a-zA-Z0-9]+)*".
     */
    public final void setProperty(String name, String value) throws NullPointerException, IllegalArgumentException {
        // check the name
        if (name == null) {
            // This check runs before the regex so that a null name gets this message instead of a
            // bare failure from matches.
            throw new NullPointerException("invalid name: null is not allowed");
        }
        // The whole string must match: groups of letters and digits joined by single hyphens. For
        // example, "page-2" passes, while "-a", "a--b" and "a_b" fail.
        if (!name.matches("[a-zA-Z0-9]+(-[a-zA-Z0-9]+)*")) {
            throw new IllegalArgumentException("invalid name: syntax error");
        }

        // put the key/property
        properties.put(name, value);
    }

    /**
     * Gets a property in this correction.
     *
     * @param name The name identifying this property in the scope of this correction.
     *
     * @return The string value associated to the property or {@code null} if there is no property associated to the
     *         name.
     */
    public final String getProperty(String name) {
        // TreeMap uses natural ordering, so a null name throws NullPointerException here instead
        // of returning null.
        return properties.get(name);
    }

    /**
     * Gets an iterator through the properties in this correction.
     *
     * @return An iterator through the properties in this correction.
     */
    public final Iterator<Map.Entry<String, String>> getProperties() {
        // Entries come in ascending name order because the map is a TreeMap. The iterator is
        // backed by the map, so removing through it removes the property.
        return properties.entrySet().iterator();
    }

    // ----------------------------------------------------------------------------------------------------------------
    // Interpretation Value Correction
    // ----------------------------------------------------------------------------------------------------------------

    /**
     * Changes the interpretation value to a new value. A correction method and a time can be specified. This method
     * will override a previous interpretation value correction, if any.
     *
     * @param newValue         The new interpretation value.
     * @param correctionMethod The correction method.
     * @param correctionTime   The correction time in milliseconds.
     */
    public final void changeInterpretationValue(String newValue, CorrectionMethod correctionMethod,
                                                long correctionTime) {
        // Passing null as newValue undoes the value change for getInterpretationValue but keeps
        // the method and time given here.
        this.newValue = newValue;
        this.correctionMethod = correctionMethod;
        this.correctionTime = correctionTime;
    }

    /**
     * Gets the corrected interpretation of the field or its default interpretation value if no correction was provided.
     *
     * @return The corrected interpretation of the field, or its default.
     */
    public final String getInterpretationValue() {
        // Any non-null value counts as a correction and hides the field result's value.
        if (newValue != null) {
            return newValue;
        }
        return fieldResult.getInterpretationValue();
    }

    /**
     * Gets the correction method. Method is only defined if an interpretation value correction was applied.
     *
     * @return The correction method.
     */
    public final CorrectionMethod getCorrectionMethod() {
        return correctionMethod;
    }

    /**
     * Gets the correction time. Time is only defined if an interpretation value correction was applied.
     *
     * @return The correction time, in ms.
     */
    public final long getCorrectionTime() {
        return correctionTime;
    }

    // ----------------------------------------------------------------------------------------------------------------
    // Interpretation Value Validation
    // ----------------------------------------------------------------------------------------------------------------

    /**
     * Validates the field interpretation value. A validation method and a time can be specified. This method will
     * override a previous interpretation value validation, if any.
     *
     * @param validationMethod The validation method.
     * @param validationTime   The validation time in milliseconds.
     */
    public final void validateInterpretationValue(ValidationMethod validationMethod, long validationTime) {
        // Independent of changeInterpretationValue: a correction can be validated, changed, or
        // both. Each call replaces only its own method and time pair.
        this.validationMethod = validationMethod;
        this.validationTime = validationTime;
    }

    /**
     * Gets the validation method.
     *
     * @return The validation method.
     */
    public final ValidationMethod getValidationMethod() {
        // null until validateInterpretationValue is called.
        return validationMethod;
    }

    /**
     * Gets the validation time in milliseconds.
     *
     * @return The validation time.
     */
    public final long getValidationTime() {
        // 0 until validateInterpretationValue is called, since the field is never otherwise
        // initialised. That is the same value as UNKNOWN_TIME.
        return validationTime;
    }

    // ----------------------------------------------------------------------------------------------------------------
    // Internal Data
    // ----------------------------------------------------------------------------------------------------------------

    private final FieldResult fieldResult;

    private String username;

    /**
     * Sorted by name, so iteration order depends only on the names set.
     */
    private final Map<String, String> properties = new TreeMap<String, String>();

    private String newValue;
    private CorrectionMethod correctionMethod;
    private long correctionTime;

    private ValidationMethod validationMethod;
    private long validationTime;

}
