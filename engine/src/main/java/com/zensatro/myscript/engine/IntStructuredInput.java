/*
 * Wraps a native structured-input object that takes int coordinates. create asks Library for a
 * native object under the parent engine's reference using the VO_LongStructuredInput tag, and
 * wraps the returned reference. Every guide, resolution and stroke method passes this and its
 * arguments, positionally, to one static invoker shared by all instances. The class stores nothing
 * per instance and checks no call order, so validation and disposal handling happen in the
 * invoker.
 */
package com.zensatro.myscript.engine;

import com.zensatro.myscript.internal.engine.IIntStructuredInputInvoker;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.VO_ENGINE_T;

public final class IntStructuredInput extends StructuredInput implements IIntStructuredInput
{
    /**
     * Shared by all instances and assigned only once, in the static initializer. Calls identify
     * their target by passing this.
     */
    private static final IIntStructuredInputInvoker iIntStructuredInputInvoker; 
    
    public static final IntStructuredInput create(
            final Engine parentEngine)
        throws NullPointerException, IllegalStateException, LimitExceededException, OutOfMemoryException
    {
        // Guards the getNativeReference() call below, so a null engine gives a descriptive
        // exception instead of an unlabelled one.
        if (parentEngine == null)
        {
            throw new NullPointerException("invalid parent engine: null is not allowed");
        }        
        // The tag passed is VO_LongStructuredInput. The native object is created before the
        // wrapper, so a failure in createObject leaves nothing half-built.
        return new IntStructuredInput(
                parentEngine,
                Library.createObject(parentEngine.getNativeReference(), VO_ENGINE_T.VO_LongStructuredInput.getValue()));
    }
    
    @Override
    public final void setCoordinateResolution(final int resolution)
        throws IllegalStateException, IllegalArgumentException
    {
        iIntStructuredInputInvoker.setCoordinateResolution(this, resolution);
    }

    @Override
    public final void setGuideBox(final int left, final int top, final int right, final int bottom)
        throws IllegalStateException, IllegalArgumentException
    {
        iIntStructuredInputInvoker.setGuideBox(this, left, top, right, bottom);
    }

    /**
     * This overload declares only IllegalStateException. Any argument checking for the single line
     * position is left to the invoker.
     */
    @Override
    public final void setGuideLines(final int y)
        throws IllegalStateException
    {
        iIntStructuredInputInvoker.setGuideLines(this, y);
    }

    @Override
    public final void setGuideLines(final int left, final int right)
        throws IllegalStateException, IllegalArgumentException
    {
        iIntStructuredInputInvoker.setGuideLines(this, left, right);
    }

    @Override
    public final void setGuideLines(final int topLeft, final int topRight, final int baseLeft, final int baseRight)
        throws IllegalStateException, IllegalArgumentException
    {
        iIntStructuredInputInvoker.setGuideLines(this, topLeft, topRight, baseLeft, baseRight);
    }

    /**
     * stackSize is passed in the slot the interface names count. Arguments travel positionally, so
     * only their order matters to the invoker.
     */
    @Override
    public final void setMultipleGuideLines(final int stackSize, final int gapX, final int gapY)
        throws IllegalStateException, IllegalArgumentException
    {
        iIntStructuredInputInvoker.setMultipleGuideLines(this, stackSize, gapX, gapY);
    }

    @Override
    public final void setMultipleGuideLines(final int stackSize, final int gapX, final int gapY, final int offsetX)
        throws IllegalStateException, IllegalArgumentException
    {
        iIntStructuredInputInvoker.setMultipleGuideLines(this, stackSize, gapX, gapY, offsetX);
    }

    /**
     * The parameter names here differ from the interface. The invoker receives them by position,
     * so top and bottom fill the gapX and gapY slots, leftMargin and rightMargin fill offsetX and
     * offsetY, and angle fills rotation.
     */
    @Override
    public final void setMultipleGuideLines(final int stackSize, final int top, final int bottom, final int leftMargin, final int rightMargin, final int angle)
        throws IllegalStateException, IllegalArgumentException
    {
        iIntStructuredInputInvoker.setMultipleGuideLines(this, stackSize, top, bottom, leftMargin, rightMargin, angle);
    }

    @Override
    public final void addStroke(final IIntStroke stroke) 
        throws IllegalStateException, NullPointerException
    {
        iIntStructuredInputInvoker.addStroke(this, stroke);
    }

    @Override
    public final void addStroke(final int[] dataX, final int[] dataY)
        throws IllegalStateException, NullPointerException, IllegalArgumentException
    {
        // Per the interface, dataX[i] and dataY[i] together form point i.
        iIntStructuredInputInvoker.addStroke(this, dataX, dataY);
    }

    @Override
    public final void addStroke(
            final int[] dataX, final int offsetX,
            final int[] dataY, final int offsetY,
            final int count)
        throws IllegalStateException, NullPointerException, IllegalArgumentException
    {
        // Start indices can differ per axis. With offsetX 0, offsetY 4 and count 2, the points
        // come from dataX[0..1] and dataY[4..5].
        iIntStructuredInputInvoker.addStroke(this, dataX, offsetX, dataY, offsetY, count);
    }

    @Override
    public final void addStroke(
            final int[] dataX, final int offsetX, final int strideX,
            final int[] dataY, final int offsetY, final int strideY,
            final int count)
        throws IllegalStateException, NullPointerException, IllegalArgumentException
    {
        // An interleaved {x,y,x,y} int buffer can be passed as both arrays with offsets 0 and 1
        // and strides 2. Reading then proceeds in steps of stride per point.
        iIntStructuredInputInvoker.addStroke(this, dataX, offsetX, strideX, dataY, offsetY, strideY, count);
    }
    
    /**
     * Package-private, so callers outside the package must use create, which supplies a matching
     * native reference.
     */
    IntStructuredInput(final Engine parentEngine, final int nativeReference)
        throws NullPointerException, IllegalArgumentException
    {
        super(parentEngine, nativeReference);
    }
    
    static 
    {
        // Runs once at class initialization, before any method can dereference the invoker.
        iIntStructuredInputInvoker = new IIntStructuredInputInvoker();
    }
}
