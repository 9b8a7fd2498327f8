package com.zensatro.myscript.formprocessor.result;

/**
 * Interpretation candidate used in conjunction with the HWRInterpretation. Each candidate represents one possible
 * value for the handwriting associated to the parent object.
 */
public class HWRInterpretationCandidate {

    /**
     * equals and hashCode are not overridden, so HWRInterpretation finds a candidate by identity,
     * not by value.
     */
    public HWRInterpretationCandidate(String value, float[] scores) {
        super();
        this.value = value;
        this.scores = scores;
    }

    /**
     * Gets the candidate value.
     *
     * @return The candidate value.
     */
    public final String getValue() {
        return value;
    }

    /**
     * Gets the scores.
     *
     * @return The scores.
     */
    public final float[] getScores() {
        return scores;
    }

    /**
     * Converts to string.
     *
     * @return The candidate value.
     */
    @Override
    public final String toString() {
        // Returns null when built with a null value.
        return value;
    }

    private final String value;
    private final float[] scores;
}
