/*
 * Wraps an engine-side unstructured input object, known by an int reference, and feeds it int
 * coordinates. create checks the engine and asks Library to build an object of the
 * VO_LongUnstructuredInput type under that engine's reference. It then hands the returned
 * reference to the package-private constructor, which passes both on to UnstructuredInput. Every
 * setter and addStroke overload passes this wrapper and its arguments unchanged to one static
 * invoker, which the static initialiser sets when the class loads. The addStroke overloads differ
 * only in how points arrive: a stroke object, two whole arrays, arrays with offsets and a count,
 * or arrays with offsets, strides and a count.
 */
package com.zensatro.myscript.engine;

import com.zensatro.myscript.internal.engine.IIntUnstructuredInputInvoker;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.VO_ENGINE_T;

/**
 * Int-coordinate unstructured input. This class performs no checks: every call hands this object
 * and its arguments to the shared invoker.
 */
public final class IntUnstructuredInput extends UnstructuredInput implements IIntUnstructuredInput
{
    /**
     * Shared by every instance and set once during class initialisation.
     */
    private static final IIntUnstructuredInputInvoker iIntUnstructuredInputInvoker; 
    
    /**
     * This method itself throws only for a null engine, so the declared IllegalStateException,
     * LimitExceededException and OutOfMemoryException can come only from getNativeReference or
     * createObject.
     */
    public static final IntUnstructuredInput create(final Engine parentEngine)
        throws NullPointerException, IllegalStateException, LimitExceededException, OutOfMemoryException
    {
        // Checked first, so getNativeReference is never called on a null engine.
        if (parentEngine == null)
        {
            throw new NullPointerException("invalid parent engine: null is not allowed");
        }        
        // createObject runs before the constructor. If it throws, no wrapper is made.
        return new IntUnstructuredInput(
                parentEngine,
                Library.createObject(parentEngine.getNativeReference(), VO_ENGINE_T.VO_LongUnstructuredInput.getValue()));
    }
    

    /**
     * Nothing runs here besides the invoker call, so any IllegalStateException or
     * IllegalArgumentException, such as one for a bad resolution, comes from the invoker; this
     * holds for every forwarding method below.
     */
    @Override
    public final void setCoordinateResolution(final int resolution)
        throws IllegalStateException, IllegalArgumentException
    {
        iIntUnstructuredInputInvoker.setCoordinateResolution(this, resolution);
    }

    @Override
    public final void setGuideBox(final int left, final int top, final int right, final int bottom)
        throws IllegalStateException, IllegalArgumentException
    {
        iIntUnstructuredInputInvoker.setGuideBox(this, left, top, right, bottom);
    }

    /**
     * Unlike the other guide setters, this form declares no IllegalArgumentException, only
     * IllegalStateException.
     */
    @Override
    public final void setGuideLines(final int y)
        throws IllegalStateException
    {
        iIntUnstructuredInputInvoker.setGuideLines(this, y);
    }

    @Override
    public final void setGuideLines(final int left, final int right)
        throws IllegalStateException, IllegalArgumentException
    {
        iIntUnstructuredInputInvoker.setGuideLines(this, left, right);
    }

    @Override
    public final void setGuideLines(final int topLeft, final int topRight, final int baseLeft, final int baseRight)
        throws IllegalStateException, IllegalArgumentException
    {
        iIntUnstructuredInputInvoker.setGuideLines(this, topLeft, topRight, baseLeft, baseRight);
    }

    /**
     * The three-, four- and six-argument forms share the name and are told apart only by argument
     * count, so adding an overload with the same count would clash.
     */
    @Override
    public final void setMultipleGuideLines(final int count, final int gapX, final int gapY)
        throws IllegalStateException, IllegalArgumentException
    {
        iIntUnstructuredInputInvoker.setMultipleGuideLines(this, count, gapX, gapY);
    }

    @Override
    public final void setMultipleGuideLines(final int count, final int gapX, final int gapY, final int offsetX)
        throws IllegalStateException, IllegalArgumentException
    {
        iIntUnstructuredInputInvoker.setMultipleGuideLines(this, count, gapX, gapY, offsetX);
    }

    /**
     * Forwarded by position. The interface names these gapX, gapY, offsetX, offsetY and rotation.
     */
    @Override
    public final void setMultipleGuideLines(final int count, final int top, final int bottom, final int leftMargin, final int rightMargin, final int angle)
        throws IllegalStateException, IllegalArgumentException
    {
        iIntUnstructuredInputInvoker.setMultipleGuideLines(this, count, top, bottom, leftMargin, rightMargin, angle);
    }

    /**
     * The stroke-object form declares NullPointerException and IllegalStateException but no
     * IllegalArgumentException, since it has no offsets or counts to reject.
     */
    @Override
    public final void addStroke(final IIntStroke stroke) 
        throws IllegalStateException, NullPointerException
    {
        iIntUnstructuredInputInvoker.addStroke(this, stroke);
    }

    /**
     * The two arrays are passed as they are; any check that their lengths agree is left to the
     * invoker.
     */
    @Override
    public final void addStroke(final int[] dataX, final int[] dataY)
        throws IllegalStateException, NullPointerException, IllegalArgumentException 
    {
        iIntUnstructuredInputInvoker.addStroke(this, dataX, dataY);
    }

    /**
     * This form has no stride; offsetX and offsetY mark where each array's first point sits and
     * count says how many points to take.
     */
    @Override
    public final void addStroke( final int[] dataX, final int offsetX, final int[] dataY, final int offsetY, final int count)
        throws IllegalStateException, NullPointerException, IllegalArgumentException
    {
        iIntUnstructuredInputInvoker.addStroke(this, dataX, offsetX, dataY, offsetY, count);
    }

    /**
     * Reads point i at offset + i*stride. With offsetX 0, strideX 3 and count 2, x comes from
     * indices 0 and 3.
     */
    @Override
    public final void addStroke(
            final int[] dataX, final int offsetX, final int strideX,
            final int[] dataY, final int offsetY, final int strideY,
            final int count)
        throws IllegalStateException, NullPointerException, IllegalArgumentException
    {
        iIntUnstructuredInputInvoker.addStroke(this, dataX, offsetX, strideX, dataY, offsetY, strideY, count);
    }
    
    /**
     * Package-private; outside code uses create.
     */
    IntUnstructuredInput(final Engine parentEngine, final int nativeReference)
        throws NullPointerException, IllegalArgumentException
    {
        // Both values go straight to UnstructuredInput, whose constructor is where the declared
        // NullPointerException and IllegalArgumentException can arise.
        super(parentEngine, nativeReference);
    }
    
    /**
     * Class initialisation finishes before create or any instance method can run, so the final
     * invoker field is never null when a forwarding method reads it.
     */
    static 
    {
        iIntUnstructuredInputInvoker = new IIntUnstructuredInputInvoker();
    }
}
