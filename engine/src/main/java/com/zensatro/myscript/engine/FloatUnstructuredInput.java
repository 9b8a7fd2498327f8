/*
 * Wraps a native unstructured-input object that takes float coordinates; it exposes the same float
 * guide and stroke API as the structured variant but extends UnstructuredInput. The create factory
 * has Library allocate the native object under the parent engine's reference and the
 * VO_FloatUnstructuredInput tag, then wraps the returned int. Each public method hands this and
 * its arguments straight to a single static invoker shared by every instance. No per-instance
 * fields exist here and no ordering between calls is enforced, so argument and disposal checks
 * live behind that invoker.
 */
package com.zensatro.myscript.engine;

import com.zensatro.myscript.internal.engine.IFloatUnstructuredInputInvoker;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.VO_ENGINE_T;

public final class FloatUnstructuredInput extends UnstructuredInput implements IFloatUnstructuredInput
{
    /**
     * This is the only link to the native calls for this type. Every instance uses it, passing
     * itself as the first argument.
     */
    private static final IFloatUnstructuredInputInvoker iFloatUnstructuredInputInvoker; 
    
    public static final FloatUnstructuredInput create(final Engine parentEngine)
        throws NullPointerException, IllegalStateException, LimitExceededException, OutOfMemoryException
    {
        // This is rejected up front because getNativeReference() is invoked on the engine in the
        // next statement.
        if (parentEngine == null)
        {
            throw new NullPointerException("invalid parent engine: null is not allowed");
        }        
        // Allocation happens before the constructor runs. If Library.createObject throws, no Java
        // object exists to dispose.
        return new FloatUnstructuredInput(
                parentEngine,
                Library.createObject(parentEngine.getNativeReference(), VO_ENGINE_T.VO_FloatUnstructuredInput.getValue()));
    }
    

    @Override
    public final void setCoordinateResolution(final float resolution)
        throws IllegalStateException, IllegalArgumentException
    {
        // A pure pass-through: the resolution value is neither checked nor converted before
        // reaching the invoker.
        iFloatUnstructuredInputInvoker.setCoordinateResolution(this, resolution);
    }

    @Override
    public final void setGuideBox(final float x1, final float y1, final float x2, final float y2)
        throws IllegalStateException, IllegalArgumentException
    {
        iFloatUnstructuredInputInvoker.setGuideBox(this, x1, y1, x2, y2);
    }

    @Override
    public final void setGuideLines(final float v)
        throws IllegalStateException, IllegalArgumentException
    {
        iFloatUnstructuredInputInvoker.setGuideLines(this, v);
    }

    @Override
    public final void setGuideLines(final float v1, final float v2)
        throws IllegalStateException, IllegalArgumentException
    {
        iFloatUnstructuredInputInvoker.setGuideLines(this, v1, v2);
    }

    @Override
    public final void setGuideLines(final float vx1, final float vy1, final float vx2, final float vy2)
        throws IllegalStateException, IllegalArgumentException
    {
        iFloatUnstructuredInputInvoker.setGuideLines(this, vx1, vy1, vx2, vy2);
    }

    @Override
    public final void setMultipleGuideLines(final int count, final float gapx, final float gapy)
        throws IllegalStateException, IllegalArgumentException
    {
        // The overloads with three, four and six values reach separate invoker overloads. Any
        // value left out here is supplied or ignored by the invoker.
        iFloatUnstructuredInputInvoker.setMultipleGuideLines(this, count, gapx, gapy);
    }

    @Override
    public final void setMultipleGuideLines(final int count, final float gapx, final float gapy, final float offsetx)
        throws IllegalStateException, IllegalArgumentException
    {
        iFloatUnstructuredInputInvoker.setMultipleGuideLines(this, count, gapx, gapy, offsetx);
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
        iFloatUnstructuredInputInvoker.setMultipleGuideLines(this, count, gapx, gapy, offsetx, offsety, rotation);
    }

    @Override
    public final void addStroke(final IFloatStroke stroke) 
        throws IllegalStateException, NullPointerException
    {
        // A null stroke is not caught locally. The NullPointerException declared for it must come
        // from the invoker.
        iFloatUnstructuredInputInvoker.addStroke(this, stroke);
    }

    @Override
    public final void addStroke(final float[] dataX, final float[] dataY)
        throws IllegalStateException, NullPointerException, IllegalArgumentException
    {
        iFloatUnstructuredInputInvoker.addStroke(this, dataX, dataY);
    }

    @Override
    public final void addStroke(
            final float[] dataX, final int offsetX,
            final float[] dataY, final int offsetY,
            final int count)
        throws IllegalStateException, NullPointerException, IllegalArgumentException
    {
        // count is a number of points, not array elements. With offsetX 1, offsetY 1 and count 2,
        // the points are (dataX[1], dataY[1]) and (dataX[2], dataY[2]), per the interface
        // documentation.
        iFloatUnstructuredInputInvoker.addStroke(this, dataX, offsetX, dataY, offsetY, count);
    }

    @Override
    public final void addStroke(
            final float[] dataX, final int offsetX, final int strideX,
            final float[] dataY, final int offsetY, final int strideY,
            final int count)
        throws IllegalStateException, NullPointerException, IllegalArgumentException
    {
        // With strides above 1, point i reads dataX[offsetX + i*strideX]. For example, offsetX 0,
        // strideX 3 and count 2 read indices 0 and 3. This follows the interface's description of
        // the interleave spacing.
        iFloatUnstructuredInputInvoker.addStroke(this, dataX, offsetX, strideX, dataY, offsetY, strideY, count);
    }
    
    /**
     * Not public: the reference it receives must already belong to a native object created under
     * parentEngine, as create arranges.
     */
    FloatUnstructuredInput(final Engine parentEngine, final int nativeReference)
        throws NullPointerException, IllegalArgumentException
    {
        super(parentEngine, nativeReference);
    }
    
    static 
    {
        // The invoker is built when the class first initializes. Every static and instance use of
        // it comes after this point.
        iFloatUnstructuredInputInvoker = new IFloatUnstructuredInputInvoker();
    }
}
