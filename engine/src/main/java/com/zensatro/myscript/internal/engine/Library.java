/*
 * Bridges Java callers to the native script engine, where engines, objects, types and interfaces
 * are all plain int handles. Most wrappers call one native vo* function and compare its result
 * with a failure sentinel: NULL for handles, false for boolean results, or INVALID_REFERENCE for
 * tri-state and count queries. On failure they call getError, which reads the engine's pending
 * error code and throws the exception that ExceptionFactory builds for it. If no code is pending,
 * getError returns and the wrapper hands the sentinel back. The static block loads the native
 * library before any native method can run, and the invoke* wrappers do no error checking.
 */
package com.zensatro.myscript.internal.engine;

import com.zensatro.myscript.engine.IOFailureException;
import com.zensatro.myscript.engine.IProgress;
import com.zensatro.myscript.engine.InvalidCertificateException;
import com.zensatro.myscript.engine.InvalidOperationException;
import com.zensatro.myscript.engine.InvalidVersionException;
import com.zensatro.myscript.engine.LimitExceededException;
import com.zensatro.myscript.engine.NotCompiledException;
import com.zensatro.myscript.engine.OutOfMemoryException;
import com.zensatro.myscript.engine.PrematureEndOfDataException;
import com.zensatro.myscript.engine.ReadOnlyPropertyException;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;
import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * This is an internal class. Do not use.
 *
 */
public final class Library
{
    /**
     * Failure sentinel for native calls that return a count, a type or a tri-state answer. In
     * those calls 0 is a valid result, so it cannot mark failure.
     */
    public final static int INVALID_REFERENCE = -1;

    // Native null handle / success code.
    private final static int NULL = 0;

    // Native "true" result of tri-state queries.
    private final static int TRUE = 1;

    /**
     * Passes 0 as the options argument, so the engine is created with no options.
     */
    public final static int createEngine(int version, byte[] certificate) throws InvalidVersionException, InvalidCertificateException
    {
        int engine = voCreateEngine(version, certificate, 0);
        // No engine handle exists yet, so the pending error is read with the NULL handle. If
        // nothing is pending, the 0 handle is returned as is.
        if (engine == NULL) getError(NULL);
        return engine;    
    }

    /**
     * Same as the two-argument form, but passes options.getValue() as the native options argument.
     * A null options throws NullPointerException before the native call.
     */
    public final static int createEngine(int version, byte[] certificate, Pointer options) throws InvalidVersionException, InvalidCertificateException, InvalidOptionException
    {
        int engine = voCreateEngine(version, certificate, options.getValue());
        if (engine == NULL) getError(NULL);
        return engine;    
    }

    /**
     * The native call reports failure as false. The error is then read with the NULL handle rather
     * than with the engine that was passed in.
     */
    public final static void destroyEngine(int engine) throws NoSuchEngineException
    {
        // This and the other asserts run only when assertions are enabled. Without them, a 0
        // handle reaches the native code.
        assert(engine != NULL) : "invalid parent engine: null is not allowed";
        if (! voDestroyEngine(engine)) getError(NULL);
    }

    /**
     * Throws only when voGetError reports a nonzero code. For example, a code of 0 makes this a
     * no-op, so each caller must still cope with its own sentinel value.
     */
    public final static void getError(int engine) throws NoSuchEngineException, RuntimeException 
    {
        int errorCode = voGetError(engine);
        if (errorCode != NULL) throw ExceptionFactory.create(errorCode);
    }

    /**
     * Same check, but value is handed to the factory along with the error code.
     */
    public final static void getError(int engine, String value) throws NoSuchEngineException, RuntimeException 
    {
        int errorCode = voGetError(engine);
        if (errorCode != NULL) throw ExceptionFactory.create(errorCode, value);
    }

    /**
     * Same check, but thrown becomes the cause of the built exception.
     */
    public final static void getError(int engine, Throwable thrown) throws NoSuchEngineException, RuntimeException 
    {
        int errorCode = voGetError(engine);
        if (errorCode != NULL) throw ExceptionFactory.create(errorCode, thrown);
    }

    /**
     * Same check, passing both the value and the cause. The channel wrappers use this form.
     */
    public final static void getError(int engine, String value, Throwable thrown) throws NoSuchEngineException, RuntimeException 
    {
        int errorCode = voGetError(engine);
        if (errorCode != NULL) throw ExceptionFactory.create(errorCode, value, thrown);
    }

