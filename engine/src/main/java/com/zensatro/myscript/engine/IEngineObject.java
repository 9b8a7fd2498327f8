package com.zensatro.myscript.engine;

/**
 * Both getters throw IllegalStateException after dispose. The native reference is a plain int.
 */
public interface IEngineObject extends IDisposable
{
    /**
     * @return the {@link Engine} associated with this object
     * 
     * @throws IllegalStateException    This object has been disposed
     */
    Engine getEngine() throws IllegalStateException;
    
    /**
     * @return the native reference of this object
     *  
     * @throws IllegalStateException    This object has been disposed
     */
    int getNativeReference() throws IllegalStateException;
}
