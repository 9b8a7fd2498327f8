package com.zensatro.myscript.engine;

/**
 * Common base of the unstructured input wrappers.
 */
public abstract class UnstructuredInput extends Input implements IUnstructuredInput
{
    /**
     * Constructor.
     * 
     * @param parentEngine                                   the parent {@link Engine} for this {@link UnstructuredInput}
     * @param nativeReference                                the native reference of this {@link EngineObject}
     * 
     * @throws NullPointerException      {@code parentEngine} is {@code null}
     * @throws IllegalArgumentException  {@code nativeReference} is invalid
     */
    UnstructuredInput(final Engine parentEngine, final int nativeReference)
        throws NullPointerException, IllegalArgumentException
    {
        super(parentEngine, nativeReference);
    }
}
