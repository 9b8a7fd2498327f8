package com.zensatro.myscript.engine;

import com.zensatro.myscript.internal.engine.IInputInvoker;

/**
 * Common base of the input wrappers. clear is final here, so every subclass shares this one
 * behaviour.
 */
public abstract class Input extends EngineObject implements IInput
{
    private static final IInputInvoker iInputInvoker;
    
    /**
     * With cleanParsedInks true the whole buffer is cleared. The flag is passed through unchanged.
     */
    @Override
    public final void clear(final boolean cleanParsedInks) throws IllegalStateException
    {
        iInputInvoker.clear(this, cleanParsedInks);
    }
    
    /**
     * Constructor.
     * 
     * @param parentEngine                                   the parent {@link Engine} for this {@link Input}
     * @param nativeReference                                the native reference of this {@link EngineObject}
     * 
     * @throws NullPointerException      {@code parentEngine} is {@code null}
     * @throws IllegalArgumentException  {@code nativeReference} is invalid
     */
    Input(final Engine parentEngine, final int nativeReference)
        throws NullPointerException, IllegalArgumentException
    {
        super(parentEngine, nativeReference);
    }
    
    static 
    {
        iInputInvoker = new IInputInvoker();
    }
}
