package com.zensatro.myscript.formprocessor.result;

/**
 * Describes the interpretation status, either safe, unsafe, or uninterpreted, depending on the result of the
 * interpretation phase, or simply failed when an interpretation failed.
 */
public enum InterpretationStatus {

    /**
     * Interpretation failed (missing interpreter, timeout...).
     */
    FAILED,

    /**
     * The interpretation is not designed for the content.
     */
    UNINTERPRETED,

    /**
     * The interpretation process guessed that it might have failed.
     */
    UNSAFE,

    /**
     * The interpretation process thinks that it was safe.
     */
    SAFE

}
