package com.zensatro.myscript.formprocessor.result;

/**
 * Describes the filling of a field: empty, partially filled or completely filled.
 */
public enum FillStatus {

    /**
     * Empty (no data).
     */
    EMPTY,

    /**
     * Partially filled.
     */
    PARTIAL,

    /**
     * Completely filled.
     */
    COMPLETE

}
