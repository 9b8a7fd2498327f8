package com.zensatro.myscript.engine;

import com.zensatro.myscript.internal.engine.IStructuredInputInvoker;

/**
 * Common base of the structured input wrappers: input units, strings and handwriting
 * recommendations go through one shared invoker.
 */
public abstract class StructuredInput extends Input implements IStructuredInput
{
    private static final IStructuredInputInvoker iStructuredInputInvoker;

    @Override
    public final void setHandwritingRecommendations(final HandwritingRecommendations handwritingRecommendations)
        throws IllegalStateException, NullPointerException
    {
        iStructuredInputInvoker.setHandwritingRecommendations(this, handwritingRecommendations);
    }

    @Override
    public final void startInputUnit(final InputUnit type)
        throws IllegalStateException, NullPointerException
    {
        iStructuredInputInvoker.startInputUnit(this, type);
    }

    @Override
    public final void endInputUnit(final InputUnit type)
        throws IllegalStateException, NullPointerException, UnmatchedInputUnitException
    {
        iStructuredInputInvoker.endInputUnit(this, type);
    }

    /**
     * The text goes to the engine as UTF-8, in its default charset.
     */
    @Override
    public final void addString(final String text)
        throws IllegalStateException, NullPointerException, IllegalArgumentException
    {
        iStructuredInputInvoker.addString(this, text);
    }

    @Override
    public final void addString(final Charset charset, final byte[] text)
        throws IllegalStateException, NullPointerException, InvalidObjectException, IllegalArgumentException
    {
        iStructuredInputInvoker.addString(this, charset, text);
    }

    /**
     * Constructor.
     * 
     * @param parentEngine                                   the parent {@link Engine} for this {@link StructuredInput}
     * @param nativeReference                                the native reference of this {@link EngineObject}
     * 
     * @throws NullPointerException      {@code parentEngine} is {@code null}
     * @throws IllegalArgumentException  {@code nativeReference} is invalid
     */
    StructuredInput(final Engine parentEngine, final int nativeReference)
        throws NullPointerException, IllegalArgumentException
    {
        super(parentEngine, nativeReference);
    }

    static
    {
        iStructuredInputInvoker = new IStructuredInputInvoker();
    }
}
