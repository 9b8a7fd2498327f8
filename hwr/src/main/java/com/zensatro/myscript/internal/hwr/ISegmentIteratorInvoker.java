/*
 * Reads the current segment of a segment iterator through the native library: the input range it
 * covers, the index of its selected candidate, its resemblance score and an iterator over its
 * candidates. It extends IIteratorInvoker and uses function indices 2 to 5 of the segment iterator
 * interface. Each method confirms that the target's native type implements that interface, fills a
 * parameter list with the engine and target handles and invokes a function by index; the input
 * range is read with two calls, one for the count and one to fill the elements.
 */
package com.zensatro.myscript.internal.hwr;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.engine.InvalidObjectException;
import com.zensatro.myscript.engine.InvalidOperationException;
import com.zensatro.myscript.hwr.CandidateIterator;
import com.zensatro.myscript.internal.engine.EngineObjectFactory;
import com.zensatro.myscript.internal.engine.IIteratorInvoker;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.ParameterList;

public final class ISegmentIteratorInvoker extends IIteratorInvoker
{   
    /**
     * Function indices within the segment iterator interface; 0 and 1 are not used in this class.
     */
    private static final int GET_INPUT_RANGE             = 2;

    private static final int GET_SELECTED_CANDIDATE_INDEX = 3;

    private static final int GET_RESEMBLANCE_SCORE       = 4;

    private static final int GET_CANDIDATES              = 5;
    
    private static final class GetParameters extends ParameterList
    {
        final Int32 engine = new Int32(this);
        
        final Int32 target = new Int32(this);
    }
    
    /**
     * Argument block whose range slot points at a voInputRange that is read after each of the two
     * calls in getInputRange.
     */
    private static final class GetInputRangeParameters extends ParameterList
    {
        final Int32   engine = new Int32(this);

        final Int32   target = new Int32(this);

        final Pointer range  = new Pointer(this);
    }

    /**
     * Returns the input elements the segment covers, using a two-pass call on the same parameter
     * list and range: for a count of 3, the first call reports 3, a 3-element array is made, its
     * first element is set as the buffer and the second call fills it.
     */
    public final voInputRangeElement[] getInputRange(EngineObject iObject)
        throws NullPointerException, IllegalStateException, InvalidOperationException
    {
        if (iObject == null)
            throw new NullPointerException("invalid target: null is not allowed");

        final GetInputRangeParameters parameters = new GetInputRangeParameters();
        final int engine = iObject.getEngine().getNativeReference();
        final int target = iObject.getNativeReference();
        parameters.engine.set(engine);
        parameters.target.set(target);
        
        final voInputRange range = new voInputRange();
        // The count starts at zero and no element buffer is set, so the first call only reports
        // how many elements there are.
        range.count.set(0);

        final int type = Library.getType(engine, target);
        final int implemented = VO_HWR_I.VO_ISegmentIterator.getValue();
        if (!Library.doesImplement(engine, type, implemented))
            throw new InvalidObjectException("invalid target: does not implement the interface");
        final int interface_ = Library.getInterface(engine, implemented);

        // first call retrieves the element count, second call fills the elements
        parameters.range.set(range);
        if (!Library.invokeBooleanInterfaceFunction(engine, interface_, GET_INPUT_RANGE, parameters))
            Library.getError(engine);

        // The count is narrowed to int; when it is zero, the empty array is returned and the
        // second call is skipped.
        final voInputRangeElement[] elements = voInputRangeElement.newArray((int)range.count.get());
        if (elements.length == 0)
            return elements;

        // The first element marks the start of the buffer, and the count from the first call stays
        // in range as its size for the second call.
        range.elements.set(elements[0]);
        if (!Library.invokeBooleanInterfaceFunction(engine, interface_, GET_INPUT_RANGE, parameters))
            Library.getError(engine);

        return elements;
    }

    /**
     * Returns the index of the candidate selected for this segment; -1 from the native call is the
     * failure signal.
     */
    public final int getSelectedCandidateIndex(EngineObject iObject)
        throws NullPointerException, IllegalStateException, InvalidOperationException
    {
        if (iObject == null)
            throw new NullPointerException("invalid target: null is not allowed");

        final GetParameters parameters = new GetParameters();
        final int engine = iObject.getEngine().getNativeReference();
        final int target = iObject.getNativeReference();
        final int type = Library.getType(engine, target);
        final int implemented = VO_HWR_I.VO_ISegmentIterator.getValue();
        if (!Library.doesImplement(engine, type, implemented))
            throw new InvalidObjectException("invalid target: does not implement the interface");
        final int interface_ = Library.getInterface(engine, implemented);
        parameters.engine.set(engine);
        parameters.target.set(target);
        final int index = Library.invokeIntInterfaceFunction(engine, interface_, GET_SELECTED_CANDIDATE_INDEX, parameters);
        if (index == -1)
            Library.getError(engine);
        return index;
    }
    
    /**
     * Returns the segment's resemblance score; a negative value signals failure and hands control
     * to Library.getError.
     */
    public final float getResemblanceScore(EngineObject iObject)
        throws IllegalStateException, InvalidOperationException
    {
        if (iObject == null)
            throw new NullPointerException("invalid target: null is not allowed");

        final GetParameters parameters = new GetParameters();
        final int engine = iObject.getEngine().getNativeReference();
        final int target = iObject.getNativeReference();
        final int type = Library.getType(engine, target);
        final int implemented = VO_HWR_I.VO_ISegmentIterator.getValue();
        if (!Library.doesImplement(engine, type, implemented))
            throw new InvalidObjectException("invalid target: does not implement the interface");
        final int interface_ = Library.getInterface(engine, implemented);
        parameters.engine.set(engine);
        parameters.target.set(target);
        final float resemblanceScore = Library.invokeFloatInterfaceFunction(engine, interface_, GET_RESEMBLANCE_SCORE, parameters);
        if (resemblanceScore < 0)
            Library.getError(engine);
        return resemblanceScore;
    }
    
    /**
     * Returns the segment's candidates as a new engine object; a zero handle means failure,
     * otherwise it is wrapped by EngineObjectFactory with the type read from that handle.
     */
    public final CandidateIterator getCandidates(EngineObject iObject)
        throws NullPointerException, IllegalStateException, InvalidOperationException
    {
        if (iObject == null)
            throw new NullPointerException("invalid target: null is not allowed");

        final GetParameters parameters = new GetParameters();
        final Engine engine = iObject.getEngine();
        final int engineHandle = engine.getNativeReference();
        final int target = iObject.getNativeReference();
        final int type = Library.getType(engineHandle, target);
        final int implemented = VO_HWR_I.VO_ISegmentIterator.getValue();
        if (!Library.doesImplement(engineHandle, type, implemented))
            throw new InvalidObjectException("invalid target: does not implement the interface");
        final int interface_ = Library.getInterface(engineHandle, implemented);
        parameters.engine.set(engineHandle);
        parameters.target.set(target);
        final int candidates = Library.invokeIntInterfaceFunction(engineHandle, interface_, GET_CANDIDATES, parameters);
        if (candidates == 0)
            Library.getError(engineHandle);
        return (CandidateIterator)EngineObjectFactory.create(engine, Library.getType(engineHandle, candidates), candidates);
    }
}
