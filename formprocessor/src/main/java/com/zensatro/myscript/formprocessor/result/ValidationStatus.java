package com.zensatro.myscript.formprocessor.result;

/**
 * Validation status. */
public enum ValidationStatus
{
    /** No validation status. */
    NONE,
    /** The item is invalid. */
    INVALID,
    /** The item is valid. */
    VALID
}
