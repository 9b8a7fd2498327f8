/*
 * Reads a recognition result through the native library: its resemblance score and an iterator
 * over its candidates. Both methods check that the target's native type implements the recognition
 * result interface, look that interface up, send the engine and target handles and call a function
 * by index, treating a negative score or a zero handle as failure.
 */
package com.zensatro.myscript.internal.hwr;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.engine.InvalidObjectException;
import com.zensatro.myscript.engine.InvalidOperationException;
import com.zensatro.myscript.hwr.CandidateIterator;
import com.zensatro.myscript.internal.engine.EngineObjectFactory;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.ParameterList;

public final class IRecognitionResultInvoker
{
    /**
     * Function indices within the recognition result interface.
     */
    private static final int GET_RESEMBLANCE_SCORE = 0;

    private static final int GET_CANDIDATES        = 1;
    
    /**
     * Shared argument block for both calls, which take only the engine and target handles.
     */
    private static final class GetParameters extends ParameterList
    {
        final Int32 engine = new Int32(this);
        
        final Int32 target = new Int32(this);
    }
    
    /**
     * Returns the score from the native float call; a negative value is the failure signal and
     * triggers Library.getError, while zero and above are returned as they are.
     */
    public final float getResemblanceScore(EngineObject iObject)
        throws NullPointerException, IllegalStateException, InvalidOperationException
    {
        if (iObject == null)
            throw new NullPointerException("invalid target: null is not allowed");

        final GetParameters parameters = new GetParameters();
        final int engine = iObject.getEngine().getNativeReference();
        final int target = iObject.getNativeReference();
        final int type = Library.getType(engine, target);
        final int implemented = VO_HWR_I.VO_IRecognitionResult.getValue();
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
     * Returns the candidates as a new engine object: a zero handle from the native call means
     * failure, otherwise the handle is wrapped by EngineObjectFactory with the type read from it
     * and cast to CandidateIterator.
     */
    public final CandidateIterator getCandidates(EngineObject iObject)
        throws IllegalStateException, InvalidOperationException
    {
        if (iObject == null)
            throw new NullPointerException("invalid target: null is not allowed");

        final GetParameters parameters = new GetParameters();
        final Engine engine = iObject.getEngine();
        final int engineHandle = engine.getNativeReference();
        final int target = iObject.getNativeReference();
        final int type = Library.getType(engineHandle, target);
        final int implemented = VO_HWR_I.VO_IRecognitionResult.getValue();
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
