package com.zensatro.myscript.engine;

/**
 * An object holding a native resource that its owner releases with dispose.
 */
public interface IDisposable
{
    /**
     * Releases the native resource. Safe to call repeatedly.
     */
    void dispose();

    /**
     * @return {@code true} once this object has been disposed of
     */
    boolean isDisposed();
}
