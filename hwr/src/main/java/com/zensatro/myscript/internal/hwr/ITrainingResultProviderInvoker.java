/*
 * Fetches the result held by a training object through the native ITrainingResultProvider
 * interface and wraps it as a Java Resource. getResult checks the target and verifies that its
 * native type implements the interface. It then passes engine and target handles through
 * GetResultParameters and receives an integer handle from the native call. The native type of that
 * handle is then queried and given to EngineObjectFactory, so the returned object's class follows
 * the native type rather than being fixed here.
 */
package com.zensatro.myscript.internal.hwr;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.engine.InvalidObjectException;
import com.zensatro.myscript.engine.InvalidOperationException;
import com.zensatro.myscript.hwr.Resource;
import com.zensatro.myscript.internal.engine.EngineObjectFactory;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.ParameterList;

/** @exclude */
public final class ITrainingResultProviderInvoker
{
    private static final int GET_RESULT = 0;
 
    

    
    /** @see ITrainingResultProvider#getResult() */

    public final Resource getResult(final EngineObject target) throws NullPointerException,
                                                                      IllegalStateException,
                                                                      InvalidOperationException
    {        
        if (target == null)
            throw new NullPointerException("invalid target: null is not allowed");
        
        final GetResultParameters parameters = new GetResultParameters();

        // The Engine instance is kept, not just its handle, because EngineObjectFactory.create
        // needs it to build the returned object.
        final Engine    engine         = target.getEngine();
        final int engineHandle = engine.getNativeReference();
        final int targetHandle = target.getNativeReference();
        final int interfaceId  = VO_HWR_I.VO_ITrainingResultProvider.getValue();
        final int typeId       = Library.getType(engineHandle, targetHandle);
        

        
        // Targets whose type lacks ITrainingResultProvider are rejected before the interface handle
        // is fetched.
        if (!Library.doesImplement(engineHandle, typeId, interfaceId))
            throw new InvalidObjectException("invalid target: does not implement the interface");
                
        final int interfaceHandle = Library.getInterface(engineHandle, interfaceId);
        
        
        parameters.engine.set(engineHandle);
        parameters.target.set(targetHandle);
        
        //                          //
        // invoke native interface  //
        //                          //

        final int resultHandle = Library.invokeIntInterfaceFunction(
            engineHandle,
            interfaceHandle,
            GET_RESULT,
            parameters);

        if (resultHandle == 0)
        {
            Library.getError(engineHandle);
        }

        // A second Library.getType call, this time on resultHandle, tells the factory which object
        // to build; the cast to Resource depends on that native type.
        return (Resource) EngineObjectFactory.create(
                engine,
                Library.getType(engineHandle, resultHandle),
                resultHandle);
    }

    /**
     * Carries only the engine and target handles, since getResult sends no other arguments.
     */
    private static final class GetResultParameters extends ParameterList
    {
        final Int32 engine  = new Int32(this);
        final Int32 target  = new Int32(this);
    }    
    
}
