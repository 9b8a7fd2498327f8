/*
 * Calls the functions of the native IAttachTarget interface for engine objects: attaching an
 * object to a target, detaching it, counting attached objects and fetching one by index. Each
 * method first checks its arguments and confirms through Library that the target's native type
 * implements the interface. It then gets the interface reference, fills a ParameterList subclass
 * whose Int32 fields carry the native references, and invokes the function by index. A false, -1
 * or 0 result hands the engine reference to Library.getError. getAttachedAt wraps the returned
 * reference through EngineObjectFactory.
 */
package com.zensatro.myscript.internal.engine;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.engine.InvalidObjectException;
import com.zensatro.myscript.engine.InvalidOperationException;
import com.zensatro.myscript.engine.NotCompiledException;

public final class IAttachTargetInvoker
{
    public final void attach(EngineObject target, EngineObject object) throws
        NullPointerException,
        IllegalStateException,
        InvalidObjectException,
        NotCompiledException,
        InvalidOperationException
    {
        if (target == null)
        {
            throw new NullPointerException("invalid target: null is not allowed");
        }
        if (object == null)
        {
            throw new NullPointerException("invalid object: null is not allowed");
        }
        
        AttachDetachParameters params = new AttachDetachParameters();
        Engine engine = target.getEngine();
        // Identity comparison: both objects must belong to the same Engine instance, and this is
        // checked before any native call.
        if (engine != object.getEngine())
        {
            throw new InvalidObjectException("invalid object: parent engine mismatch");
        }
        final int engineReference = engine.getNativeReference();
        final int targetReference = target.getNativeReference();
        final int objectReference = object.getNativeReference();
        // Asks the native side for the target's type and whether that type implements
        // IAttachTarget. The Java class of the target plays no part in this check.
        if (!Library.doesImplement(engineReference,
                                   Library.getType(engineReference, targetReference),
                                   VO_ENGINE_I.VO_IAttachTarget.getValue()))
        {
            throw new InvalidObjectException("invalid target: does not implement the interface");
        }
        // The interface reference is looked up again on every call, not cached.
        final int interfaceReference = Library.getInterface(engineReference,
                                                            VO_ENGINE_I.VO_IAttachTarget.getValue());
        
        // Each Int32 field carries one native reference into the parameter list handed to the
        // native function.
        params.engine.set(engineReference);
        params.target.set(targetReference);
        params.object.set(objectReference);
        // A false result is the failure signal, and the engine reference then goes to
        // Library.getError.
        if (!Library.invokeBooleanInterfaceFunction(engineReference, interfaceReference, ATTACH, params))
        {
            Library.getError(engineReference);
        }
    }
    
    /**
     * Uses the same checks and parameter layout as attach but calls the DETACH function.
     */
    public final void detach(EngineObject target, EngineObject object) throws
        NullPointerException,
        IllegalStateException,
        InvalidObjectException,
        InvalidOperationException
    {
        if (target == null)
        {
            throw new NullPointerException("invalid target: null is not allowed");
        }
        if (object == null)
        {
            throw new NullPointerException("invalid object: null is not allowed");
        }
        
        AttachDetachParameters params = new AttachDetachParameters();
        Engine engine = target.getEngine();
        if (engine != object.getEngine())
        {
            throw new InvalidObjectException("invalid object: parent engine mismatch");
        }
        final int engineReference = engine.getNativeReference();
        final int targetReference = target.getNativeReference();
        final int objectReference = object.getNativeReference();
        if (!Library.doesImplement(engineReference,
                                   Library.getType(engineReference, targetReference),
                                   VO_ENGINE_I.VO_IAttachTarget.getValue()))
        {
            throw new InvalidObjectException("invalid target: does not implement the interface");
        }
        final int interfaceReference = Library.getInterface(engineReference,
                                                            VO_ENGINE_I.VO_IAttachTarget.getValue());
        
        params.engine.set(engineReference);
        params.target.set(targetReference);
        params.object.set(objectReference);
        if (!Library.invokeBooleanInterfaceFunction(engineReference, interfaceReference, DETACH, params))
        {
            Library.getError(engineReference);
        }
    }
    