    /**
     * Returns the engine's handle for the given interface id. NULL means failure.
     */
    public final static int getInterface(int engine, int interfaceId) throws NoSuchEngineException, NoSuchInterfaceException, InvalidOperationException
    {
        assert(engine != NULL) : "invalid parent engine: null is not allowed";
        // Interface id 0 is rejected here because it equals NULL.
        assert(interfaceId != NULL) : "invalid interface id: 0 is not allowed";
        int interfaceReference = voGetInterface(engine, interfaceId);
        if (interfaceReference == NULL) getError(engine);
        return interfaceReference;
    }

    /**
     * The native result is tri-state: 1 maps to true, -1 means an error, and any other value maps
     * to false. For example, -1 with no pending error code also returns false.
     */
    public final static boolean doesImplement(int engine, int objectType, int interfaceId) throws NoSuchEngineException, NoSuchTypeException, NoSuchInterfaceException
    {
        assert(engine != NULL) : "invalid parent engine: null is not allowed";
        int result = voImplements(engine, objectType, interfaceId);
        if (result == INVALID_REFERENCE) getError(engine);
        return result == TRUE;
    }

    /**
     * Uses the same tri-state mapping as doesImplement, applied to type compatibility.
     */
    public final static boolean isCompatible(int engine, int sourceType, int destinationType) throws NoSuchEngineException, NoSuchTypeException
    {
        assert(engine != NULL) : "invalid parent engine: null is not allowed";
        int result = voIsCompatible(engine, sourceType, destinationType);
        if (result == INVALID_REFERENCE) getError(engine);
        return result == TRUE;
    }

    /**
     * Has no asserts. The native call reads into the memory that propertyValue describes by value
     * and size, and a null propertyValue throws NullPointerException.
     */
    public final static void getTypeProperty(int engine, int type, int property, Pointer propertyValue) throws NoSuchEngineException, NoSuchTypeException, NoSuchPropertyException
    {
        if (! voGetTypeProperty(engine, type, property, propertyValue.getValue(), propertyValue.getSize())) getError(engine);
    }

    /**
     * Writes the property from propertyValue's value and size. A false result routes to getError,
     * which covers read-only and invalid-value failures.
     */
    public final static void setTypeProperty(int engine, int type, int property, Pointer propertyValue) throws NoSuchEngineException, NoSuchTypeException, NoSuchPropertyException, ReadOnlyPropertyException, IllegalArgumentException
    {
        if (! voSetTypeProperty(engine, type, property, propertyValue.getValue(), propertyValue.getSize())) getError(engine);
    }

    /**
     * Creates an object of the given type. A NULL handle means failure.
     */
    public final static int createObject(int engine, int objectType) throws NoSuchEngineException, NoSuchTypeException, TypeNotConcreteException, NoSuchConstructorException, LimitExceededException, OutOfMemoryException
    {
        assert(engine != NULL) : "invalid parent engine: null is not allowed";
        int object = voCreateObject(engine, objectType);
        if (object == NULL) getError(engine);
        return object;    
    }

    /**
     * Variant that also passes the value and size of a type tag to the native constructor.
     */
    public final static int createObject(int engine, int objectType, Pointer typeTag) throws NoSuchEngineException, NoSuchTypeException, TypeNotConcreteException, NoSuchConstructorException, LimitExceededException, OutOfMemoryException, InvalidSizeException
    {
        assert(engine != NULL) : "invalid parent engine: null is not allowed";
        int object = voCreateObjectEx(engine, objectType, typeTag.getValue(), typeTag.getSize());
        if (object == NULL) getError(engine);
        return object;    
    }

