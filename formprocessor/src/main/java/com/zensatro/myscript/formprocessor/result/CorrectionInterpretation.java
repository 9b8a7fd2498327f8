package com.zensatro.myscript.formprocessor.result;

import com.zensatro.myscript.formprocessor.httpclient.ResultID;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Interpretation created when a user validates or corrects some field value (this kind of interpretation always has
 * only one possible value).
 */
public class CorrectionInterpretation extends Interpretation {

    public static final String DEFAULT_CONFIGURATION_ID = "";
    /**
     * A single score of 1.0, matching the single value this interpretation holds. Callers can pass
     * it as the scores argument.
     */
    public static final float[] DEFAULT_SCORES = new float[] { 1.0f };

    private final String configurationID;
    private final ResultID resultID;
    private final String username;
    private final Map<String, String> properties;
    private final String interpretationValue;
    private final CorrectionMethod correctionMethod;
    /**
     * Held as Long rather than long, so correction and validation times may be null when not
     * known.
     */
    private final Long correctionTime;
    private final ValidationMethod validationMethod;
    private final Long validationTime;
    private final float[] scores;

    /**
     * Creates a new CorrectionInterpretation object.
     *
     * @param configurationID     The identifier of the parse configuration used to produce the result.
     * @param resultID            The identifier of the result that was corrected.
     * @param username            The username of the user that corrected the value.
     * @param properties          The properties.
     * @param interpretationValue The final value after correction.
     * @param correctionMethod    The correction method.
     * @param correctionTime      The time spent to correct the value.
     * @param validationMethod    The validation method.
     * @param validationTime      The time spent to validate the value.
     * @param scores              The recognition scores.
     */
    public CorrectionInterpretation(String configurationID, ResultID resultID, String username, Map<String, String> properties,
                                    String interpretationValue, CorrectionMethod correctionMethod, Long correctionTime,
                                    ValidationMethod validationMethod, Long validationTime, float[] scores) {
        super();
        // Every argument is stored as given. The properties map and the scores array stay shared
        // with the caller, so later changes to them show through the getters.
        this.configurationID = configurationID;
        this.resultID = resultID;
        this.username = username;
        this.properties = properties;
        this.interpretationValue = interpretationValue;
        this.correctionMethod = correctionMethod;
        this.correctionTime = correctionTime;
        this.validationMethod = validationMethod;
        this.validationTime = validationTime;
        this.scores = scores;
    }

    @Override
    public String getConfigurationID() {
        return configurationID;
    }

    @Override
    public List<FieldResultRef> getFieldResultReferences() {
        // A correction points at no other field result. This is always the empty immutable list,
        // so resolveFieldResultReferences does nothing here.
        return Collections.emptyList();
    }

    @Override
    public float[] getScores() {
        return scores;
    }

    /**
     * Gets the final value after correction.
     *
     * @inheritDoc
     */
    @Override
    public Object getValue() {
        // This is the same string as getInterpretationValue, typed as Object to meet the base
        // contract. The inherited toString returns it, or null when it is null.
        return interpretationValue;
    }

    /**
     * Gets the correction method.
     *
     * @return The correction method.
     */
    public CorrectionMethod getCorrectionMethod() {
        return correctionMethod;
    }

    /**
     * Gets the time spent to correct the value.
     *
     * @return The time spent to correct the value.
     */
    public Long getCorrectionTime() {
        return correctionTime;
    }

    /**
     * Gets the final value after correction.
     *
     * @return The final value after correction.
     */
    public String getInterpretationValue() {
        return interpretationValue;
    }

    /**
     * Gets the properties.
     *
     * @return The properties.
     */
    public Map<String, String> getProperties() {
        return properties;
    }

    /**
     * Gets the identifier of the result that was corrected.
     *
     * @return The identifier of the result that was corrected.
     */
    public ResultID getResultID() {
        return resultID;
    }

    /**
     * Gets the username of the user that corrected the value.
     *
     * @return The username of the user that corrected the value.
     */
    public String getUsername() {
        return username;
    }

    /**
     * Gets the validation method.
     *
     * @return The validation method.
     */
    public ValidationMethod getValidationMethod() {
        return validationMethod;
    }

    /**
     * Gets the time spent to validate the value.
     *
     * @return The time spent to validate the value.
     */
    public Long getValidationTime() {
        return validationTime;
    }
}
