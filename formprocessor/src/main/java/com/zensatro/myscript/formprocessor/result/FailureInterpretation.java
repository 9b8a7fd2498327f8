package com.zensatro.myscript.formprocessor.result;

import java.util.Collections;
import java.util.List;

/**
 * Interpretation used to identify calculation failures when they can be assigned to a single field.
 */
public class FailureInterpretation extends Interpretation {

    public static final String DEFAULT_CONFIGURATION_ID = "";

    private final String configurationID;
    private final String message;

    /**
     * Creates a new FailureInterpretation object.
     *
     * @param configurationID The identifier of the parse configuration used to produce the result.
     * @param message         The error message.
     */
    public FailureInterpretation(String configurationID, String message) {
        super();
        this.configurationID = configurationID;
        this.message = message;
    }

    @Override
    public String getConfigurationID() {
        return configurationID;
    }

    @Override
    public List<FieldResultRef> getFieldResultReferences() {
        // Failures reference no other fields, so resolving references does nothing.
        return Collections.emptyList();
    }

    @Override
    public float[] getScores() {
        // No scores and no value: a failure carries only its message.
        return null;
    }

    /**
     * Always returns {@code null}.
     */
    @Override
    public Object getValue() {
        // Because of this, the inherited toString also returns null rather than any text.
        return null;
    }

    /**
     * Gets the error message.
     *
     * @return The error message.
     */
    public final String getMessage() {
        return message;
    }

}
