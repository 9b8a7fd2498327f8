package com.zensatro.myscript.formprocessor.common;

/**
 * Simple interface to enable a listener to follow a process progression
 */
public interface IProgressListener {

    /**
     * Receives the completed proportion of the process; the caller sets the scale.
     */
    public void reportProgress(float proportion);
}
