/*
 * Fetches the index held by a native object that implements the indexing-result provider
 * interface, and returns it wrapped as an Index. The method rejects null, checks the target's
 * native type against the interface, packs the engine and target references, and invokes function
 * GET_RESULT. It treats a zero reference as failure. Otherwise EngineObjectFactory builds the
 * wrapper from the returned reference's native type, under the target's Engine.
 */
package com.zensatro.myscript.internal.inksearch;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.engine.InvalidObjectException;
import com.zensatro.myscript.engine.InvalidOperationException;
import com.zensatro.myscript.engine.LimitExceededException;
import com.zensatro.myscript.inksearch.Index;
import com.zensatro.myscript.internal.engine.EngineObjectFactory;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.ParameterList;

public final class IIndexingResultProviderInvoker
{
    private static final int GET_RESULT = 0;

    public final Index getResult(EngineObject object)
            throws NullPointerException, IllegalStateException,
                   InvalidOperationException, LimitExceededException
    {
        if (object == null)
            throw new NullPointerException
            ("invalid target: null is not allowed");

        final GetResultParameters params = new GetResultParameters();
        final Engine parent = object.getEngine();
        final int nativeEngine = parent.getNativeReference();
        final int nativeTarget = object.getNativeReference();
        final int nativeInterface = VO_INKSEARCH_I.VO_IIndexingResultProvider.getValue();

        // If the target's type lacks the provider interface, InvalidObjectException is thrown
        // before any native call is made.
        if (!Library.doesImplement(nativeEngine, Library.getType(nativeEngine, nativeTarget), nativeInterface))
            throw new InvalidObjectException
            ("invalid target: does not implement the interface");

        params.engine.set(nativeEngine);
        params.target.set(nativeTarget);

        final int retRef = Library.invokeIntInterfaceFunction
        (nativeEngine, Library.getInterface(nativeEngine, nativeInterface), IIndexingResultProviderInvoker.GET_RESULT, params);

        if (retRef == 0)
            Library.getError(nativeEngine);

        final int retType = Library.getType(nativeEngine, retRef);
        // The cast expects the factory to produce an Index for this native type; any other wrapper
        // would fail here with ClassCastException.
        return (Index) EngineObjectFactory.create(parent, retType, retRef);
    }

    /**
     * Engine precedes target because field initializers run in declaration order.
     */
    private static final class GetResultParameters extends ParameterList
    {
        final Int32 engine = new Int32(this);
        final Int32 target = new Int32(this);

        public GetResultParameters()
        {
        }
    }
}
