/*
 * Wraps a native structured-input object that takes float coordinates. The static create factory
 * asks Library to allocate the native counterpart under a parent engine, then wraps the int
 * reference it returns. Every guide or stroke method then forwards itself and its arguments
 * unchanged to one invoker shared by all instances. This class keeps no per-instance state of its
 * own and enforces no call order, so validation, disposal checks and stroke storage all happen
 * behind the invoker.
 */
package com.zensatro.myscript.engine;

import com.zensatro.myscript.internal.engine.IFloatStructuredInputInvoker;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.VO_ENGINE_T;

public final class FloatStructuredInput extends StructuredInput implements IFloatStructuredInput
{
    /**
     * One invoker serves every instance. Each call passes this, so the invoker can tell which
     * native object to act on. The static initializer at the end of the class assigns it exactly
     * once.
     */
    private static final IFloatStructuredInputInvoker iFloatStructuredInputInvoker; 
    
    public static final FloatStructuredInput create(
            final Engine parentEngine)
        throws NullPointerException, IllegalStateException, LimitExceededException, OutOfMemoryException
    {
        // This check runs before parentEngine.getNativeReference() is called below. A null engine
        // therefore fails with a descriptive message and never reaches Library.
        if (parentEngine == null)
        {
            throw new NullPointerException("invalid parent engine: null is not allowed");
        }        
        // The native object is requested first, using the parent's native reference and the
        // VO_FloatStructuredInput tag. Its int result becomes this wrapper's reference, so if
        // createObject throws, no wrapper is ever built.
        return new FloatStructuredInput(
                parentEngine,
                Library.createObject(parentEngine.getNativeReference(), VO_ENGINE_T.VO_FloatStructuredInput.getValue()));
    }
    
    @Override
    public final void setCoordinateResolution(final float resolution)
        throws IllegalStateException, IllegalArgumentException
    {
        // Nothing is checked locally. Any IllegalStateException or IllegalArgumentException raised
        // here comes from the invoker call.
        iFloatStructuredInputInvoker.setCoordinateResolution(this, resolution);
    }

    @Override
    public final void setGuideBox(final float x1, final float y1, final float x2, final float y2)
        throws IllegalStateException, IllegalArgumentException
    {
        iFloatStructuredInputInvoker.setGuideBox(this, x1, y1, x2, y2);
    }

    @Override
    public final void setGuideLines(final float v)
        throws IllegalStateException, IllegalArgumentException
    {
        iFloatStructuredInputInvoker.setGuideLines(this, v);
    }

    @Override
    public final void setGuideLines(final float v1, final float v2)
        throws IllegalStateException, IllegalArgumentException
    {
        iFloatStructuredInputInvoker.setGuideLines(this, v1, v2);
    }

    @Override
    public final void setGuideLines(final float vx1, final float vy1, final float vx2, final float vy2)
        throws IllegalStateException, IllegalArgumentException
    {
        iFloatStructuredInputInvoker.setGuideLines(this, vx1, vy1, vx2, vy2);
    }

    @Override
    public final void setMultipleGuideLines(final int count, final float gapx, final float gapy)
        throws IllegalStateException, IllegalArgumentException
    {
        // The three multiple-guide-line overloads differ only in how many trailing values they
        // pass. Whatever is used for the omitted offsets or rotation is decided by the invoker.
        iFloatStructuredInputInvoker.setMultipleGuideLines(this, count, gapx, gapy);
    }

    @Override
    public final void setMultipleGuideLines(final int count, final float gapx, final float gapy, final float offsetx)
        throws IllegalStateException, IllegalArgumentException
    {
        iFloatStructuredInputInvoker.setMultipleGuideLines(this, count, gapx, gapy, offsetx);
    }

    @Override
    public final void setMultipleGuideLines(final int count, 
                                            final float gapx, 
                                            final float gapy, 
                                            final float offsetx,
                                            final float offsety,
                                            final float rotation)
        throws IllegalStateException, IllegalArgumentException
    {
        iFloatStructuredInputInvoker.setMultipleGuideLines(this, count, gapx, gapy, offsetx, offsety, rotation);
    }

    @Override
    public final void addStroke(final IFloatStroke stroke) 
        throws IllegalStateException, NullPointerException
    {
        iFloatStructuredInputInvoker.addStroke(this, stroke);
    }

    @Override
    public final void addStroke(final float[] dataX, final float[] dataY)
        throws IllegalStateException, NullPointerException, IllegalArgumentException
    {
        // The two arrays are parallel: point i pairs dataX[i] with dataY[i].
        iFloatStructuredInputInvoker.addStroke(this, dataX, dataY);
    }

    @Override
    public final void addStroke(
            final float[] dataX, final int offsetX,
            final float[] dataY, final int offsetY,
            final int count)
        throws IllegalStateException, NullPointerException, IllegalArgumentException
    {
        // Offsets let a stroke start part-way into each array. For example, offsetX 2, offsetY 0
        // and count 3 pair dataX[2..4] with dataY[0..2], per the interface contract.
        iFloatStructuredInputInvoker.addStroke(this, dataX, offsetX, dataY, offsetY, count);
    }

    @Override
    public final void addStroke(
            final float[] dataX, final int offsetX, final int strideX,
            final float[] dataY, final int offsetY, final int strideY,
            final int count)
        throws IllegalStateException, NullPointerException, IllegalArgumentException
    {
        // Strides let one interleaved buffer serve both axes. For {x0,y0,x1,y1,x2,y2}, pass it as
        // both dataX and dataY with offsets 0 and 1, strides 2, and count 3.
        iFloatStructuredInputInvoker.addStroke(this, dataX, offsetX, strideX, dataY, offsetY, strideY, count);
    }
    
    /**
     * Package-private, so outside callers go through create. The reference should come from a
     * native object allocated for parentEngine.
     */
    FloatStructuredInput(final Engine parentEngine, final int nativeReference)
        throws NullPointerException, IllegalArgumentException
    {
        super(parentEngine, nativeReference);
    }
    
    static 
    {
        // Runs once, when the class initializes, which is before any instance method can reach the
        // invoker.
        iFloatStructuredInputInvoker = new IFloatStructuredInputInvoker();
    }
}
