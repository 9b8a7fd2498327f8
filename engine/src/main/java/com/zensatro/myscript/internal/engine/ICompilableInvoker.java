package com.zensatro.myscript.internal.engine;

import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.engine.IProgress;
import com.zensatro.myscript.engine.InvalidObjectException;
import com.zensatro.myscript.engine.InvalidOperationException;
import com.zensatro.myscript.engine.ModificationAccessDeniedException;
import com.zensatro.myscript.engine.NotCompiledException;

// -------------------------------------------------------------------------------------------------
/**
 * ICompilable invoker.
 */
public final class ICompilableInvoker
{
	// ---------------------------------------------------------------------------------------------

	private static final int IS_COMPILED = 0;
	/**
	 * Function indexes passed to the invoke calls to select the native compilable function.
	 */
	private static final int COMPILE = 1;
	private static final int DECOMPILE = 2;

	// ---------------------------------------------------------------------------------------------

	public ICompilableInvoker()
	{
	}

	// ---------------------------------------------------------------------------------------------

	public final boolean isCompiled(final EngineObject target) throws NullPointerException,
			IllegalStateException, InvalidOperationException
	{
		// Check the arguments
		if (target == null)
			throw new NullPointerException("invalid target: null is not allowed");

		final IsCompiledParameters args = new IsCompiledParameters();

		// Types
		final int engineNativeRef = target.getEngine().getNativeReference();
		final int targetNativeRef = target.getNativeReference();
		final int targetObjectType = Library.getType(engineNativeRef, targetNativeRef);

		// Check if the target object implements the interface
		final int iCompilableId = VO_ENGINE_I.VO_ICompilable.getValue();
		// A target whose native type lacks the compilable interface is rejected here, before any
		// native call.
		if (!Library.doesImplement(engineNativeRef, targetObjectType, iCompilableId))
			throw new InvalidObjectException("invalid target: does not implement the interface");

		// Init the interface
		final int interfaceRef = Library.getInterface(engineNativeRef, iCompilableId);

		// Get the parameters
		args.engine.set(engineNativeRef);
		args.target.set(targetNativeRef);

		// Invoke the interface function
		final int result =
				Library.invokeIntInterfaceFunction(engineNativeRef, interfaceRef, IS_COMPILED, args);

		// Error ?
		if (result == -1)
			Library.getError(engineNativeRef);

		// Only an exact 1 means compiled; 0 or any other value except -1 gives false, and -1 is
		// first passed to Library.getError.
		return result == 1;
	}

	// ---------------------------------------------------------------------------------------------

	public final void compile(final EngineObject target, final IProgress progress)
			throws NullPointerException, IllegalStateException, InvalidOperationException
	{
		// Check the arguments
		if (target == null)
			throw new NullPointerException("invalid target: null is not allowed");

		final CompileDecompileParameters args = new CompileDecompileParameters();

		// Types
		final int engineNativeRef = target.getEngine().getNativeReference();
		final int targetNativeRef = target.getNativeReference();
		final int targetObjectType = Library.getType(engineNativeRef, targetNativeRef);

		// Check if the target object implements the interface
		final int iCompilableId = VO_ENGINE_I.VO_ICompilable.getValue();
		if (!Library.doesImplement(engineNativeRef, targetObjectType, iCompilableId))
			throw new InvalidObjectException("invalid target: does not implement the interface");

		// Init the interface
		final int interfaceRef = Library.getInterface(engineNativeRef, iCompilableId);

		// Get the parameters
		args.engine.set(engineNativeRef);
		args.target.set(targetNativeRef);

		// Declared outside the if block so the context stays in scope for the whole native call
		// that uses its address.
		ProgressContext context = null;
		if (progress != null)
		{
			context = new ProgressContext();
			final int contextNativeRef = context.getAddress();

			// The stub built for the IProgress callback goes in progress and the context address
			// in param. With a null progress, neither field is set.
			args.progress.set(Library.voInitializeNotifyProgressFuncStub(progress, contextNativeRef));
			args.param.set(contextNativeRef);
		}

		// Invoke the interface function
		final boolean result =
				Library.invokeBooleanInterfaceFunction(engineNativeRef, interfaceRef, COMPILE, args);

		// Error ?
		if (!result)
			Library.getError(engineNativeRef);
	}

	// ---------------------------------------------------------------------------------------------

	public final void decompile(final EngineObject target, final IProgress progress)
			throws NullPointerException, IllegalStateException, InvalidOperationException,
			NotCompiledException, ModificationAccessDeniedException
	{
		// Check the arguments
		if (target == null)
			throw new NullPointerException("invalid target: null is not allowed");

		final CompileDecompileParameters args = new CompileDecompileParameters();

		// Types
		final int engineNativeRef = target.getEngine().getNativeReference();
		final int targetNativeRef = target.getNativeReference();
		final int targetObjectType = Library.getType(engineNativeRef, targetNativeRef);

		// Check if the target object implements the interface
		final int iCompilableId = VO_ENGINE_I.VO_ICompilable.getValue();
		if (!Library.doesImplement(engineNativeRef, targetObjectType, iCompilableId))
			throw new InvalidObjectException("invalid target: does not implement the interface");

		// Init the interface
		final int interfaceRef = Library.getInterface(engineNativeRef, iCompilableId);

		// Get the parameters
		args.engine.set(engineNativeRef);
		args.target.set(targetNativeRef);

		ProgressContext context = null;
		if (progress != null)
		{
			context = new ProgressContext();
			final int contextNativeRef = context.getAddress();

			args.progress.set(Library.voInitializeNotifyProgressFuncStub(progress, contextNativeRef));
			args.param.set(contextNativeRef);
		}

		// Invoke the interface function
		final boolean result =
				Library.invokeBooleanInterfaceFunction(engineNativeRef, interfaceRef, DECOMPILE, args);

		// Error ?
		if (!result)
			Library.getError(engineNativeRef);
	}

	// ---------------------------------------------------------------------------------------------

	private static final class IsCompiledParameters extends ParameterList
	{
		IsCompiledParameters()
		{
		}

		final Int32 engine = new Int32();
		final Int32 target = new Int32();
	}

	// ---------------------------------------------------------------------------------------------

	private static final class CompileDecompileParameters extends ParameterList
	{
		CompileDecompileParameters()
		{
		}

		final Int32 engine = new Int32();
		final Int32 target = new Int32();
		final Int32 progress = new Int32();
		/**
		 * param holds the ProgressContext address returned by getAddress.
		 */
		final UInt32 param = new UInt32();
	}

	// ---------------------------------------------------------------------------------------------
	private static final class ProgressContext extends Structure
	{
		ProgressContext()
		{
		}

		/**
		 * The Java code never writes these fields; only the structure's address is passed, to
		 * voInitializeNotifyProgressFuncStub and as param.
		 */
		final Int32 environment = new Int32();
		final Int32 target = new Int32();
		final Int32 update = new Int32();
	}
}