    public final int getAttachedCount(EngineObject target) throws
        IllegalStateException,
        InvalidOperationException
    {
        // There is no second object here, so no engine match check follows.
        if (target == null)
        {
            throw new NullPointerException("invalid target: null is not allowed");
        }
        
        GetAttachedCountParameters params = new GetAttachedCountParameters();
        final int engineReference = target.getEngine().getNativeReference();
        final int targetReference = target.getNativeReference();
        if (!Library.doesImplement(engineReference,
                                   Library.getType(engineReference, targetReference),
                                   VO_ENGINE_I.VO_IAttachTarget.getValue()))
        {
            throw new InvalidObjectException("invalid target: does not implement the interface");
        }
        final int interfaceReference = Library.getInterface(engineReference,
                                                            VO_ENGINE_I.VO_IAttachTarget.getValue());
        
        params.engine.set(engineReference);
        params.target.set(targetReference);
        // -1 is the failure signal. Any other value is returned as the count.
        int result = Library.invokeIntInterfaceFunction(engineReference, interfaceReference, GET_ATTACHED_COUNT, params);
        if (result == -1)
        {
            Library.getError(engineReference);
        }
        return result;
    }
    
    /**
     * index is passed to the native function without a Java range check, so range handling is left
     * to the native side.
     */
    public final EngineObject getAttachedAt(EngineObject target, int index) throws
        IndexOutOfBoundsException,
        IllegalStateException,
        InvalidOperationException
    {
        if (target == null)
        {
            throw new NullPointerException("invalid target: null is not allowed");
        }
        
        GetAttachedAtParameters params = new GetAttachedAtParameters();
        Engine engine = target.getEngine();
        final int engineReference = engine.getNativeReference();
        final int targetReference = target.getNativeReference();
        if (!Library.doesImplement(engineReference,
                                   Library.getType(engineReference, targetReference),
                                   VO_ENGINE_I.VO_IAttachTarget.getValue()))
        {
            throw new InvalidObjectException("invalid target: does not implement the interface");
        }
        final int interfaceReference = Library.getInterface(engineReference,
                                                            VO_ENGINE_I.VO_IAttachTarget.getValue());
        
        params.engine.set(engineReference);
        params.target.set(targetReference);
        params.index.set(index);
        // The result is the attached object's native reference, with 0 as the failure signal.
        final int objectReference = Library.invokeIntInterfaceFunction(engineReference, interfaceReference, GET_ATTACHED_AT, params);
        if (objectReference == 0)
        {
            Library.getError(engineReference);
        }
        final int objectType = Library.getType(engineReference, objectReference);
        // The native type chooses the wrapper class, and an unregistered type yields the Unknown
        // wrapper.
        return EngineObjectFactory.create(engine, objectType, objectReference);
    }
    
    /* ******************************************************************************************
     * PRIVATE SECTION
     * ******************************************************************************************
     */
    
    private static final int ATTACH            = 0;
    /**
     * Function indices passed to the invoke calls: ATTACH is 0, DETACH 1, GET_ATTACHED_COUNT 2 and
     * GET_ATTACHED_AT 3.
     */
    private static final int DETACH            = ATTACH + 1;
    private static final int GET_ATTACHED_COUNT     = DETACH + 1;
    private static final int GET_ATTACHED_AT     = GET_ATTACHED_COUNT + 1;
    
    /**
     * Parameter block for attach and detach, holding the engine, target and object references as
     * Int32 fields.
     */
    private static final class AttachDetachParameters extends ParameterList
    {
        final Int32 engine = new Int32();
        final Int32 target = new Int32();
        final Int32 object = new Int32();
    }
    
    /**
     * Parameter block for getAttachedCount, holding only the engine and target references.
     */
    private static final class GetAttachedCountParameters extends ParameterList
    {
        final Int32 engine = new Int32();
        final Int32 target = new Int32();
    }
    
    /**
     * Parameter block for getAttachedAt, holding the engine and target references plus the index.
     */
    private static final class GetAttachedAtParameters extends ParameterList
    {
        final Int32 engine = new Int32();
        final Int32 target = new Int32();
        final Int32 index = new Int32();
    }
}
