/*
 * Obtains a tag iterator from a native tag list: getIterator confirms that the target's type
 * implements VO_ITagList, fetches that interface, invokes its GET_ITERATOR function with the
 * engine and target references, and wraps the returned native reference in a Java object through
 * EngineObjectFactory.
 */
package com.zensatro.myscript.internal.hwr;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.engine.InvalidObjectException;
import com.zensatro.myscript.engine.InvalidOperationException;
import com.zensatro.myscript.engine.LimitExceededException;
import com.zensatro.myscript.hwr.TagIterator;
import com.zensatro.myscript.internal.engine.EngineObjectFactory;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.ParameterList;

public final class ITagListInvoker {
    private static final int GET_ITERATOR = 0;

    public final TagIterator getIterator(EngineObject target) throws IllegalStateException, InvalidOperationException, LimitExceededException {
        if (target == null) {
            throw new NullPointerException("invalid target: null is not allowed");
        }
        GetParameters parameters = new GetParameters();
        Engine engine = target.getEngine();
        int engineReference = engine.getNativeReference();
        int targetReference = target.getNativeReference();
        int typeReference = Library.getType(engineReference, targetReference);
        int iITagList = VO_HWR_I.VO_ITagList.getValue();
        // The interface must be confirmed before the parameters are filled and the function is
        // invoked; a target of another type ends with InvalidObjectException.
        if (!Library.doesImplement(engineReference, typeReference, iITagList)) {
            throw new InvalidObjectException("invalid target: does not implement the interface");
        }
        int interfaceReference = Library.getInterface(engineReference, iITagList);
        parameters.engine.set(engineReference);
        parameters.target.set(targetReference);
        // GET_ITERATOR returns the native reference of the iterator, or 0 on failure.
        int iteratorReference = Library.invokeIntInterfaceFunction(engineReference, interfaceReference, GET_ITERATOR, parameters);
        if (iteratorReference == 0) {
            Library.getError(engineReference);
        }
        // The iterator's own native type, not the list's, is looked up so the factory builds the
        // object for it, and the result is cast to TagIterator.
        int iteratorTypeReference = Library.getType(engineReference, iteratorReference);
        return (TagIterator) EngineObjectFactory.create(engine, iteratorTypeReference, iteratorReference);
    }

    /**
     * Holds the two 32-bit arguments of GET_ITERATOR: the engine reference and the target
     * reference.
     */
    private static final class GetParameters extends ParameterList {
        final ParameterList.Int32 engine;
        final ParameterList.Int32 target;

        public GetParameters() {
            this.engine = new ParameterList.Int32(this);
            this.target = new ParameterList.Int32(this);
        }
    }
}
