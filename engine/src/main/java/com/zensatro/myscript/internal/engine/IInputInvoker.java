/*
 * Clears an engine object through the native input interface, with a flag saying whether memory is
 * kept. It follows the same steps as the other invokers: a null check, a check that the target's
 * native type implements the interface and an interface lookup. It then makes one indexed invoke
 * whose false result is passed to Library.getError.
 */
package com.zensatro.myscript.internal.engine;

import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.engine.InvalidObjectException;
import com.zensatro.myscript.engine.InvalidOperationException;

// -------------------------------------------------------------------------------------------------
/**
 * IInput invoker.
 */
public class IInputInvoker
{
	// ---------------------------------------------------------------------------------------------

	private static final int CLEAR = 0;

	// ---------------------------------------------------------------------------------------------

	public IInputInvoker()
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
		final int iInputId = VO_ENGINE_I.VO_IInput.getValue();
		// A target whose native type lacks the input interface is rejected before any native call.
		if (!Library.doesImplement(engineNativeRef, targetObjectType, iInputId))
			throw new InvalidObjectException("invalid target: does not implement the interface");

		// Init the interface
		final int interfaceRef = Library.getInterface(engineNativeRef, iInputId);

		// Get the parameters
		args.engine.set(engineNativeRef);
		args.target.set(targetNativeRef);
		// keepMemory is sent as 1 or 0 in the unsigned byte field of ClearParameters.
		args.keepMemory.set(keepMemory ? 1 : 0);

		// Invoke the interface function
		final boolean result =
				Library.invokeBooleanInterfaceFunction(engineNativeRef, interfaceRef, CLEAR, args);

		// Error ?
		if (!result)
			Library.getError(engineNativeRef);
	}

	// ---------------------------------------------------------------------------------------------

	private static final class ClearParameters extends ParameterList
	{
		ClearParameters()
		{
		}

		final Int32 engine = new Int32();
		final Int32 target = new Int32();
		final UInt8 keepMemory = new UInt8();
	}
}
