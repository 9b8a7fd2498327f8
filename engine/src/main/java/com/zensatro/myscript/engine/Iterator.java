package com.zensatro.myscript.engine;

import com.zensatro.myscript.internal.engine.IIteratorInvoker;

import java.util.NoSuchElementException;

/**
 * Cursor over engine results. It is not a java.util.Iterator: it has no hasNext and advances in
 * place.
 */
public abstract class Iterator extends EngineObject
{
    private final static IIteratorInvoker iIteratorInvoker;
    
    /**
     * Test before each step: loop while !isAtEnd(), read the current item, then call next.
     */
    public final boolean isAtEnd()
        throws IllegalStateException
    {
        return iIteratorInvoker.isAtEnd(this);
    }
    
    /**
     * Declares NoSuchElementException for stepping past the end, so call isAtEnd first.
     */
    public final void next()
        throws IllegalStateException, NoSuchElementException
    {   
        iIteratorInvoker.next(this);
    }
    
    /**
     * Constructor.
     * 
     * @param parentEngine                                   the parent {@link Engine} for this {@link Iterator}
     * @param nativeReference                                the native reference of this {@link Iterator}
     * 
     * @throws NullPointerException      {@code parentEngine} is {@code null}
     * @throws IllegalArgumentException  {@code nativeReference} is invalid
     */
    protected Iterator(final Engine parentEngine, final int nativeReference)
        throws NullPointerException, IllegalArgumentException 
    {
        super(parentEngine, nativeReference);
    }
    
    static
    {
        iIteratorInvoker = new IIteratorInvoker();
    }
}