    /**
     * Reads a serialized object from the channel inside native code. The channel's own exceptions
     * come back through voLoadObject.
     */
    public final static int loadObject(int engine, ReadableByteChannel channel) throws NoSuchEngineException, PrematureEndOfDataException, IOFailureException, LimitExceededException, OutOfMemoryException
    {
        assert(engine != NULL) : "invalid parent engine: null is not allowed";
        assert(channel != null) : "invalid channel: null is not allowed";
        // Starting at NULL keeps object defined on the exception path, where voLoadObject never
        // returns; that path always throws from the catch block.
        int object = NULL;
        try
        {
            object = voLoadObject(engine, channel);
        }
        catch (Throwable t)
        {
            // A Throwable raised during the native read is passed to the factory as both message
            // and cause if the engine has an error code pending; otherwise it is rethrown.
            getError(engine, t.getMessage(), t);
            // If no engine error was pending, the original throwable is rethrown unchanged when it
            // is unchecked.
            if (t instanceof RuntimeException) throw (RuntimeException) t;
            if (t instanceof Error) throw (Error) t;
            // A checked throwable cannot pass through this method's throws clause, so it is
            // wrapped in a RuntimeException that keeps the message and cause.
            throw new RuntimeException(t.getMessage(), t);
        }
        // Reached only when the native call returned normally. A NULL handle here means the engine
        // refused the data.
        if (object == NULL) getError(engine);
        return object;
    }

    /**
     * Builds an object from the bytes that buffer describes by value and size, with no channel
     * involved.
     */
    public final static int makeObject(int engine, Pointer buffer) throws NoSuchEngineException, PrematureEndOfDataException, IOFailureException, LimitExceededException, OutOfMemoryException
    {
        assert(engine != NULL) : "invalid parent engine: null is not allowed";
        assert(buffer != null) : "invalid data buffer: null is not allowed";
        int object = voMakeObject(engine, buffer.getValue(), buffer.getSize());
        if (object == NULL) getError(engine);
        return object;
    }

    /**
     * Serializes the object to the channel. cryptoKey is passed to native code unchanged.
     */
    public final static void storeObject(int engine, int object, WritableByteChannel channel, int cryptoKey) throws NoSuchEngineException, NoSuchObjectException, NotCompiledException, IOFailureException, InvalidOptionException
    {
        assert(engine != NULL) : "invalid parent engine: null is not allowed";
        assert(object != NULL) : "invalid object: null is not allowed";
        assert(channel != null) : "invalid channel: null is not allowed";
        // Starting at false keeps result defined; an exception thrown from the channel always
        // ends in the catch block below.
        boolean result = false;
        try
        {
            result = voStoreObject(engine, object, channel, cryptoKey);
        }
        catch (Throwable t)
        {
            getError(engine, t.getMessage(), t);
            // Uses the same rethrow rules as loadObject when no engine error is pending.
            if (t instanceof RuntimeException) throw (RuntimeException) t;
            if (t instanceof Error) throw (Error) t;
            throw new RuntimeException(t.getMessage(), t);
        }
        // False from a native call that did not throw means the engine itself failed the store.
        if (! result) getError(engine);
    }

    /**
     * Returns the native result, held in count. -1 means failure, so 0 and positive values pass
     * through unchanged.
     */
    public final static int acquireObject(int engine, int object) throws NoSuchEngineException, NoSuchObjectException
    {
        assert(engine != NULL) : "invalid parent engine: null is not allowed";
        assert(object != NULL) : "invalid object: null is not allowed";
        int count = voAcquireObject(engine, object);
        if (count == INVALID_REFERENCE) getError(engine);
        return count;    
    }

    /**
     * Releases the object handle. The native code reports failure as false.
     */
    public final static void releaseObject(int engine, int object) throws NoSuchEngineException, NoSuchObjectException
    {
        assert(engine != NULL) : "invalid parent engine: null is not allowed";
        assert(object != NULL) : "invalid object: null is not allowed";
        if (! voReleaseObject(engine, object)) getError(engine);
    }

    /**
     * Compares two handles with the tri-state mapping: 1 means the same object, -1 means an error,
     * and any other value means different.
     */
    public final static boolean isSame(int engine, int object1, int object2) throws NoSuchEngineException, NoSuchObjectException
    {
        assert(engine != NULL) : "invalid parent engine: null is not allowed";
        assert(object1 != NULL) : "invalid object1: null is not allowed";
        assert(object2 != NULL) : "invalid object2: null is not allowed";
        int result = voIsSame(engine, object1, object2);
        if (result == INVALID_REFERENCE) getError(engine);
        return result == TRUE;    
    }

    /**
     * Only -1 marks failure. A type value of 0 is returned without any error check.
     */
    public final static int getType(int engine, int object) throws NoSuchEngineException, NoSuchObjectException
    {
        assert(engine != NULL) : "invalid parent engine: null is not allowed";
        assert(object != NULL) : "invalid object: null is not allowed";
        int type = voGetType(engine, object);
        if (type == INVALID_REFERENCE) getError(engine);
        return type;    
    }

