package com.zensatro.myscript.engine;

/**
 * clear declares no exception. setSource and getSource throw IllegalStateException once this
 * consumer is disposed, and setSource throws InvalidObjectException for an input that is not
 * valid.
 */
public interface IInputConsumer extends IInput
{
    /**
     * Clear the input data associated to this {@link IInputConsumer}.
     * 
     * @param cleanParsedInks  if {@code true}, the whole buffer is cleared
     */
    void clear(boolean cleanParsedInks);
    
    /**
     * Set which source will feed this {@link IInputConsumer}.
     *
     * @param source  the source to set
     * 
     * @throws IllegalStateException    This {@link IInputConsumer} has been disposed
     * @throws InvalidObjectException   source is not a valid input
     */
    void setSource(IInput source) throws IllegalStateException, InvalidObjectException;
    
    /**
     * @return the input feeding this {@link IInputConsumer}.
     * 
     * @throws IllegalStateException    This {@link IInputConsumer} has been disposed
     */
    IInput getSource() throws IllegalStateException;
}
