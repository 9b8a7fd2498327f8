package com.zensatro.myscript.formprocessor.result;

import com.zensatro.myscript.formprocessor.httpclient.FieldName;
import com.zensatro.myscript.formprocessor.httpclient.InstanceID;
import com.zensatro.myscript.formprocessor.httpclient.ResultID;

import java.sql.Timestamp;

/**
 * Represents a calculated or augmented value of a field within a form instance.
 * <p>
 * The calculated/augmented value is represented in several string fields, some of which may be appropriate to display
 * to the user. Each FieldResult is associated with an optional Interpretation object, which contains further details
 * about the source of the calculated value.
 * </p>
 */
public class FieldResult {

    /**
     * Creates a new FieldResult object.
     * 
     * @param resultID             The result identifier
     * @param instanceID           The identifier of the form instance containing the field
     * @param fieldName            The field name.
     * @param source               The result source
     * @param creationTime         The result creation time
     * @param interpretationValue  The interpretation value.
     * @param outputValue          The output value.
     * @param interpretationStatus The interpretation status.
     * @param validationStatus     The validation status.
     * @param interpretation       The interpretation.
     */
    public FieldResult(ResultID resultID, InstanceID instanceID, FieldName fieldName, ResultSource source,
            Timestamp creationTime, String interpretationValue, String outputValue,
            InterpretationStatus interpretationStatus, ValidationStatus validationStatus,
            Interpretation interpretation) {
        // All fields are final and have no setters, so the object is fixed once built. The
        // interpretation may be null.
        super();
        this.resultID = resultID;
        this.instanceID = instanceID;
        this.fieldName = fieldName;
        this.source = source;
        this.creationTime = creationTime;
        this.interpretationValue = interpretationValue;
        this.outputValue = outputValue;
        this.interpretationStatus = interpretationStatus;
        this.validationStatus = validationStatus;
        this.interpretation = interpretation;
    }

    /**
     * Gets the result's identifier.
     *
     * @return The result's identifier.
     */
    public final ResultID getResultID() {
        // FieldResultRef.setFieldResult compares this ID and getFieldName with equals against its
        // own target. Both must match for a result to be attached to a reference.
        return resultID;
    }

    /**
     * Gets the identifier of the form instance containing the field.
     *
     * @return The instance identifier.
     */
    public final InstanceID getInstanceID() {
        return instanceID;
    }

    /**
     * Gets the date and time when the result was created or updated.
     *
     * @return The result creation time.
     */
    public final Timestamp getCreationTime() {
        // The Timestamp instance is returned as stored, not copied.
        return creationTime;
    }

    /**
     * Gets the field name.
     *
     * @return The field name.
     */
    public final FieldName getFieldName() {
        return fieldName;
    }

    /**
     * Gets the interpretation or the ink capture from which the {@code interpretationValue} and the
     * {@code outputValue} are obtained.
     *
     * @return The interpretation or the ink capture.
     */
    public final Interpretation getInterpretation() {
        // May be null when no interpretation fits. FieldResultRef and FieldResultCorrection read
        // only interpretationValue, never this object.
        return interpretation;
    }

    /**
     * Gets the interpretation status.
     *
     * @return The interpretation status.
     */
    public final InterpretationStatus getInterpretationStatus() {
        return interpretationStatus;
    }

    /**
     * Gets the {@code interpretationValue} is the <i>ideal rendering of the handwritten input</i> (recognition phase).
     *
     * @return The interpretation value.
     */
    public final String getInterpretationValue() {
        // This is the fallback for FieldResultCorrection.getInterpretationValue and
        // FieldResultRef.getInterpretationValue when they hold no override of their own.
        return interpretationValue;
    }

    /**
     * Gets the {@code outputValue} is the <i>ideal rendering of the value meant to be placed in the output data</i>
     * (interpretation phase).
     *
     * @return The output value.
     */
    public final String getOutputValue() {
        return outputValue;
    }

    /**
     * Gets the result source.
     *
     * @return The result source.
     */
    public final ResultSource getSource() {
        return source;
    }

    /**
     * Gets the validation status.
     *
     * @return The validation status.
     */
    public final ValidationStatus getValidationStatus() {
        return validationStatus;
    }

    private final ResultID           resultID;            // Field Result ID
    private final InstanceID         instanceID;          // Form instance ID
    private final FieldName          fieldName;           // Field name
    private final ResultSource       source;              // Source of this result
    private final Timestamp          creationTime;        // Date and time when the result was created or updated
    private final String             interpretationValue; // Represents the ideal strokes rendering of the interpretation
    private final String             outputValue;         // Represents the ideal strokes rendering of all values part of the semantic
    private final InterpretationStatus interpretationStatus;  // Status of the interpretation (safety)
    private final ValidationStatus   validationStatus;    // Status of the validation (certainty)
    private final Interpretation     interpretation;      // Associated interpretation (when fitting)
}
