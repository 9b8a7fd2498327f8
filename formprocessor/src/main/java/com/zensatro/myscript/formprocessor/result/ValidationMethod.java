package com.zensatro.myscript.formprocessor.result;

/**
 * Validation method. */
public enum ValidationMethod
{
    /** Unknown validation method. */
    UNKNOWN,
    /** Explicit validation. */
    EXPLICIT,
    /** Implicit validation. */
    IMPLICIT
}
