package com.zensatro.myscript.formprocessor.common;

/**
 * To use in order to generically invoke a listener
 */
public interface IListenerInvoker<T> {

    /**
     * Receives each listener to notify; any exception thrown here goes back to the caller.
     */
    public void invoke(T listener) throws Exception;
}