    /**
     * Reads an object property into propertyValue's memory. Unlike most object calls, it asserts
     * nothing about its arguments.
     */
    public final static void getProperty(int engine, int object, int property, Pointer propertyValue) throws NoSuchEngineException, NoSuchObjectException, NoSuchPropertyException
    {
        if (! voGetProperty(engine, object, property, propertyValue.getValue(), propertyValue.getSize())) getError(engine);
    }

    /**
     * Writes an object property from propertyValue's memory. A false result routes to getError.
     */
    public final static void setProperty(int engine, int object, int property, Pointer propertyValue) throws NoSuchEngineException, NoSuchObjectException, NoSuchPropertyException, ReadOnlyPropertyException, IllegalArgumentException
    {
        if (! voSetProperty(engine, object, property, propertyValue.getValue(), propertyValue.getSize())) getError(engine);
    }

    /**
     * The invoke* wrappers pass the parameter list as an address and size from ParameterList. They
     * never call getError, so callers must check for errors themselves.
     */
    public final static void invokeVoidInterfaceFunction(int engine, int interfaceReference, int function, ParameterList parameterList)
    {
        voInvokeVoidInterfaceFunction(engine, interfaceReference, function, parameterList.getAddress(), parameterList.getSize());
    }

    /**
     * Returns the native boolean directly. false is not treated as failure here.
     */
    public final static boolean invokeBooleanInterfaceFunction(int engine, int interfaceReference, int function, ParameterList parameterList)
    {
        return voInvokeBooleanInterfaceFunction(engine, interfaceReference, function, parameterList.getAddress(), parameterList.getSize());
    }

    public final static byte invokeByteInterfaceFunction(int engine, int interfaceReference, int function, ParameterList parameterList)
    {
        return voInvokeByteInterfaceFunction(engine, interfaceReference, function, parameterList.getAddress(), parameterList.getSize());
    }

    public final static short invokeShortInterfaceFunction(int engine, int interfaceReference, int function, ParameterList parameterList)
    {
        return voInvokeShortInterfaceFunction(engine, interfaceReference, function, parameterList.getAddress(), parameterList.getSize());
    }

    public final static int invokeIntInterfaceFunction(int engine, int interfaceReference, int function, ParameterList parameterList)
    {
        return voInvokeIntInterfaceFunction(engine, interfaceReference, function, parameterList.getAddress(), parameterList.getSize());
    }

    public final static long invokeLongInterfaceFunction(int engine, int interfaceReference, int function, ParameterList parameterList)
    {
        return voInvokeLongInterfaceFunction(engine, interfaceReference, function, parameterList.getAddress(), parameterList.getSize());
    }

    public final static float invokeFloatInterfaceFunction(int engine, int interfaceReference, int function, ParameterList parameterList)
    {
        return voInvokeFloatInterfaceFunction(engine, interfaceReference, function, parameterList.getAddress(), parameterList.getSize());
    }

    public final static double invokeDoubleInterfaceFunction(int engine, int interfaceReference, int function, ParameterList parameterList)
    {
        return voInvokeDoubleInterfaceFunction(engine, interfaceReference, function, parameterList.getAddress(), parameterList.getSize());
    }    

    /**
     * Passes straight through with no asserts or error lookup. A false result is simply returned.
     */
    public final static boolean IsAuthorized(int engine, int serviceId, int plugin) 
    {
    	return voIsAuthorized(engine, serviceId, plugin);    	
    }

    //
    // native methods
    //

    private final static native int voCreateEngine(int version, byte[] certificate, int options);
    /**
     * Native entry points. Each one returns a sentinel on failure instead of throwing, except the
     * two channel calls below.
     */
    private final static native boolean voDestroyEngine(int engine);
    /**
     * Returns the engine's pending error code. The wrappers treat 0 as nothing pending.
     */
    private final static native int voGetError(int engine);
    private final static native int voGetInterface(int engine, int interfaceId);
    private final static native int voImplements(int engine, int objectType, int interfaceId);
    private final static native int voIsCompatible(int engine, int sourceType, int destinationType);
    /**
     * propertyAddress and propertySize come from a Pointer's value and size.
     */
    private final static native boolean voGetTypeProperty(int engine, int type, int property, int propertyAddress, int propertySize);
    private final static native boolean voSetTypeProperty(int engine, int type, int property, int propertyAddress, int propertySize);

