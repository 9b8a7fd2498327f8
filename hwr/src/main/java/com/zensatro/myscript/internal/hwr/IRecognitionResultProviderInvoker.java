/*
 * Fetches the recognition result held by a result provider object. The single method checks the
 * target's native type against the provider interface, looks the interface up, passes the engine
 * and target handles to the function at index 0, and wraps the returned handle as a
 * RecognitionResult.
 */
package com.zensatro.myscript.internal.hwr;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.engine.InvalidObjectException;
import com.zensatro.myscript.engine.InvalidOperationException;
import com.zensatro.myscript.hwr.RecognitionResult;
import com.zensatro.myscript.internal.engine.EngineObjectFactory;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.ParameterList;

public final class IRecognitionResultProviderInvoker
{
    private static final int GET_RESULT = 0;

    /**
     * Argument block with just the engine and target handles.
     */
    private static final class GetResultParameters extends ParameterList
    {
        final Int32 engine = new Int32(this);
        
        final Int32 target = new Int32(this);
    }
    
    public final RecognitionResult getResult(EngineObject iObject)
        throws NullPointerException, IllegalStateException, InvalidOperationException
    {
        if (iObject == null)
            throw new NullPointerException("invalid target: null is not allowed");

        final GetResultParameters parameters = new GetResultParameters();
        final Engine engine = iObject.getEngine();
        final int engineHandle = engine.getNativeReference();
        final int target = iObject.getNativeReference();
        final int type = Library.getType(engineHandle, target);
        final int implemented = VO_HWR_I.VO_IRecognitionResultProvider.getValue();
        if (!Library.doesImplement(engineHandle, type, implemented))
            throw new InvalidObjectException("invalid target: does not implement the interface");
        final int interface_ = Library.getInterface(engineHandle, implemented);
        parameters.engine.set(engineHandle);
        parameters.target.set(target);
        // A zero handle means the native call failed and Library.getError is consulted; the type
        // used to build the wrapper is read from the new handle, not the provider's.
        final int recognitionResult = Library.invokeIntInterfaceFunction(engineHandle, interface_, GET_RESULT, parameters);
        if (recognitionResult == 0)
            Library.getError(engineHandle);
        return (RecognitionResult)EngineObjectFactory.create(engine, Library.getType(engineHandle, recognitionResult), recognitionResult);
    }
}
