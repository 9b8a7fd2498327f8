/*
 * Drives the native input-consumer interface of an engine object: clearing it, attaching an input
 * source and reading the attached source back. Every method follows the same steps: a null check,
 * an interface check on the target's native type, an interface lookup and an indexed invoke. A
 * false or -1 result is passed to Library.getError. setSource and getSource are counterparts.
 * setSource sends the input's native handle, or 0 for none. getSource turns a non-zero handle back
 * into an IInput wrapper whose type it asks of the engine.
 */
package com.zensatro.myscript.internal.engine;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.engine.IInput;
import com.zensatro.myscript.engine.InvalidObjectException;
import com.zensatro.myscript.engine.InvalidOperationException;

// -------------------------------------------------------------------------------------------------
/**
 * IInputConsumer invoker.
 */
public final class IInputConsumerInvoker
{
	// ---------------------------------------------------------------------------------------------

	private static final int CLEAR = 0;
	/**
	 * Function indexes passed to the invoke calls to select the native input-consumer function.
	 */
	private static final int SET_SOURCE = 1;
	private static final int GET_SOURCE = 2;

	// ---------------------------------------------------------------------------------------------

	public IInputConsumerInvoker()
	{
	}

	// ---------------------------------------------------------------------------------------------

	public final void clear(final EngineObject target, final boolean keepMemory)
			throws NullPointerException, IllegalStateException, InvalidOperationException
	{
		// Check the arguments
		if (target == null)
			throw new NullPointerException("invalid target: null is not allowed");

		final ClearParameters args = new ClearParameters();

		// Types
		final int engineNativeRef = target.getEngine().getNativeReference();
		final int targetNativeRef = target.getNativeReference();
		final int targetObjectType = Library.getType(engineNativeRef, targetNativeRef);

		// Check if the target object implements the interface
		final int iInputConsumerId = VO_ENGINE_I.VO_IInputConsumer.getValue();
		if (!Library.doesImplement(engineNativeRef, targetObjectType, iInputConsumerId))
			throw new InvalidObjectException("invalid target: does not implement the interface");

		// Init the interface
		final int interfaceRef = Library.getInterface(engineNativeRef, iInputConsumerId);

		// Get the parameters
		args.engine.set(engineNativeRef);
		args.target.set(targetNativeRef);
		// The boolean is sent as a one-byte flag, 1 for true and 0 for false.
		args.keepMemory.set((keepMemory) ? 1 : 0);

		// Invoke the interface function
		final boolean result =
				Library.invokeBooleanInterfaceFunction(engineNativeRef, interfaceRef, CLEAR, args);

		// Error ?
		if (!result)
			Library.getError(engineNativeRef);
	}

	// ---------------------------------------------------------------------------------------------

	public final void setSource(final EngineObject target, final IInput input)
			throws NullPointerException, IllegalStateException, InvalidObjectException,
			InvalidOperationException
	{
		// Check the arguments
		if (target == null)
			throw new NullPointerException("invalid target: null is not allowed");

		final SetSourceParameters args = new SetSourceParameters();

		// Types
		final Engine engine = target.getEngine();
		final int engineNativeRef = engine.getNativeReference();
		final int targetNativeRef = target.getNativeReference();
		// A null input is allowed and sends handle 0; the engine check below runs only for a
		// non-null input.
		int inputNativeRef = 0;
		if (input != null)
		{
			inputNativeRef = input.getNativeReference();
			// The source's engine is checked before the target's interface. An input from another
			// engine therefore raises InvalidObjectException for the source even when the target
			// is also invalid.
			if (engine != input.getEngine())
				throw new InvalidObjectException("invalid source: parent engine mismatch");
		}

		// Check if the target object implements the interface
		final int iInputConsumerId = VO_ENGINE_I.VO_IInputConsumer.getValue();
		final int targetObjectType = Library.getType(engineNativeRef, targetNativeRef);
		if (!Library.doesImplement(engineNativeRef, targetObjectType, iInputConsumerId))
			throw new InvalidObjectException("invalid target: does not implement the interface");

		// Init the interface
		final int interfaceRef = Library.getInterface(engineNativeRef, iInputConsumerId);

		// Get the parameters
		args.engine.set(engineNativeRef);
		args.target.set(targetNativeRef);
		args.source.set(inputNativeRef);

		// Invoke the interface function
		final boolean result =
				Library.invokeBooleanInterfaceFunction(engineNativeRef, interfaceRef, SET_SOURCE,
						args);

		// Error ?
		if (!result)
			Library.getError(engineNativeRef);
	}

	// ---------------------------------------------------------------------------------------------

	public final IInput getSource(final EngineObject target) throws NullPointerException,
			IllegalStateException, InvalidOperationException
	{
		// Check the arguments
		if (target == null)
			throw new NullPointerException("invalid target: null is not allowed");

		final GetSourceParameters args = new GetSourceParameters();

		// Types
		final Engine engine = target.getEngine();
		final int engineNativeRef = engine.getNativeReference();
		final int targetNativeRef = target.getNativeReference();
		final int targetObjectType = Library.getType(engineNativeRef, targetNativeRef);

		// Check if the target object implements the interface
		final int iInputConsumerId = VO_ENGINE_I.VO_IInputConsumer.getValue();
		if (!Library.doesImplement(engineNativeRef, targetObjectType, iInputConsumerId))
			throw new InvalidObjectException("invalid target: does not implement the interface");

		// Init the interface
		final int interfaceRef = Library.getInterface(engineNativeRef, iInputConsumerId);

		// Get the parameters
		args.engine.set(engineNativeRef);
		args.target.set(targetNativeRef);

		// Invoke the interface function
		final int result =
				Library.invokeIntInterfaceFunction(engineNativeRef, interfaceRef, GET_SOURCE, args);

		// Error ?
		if (result == -1)
			Library.getError(engineNativeRef);

		// Convert to IInput
		if (result == 0)
			return null;
		// The type is asked of the engine instead of being fixed, so the wrapper matches the
		// concrete type behind the returned handle before the cast to IInput.
		final int objectType = Library.getType(engineNativeRef, result);
		return (IInput) EngineObjectFactory.create(engine, objectType, result);
	}

	// ---------------------------------------------------------------------------------------------

	private static final class ClearParameters extends ParameterList
	{
		ClearParameters()
		{
		}

		final Int32 engine = new Int32();
		final Int32 target = new Int32();
		/**
		 * An unsigned byte carries the 1 or 0 that clear derives from keepMemory.
		 */
		final UInt8 keepMemory = new UInt8();
	}

	// ---------------------------------------------------------------------------------------------

	private static final class SetSourceParameters extends ParameterList
	{
		SetSourceParameters()
		{
		}

		final Int32 engine = new Int32();
		final Int32 target = new Int32();
		/**
		 * Holds the input's native handle, or 0 when setSource was given no input.
		 */
		final Int32 source = new Int32();
	}

	// ---------------------------------------------------------------------------------------------

	private static final class GetSourceParameters extends ParameterList
	{
		GetSourceParameters()
		{
		}

		final Int32 engine = new Int32();
		final Int32 target = new Int32();
	}
}
