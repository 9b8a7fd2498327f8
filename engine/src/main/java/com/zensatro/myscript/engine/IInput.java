package com.zensatro.myscript.engine;

/**
 * A source of input (strokes, and for structured input also units and strings) that an
 * {@link IInputConsumer} reads.
 */
public interface IInput extends IEngineObject
{
    /**
     * Clear the input data of this {@link IInput}.
     * 
     * @param cleanParsedInks  if {@code true}, the whole buffer is cleared
     */
    void clear(boolean cleanParsedInks);
}