    private final static native int voCreateObject(int engine, int objectType);
    private final static native int voCreateObjectEx(int engine, int objectType, int typeTagAddress, int typeTagSize);
    /**
     * Declared to throw Throwable so exceptions raised by the channel while native code reads it
     * reach loadObject's catch block.
     */
    private final static native int voLoadObject(int engine, ReadableByteChannel channel) throws Throwable;
    private final static native int voMakeObject(int engine, int bufferAddress, int bufferSize);
    /**
     * Also declared to throw Throwable, so channel write failures reach storeObject's catch block.
     */
    private final static native boolean voStoreObject(int engine, int object, WritableByteChannel channel, int cryptoKey) throws Throwable;
    /**
     * Returns -1 on failure, as acquireObject expects.
     */
    private final static native int voAcquireObject(int engine, int object);
    private final static native boolean voReleaseObject(int engine, int object);
    private final static native int voIsSame(int engine, int object1, int object2);
    private final static native int voGetType(int engine, int object);
    private final static native boolean voGetProperty(int engine, int object, int property, int propertyAddress, int propertySize);
    private final static native boolean voSetProperty(int engine, int object, int property, int propertyAddress, int propertySize);

    /**
     * The result goes straight to IsAuthorized without any check.
     */
    private final static native boolean voIsAuthorized(int engine, int serviceId, int plugin);

    // Package-private native methods.
    final static native int voGetDirectBufferAddress(ByteBuffer buffer);
    /**
     * Package-private so other classes in this package can call it directly.
     */
    final static native int voInitializeNotifyProgressFuncStub(IProgress progress, int context);
    /**
     * Package-private. It is called with an engine handle and a service type.
     */
    final static native String voTypeToServiceName(int engine, int serviceType);

    /**
     * The native side of the invoke* wrappers. Each one returns the function's result in the Java
     * type its name gives.
     */
    private final static native void voInvokeVoidInterfaceFunction(int engine, int interfaceReference, int function, int parameterListAddress, int parameterListSize);
    private final static native boolean voInvokeBooleanInterfaceFunction(int engine, int interfaceReference, int function, int parameterListAddress, int parameterListSize);
    private final static native byte voInvokeByteInterfaceFunction(int engine, int interfaceReference, int function, int parameterListAddress, int parameterListSize);
    private final static native short voInvokeShortInterfaceFunction(int engine, int interfaceReference, int function, int parameterListAddress, int parameterListSize);
    private final static native int voInvokeIntInterfaceFunction(int engine, int interfaceReference, int function, int parameterListAddress, int parameterListSize);
    private final static native long voInvokeLongInterfaceFunction(int engine, int interfaceReference, int function, int parameterListAddress, int parameterListSize);
    private final static native float voInvokeFloatInterfaceFunction(int engine, int interfaceReference, int function, int parameterListAddress, int parameterListSize);
    private final static native double voInvokeDoubleInterfaceFunction(int engine, int interfaceReference, int function, int parameterListAddress, int parameterListSize);

    // Private constructor: this class must not be instantiated.
    private Library() { }
    
    //
    // static block
    //

    // Load library into memory.
    static
    {
    	/* Force ServiceInitializer initialization */
        ServiceInitializer.initialize();
        // The class is declared inside the static block and runs after
        // ServiceInitializer.initialize. So service initialization always comes before the native
        // library loads.
        final class PrivilegedLoad implements PrivilegedAction
    	{
    		public final Object run() 
    		{
    			// The system property can name either a library or a file path. Without it, the
    			// name MyScriptEngine is used.
    			String library = System.getProperty("com.zensatro.myscript.engine.library", "MyScriptEngine");
    			File file = new File(library);
    			// An absolute path goes to System.load, which loads that exact file.
    			if (file.isAbsolute())
    			{
    				System.load(file.toString());
    			} 
    			else
    			{
    				// A plain name goes to System.loadLibrary. It maps the name to the platform's
    				// library file name and searches java.library.path.
    				System.loadLibrary(library);
    			}    			
    	        // The action has no result, so it returns null.
    	        return null;
    		}    		
    	}
    	// Runs the load as a privileged action, so the permission check covers this code's
    	// permissions and not those of the class that first triggered initialization.
    	AccessController.doPrivileged(new PrivilegedLoad());
    }
}
