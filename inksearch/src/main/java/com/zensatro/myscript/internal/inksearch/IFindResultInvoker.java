/*
 * Calls the native find-result interface on an engine object to read a global score and to get an
 * iterator over occurrences. Both methods follow one path. They reject null, resolve the native
 * engine and target references, and confirm that the target's native type implements the
 * interface. They then pack engine and target into a two-field parameter list, invoke the function
 * at a fixed index, and check the return for its failure value before using it.
 */
package com.zensatro.myscript.internal.inksearch;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.engine.InvalidObjectException;
import com.zensatro.myscript.engine.InvalidOperationException;
import com.zensatro.myscript.engine.LimitExceededException;
import com.zensatro.myscript.inksearch.OccurrenceIterator;
import com.zensatro.myscript.internal.engine.EngineObjectFactory;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.ParameterList;

public final class IFindResultInvoker
{
    /**
     * These indices select which function of the interface the Library invoke call runs.
     */
    private static final int GET_GLOBAL_SCORE = 0;
    private static final int GET_OCCURRENCES = 1;

    public final float getGlobalScore(EngineObject object)
            throws NullPointerException, IllegalStateException,
                   InvalidOperationException
    {
        if (object == null)
            throw new NullPointerException
            ("invalid target: null is not allowed");

        final GetParameters params = new GetParameters();
        final int nativeEngine = object.getEngine().getNativeReference();
        final int nativeTarget = object.getNativeReference();
        final int nativeInterface = VO_INKSEARCH_I.VO_IFindResult.getValue();

        // The type check runs before any native call, so an object of another interface is
        // rejected with InvalidObjectException instead of reaching the native function.
        if (!Library.doesImplement(nativeEngine, Library.getType(nativeEngine, nativeTarget), nativeInterface))
            throw new InvalidObjectException
            ("invalid target: does not implement the interface");

        params.engine.set(nativeEngine);
        params.target.set(nativeTarget);

        final float ret = Library.invokeFloatInterfaceFunction
        (nativeEngine, Library.getInterface(nativeEngine, nativeInterface), IFindResultInvoker.GET_GLOBAL_SCORE, params);

        // A negative score marks failure, and only in that case is Library.getError consulted for
        // the engine's error.
        if (ret < 0)
            Library.getError(nativeEngine);

        return ret;
    }

    public final OccurrenceIterator getOccurrences(EngineObject object)
            throws NullPointerException, IllegalStateException,
                   InvalidOperationException, LimitExceededException
    {
        if (object == null)
            throw new NullPointerException
            ("invalid target: null is not allowed");

        final GetParameters params = new GetParameters();
        final Engine parent = object.getEngine();
        final int nativeEngine = parent.getNativeReference();
        final int nativeTarget = object.getNativeReference();
        final int nativeInterface = VO_INKSEARCH_I.VO_IFindResult.getValue();

        if (!Library.doesImplement(nativeEngine, Library.getType(nativeEngine, nativeTarget), nativeInterface))
            throw new InvalidObjectException
            ("invalid target: does not implement the interface");

        params.engine.set(nativeEngine);
        params.target.set(nativeTarget);

        final int retRef = Library.invokeIntInterfaceFunction
        (nativeEngine, Library.getInterface(nativeEngine, nativeInterface), IFindResultInvoker.GET_OCCURRENCES , params);

        // A zero reference marks failure. Otherwise the native type of the returned reference
        // decides which wrapper EngineObjectFactory builds, under the same Engine as the target.
        if (retRef == 0)
            Library.getError(nativeEngine);

        final int retType = Library.getType(nativeEngine, retRef);
        return (OccurrenceIterator) EngineObjectFactory.create(parent, retType, retRef);
    }

    /**
     * Java runs field initializers top to bottom, so engine is handed to the ParameterList before
     * target, and reordering the fields changes that sequence.
     */
    private static final class GetParameters extends ParameterList
    {
        final Int32 engine = new Int32(this);
        final Int32 target = new Int32(this);

        public GetParameters()
        {
        }
    }
}
