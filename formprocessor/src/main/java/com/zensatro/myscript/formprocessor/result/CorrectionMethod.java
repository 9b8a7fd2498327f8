package com.zensatro.myscript.formprocessor.result;

/**
 * Describes the method used by a user to correct a field.
 * 
 * @see FieldResultCorrection
 */
public enum CorrectionMethod {

    /**
     * <i>unknown</i> method.
     */
    UNKNOWN,

    /**
     * <i>full retyping</i> method, entire value is typed again in the correction panel.
     */
    FULL_RETYPING,

    /**
     * <i>partial retyping</i> method, part of value is corrected in the correction panel (incomplete sub-value typed
     * again or recognition candidate partially modified).
     */
    PARTIAL_RETYPING,

    /**
     * <i>candidate selection</i> method, value was selected from recognition candidates (eventually modified).
     */
    CANDIDATE_SELECTION

}
