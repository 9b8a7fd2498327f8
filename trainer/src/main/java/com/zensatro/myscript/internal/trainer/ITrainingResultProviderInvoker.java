/*
 * Fetches the result held by a native ITrainingResultProvider object and wraps it as a Java
 * Resource. getResult resolves the interface on the target, packs the engine and target references
 * into a GetResultParameters list, and invokes function GET_RESULT. It then builds a Java object
 * around the native reference that comes back.
 */
package com.zensatro.myscript.internal.trainer;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.engine.InvalidOperationException;
import com.zensatro.myscript.engine.LimitExceededException;
import com.zensatro.myscript.hwr.Resource;
import com.zensatro.myscript.internal.engine.EngineObjectFactory;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.ParameterList;

/**
 * This class invokes Library interface "ITrainingResultProvider".
 */
public final class ITrainingResultProviderInvoker
{
	private static final int IFACE = VO_TRAINER_I.VO_ITrainingResultProvider.getValue();
	private static final int GET_RESULT = 0;
	
	public final Resource getResult(EngineObject target) throws NullPointerException, IllegalStateException, InvalidOperationException, LimitExceededException
	{
		if (target == null)
		{
			throw new NullPointerException("invalid target: null is not allowed");
		}
		Engine engine = target.getEngine();
		long engineNativeReference = engine.getNativeReference();
		long targetNativeReference = target.getNativeReference();
		long iface = Library.getInterface(engineNativeReference, targetNativeReference, IFACE);
		GetResultParameters parameters = new GetResultParameters();
		parameters.engine.set(engineNativeReference);
		parameters.target.set(targetNativeReference);
		long resultNativeReference = Library.invokeLongInterfaceFunction(engineNativeReference, iface, GET_RESULT, parameters);
		// A zero native reference marks failure, and Library.getError then reports the engine's
		// error.
		if (resultNativeReference == 0)
		{
			Library.getError(engineNativeReference);
		}
		// The type is read from the returned reference, so the factory builds whatever kind the
		// engine reports. The cast through Object to Resource throws ClassCastException if that
		// kind is not a Resource.
		return (Resource) (Object) EngineObjectFactory.create(engine, Library.getType(engineNativeReference, resultNativeReference), resultNativeReference);
	}

	/**
	 * Argument list for GET_RESULT. Java creates the two fields in declaration order, each bound
	 * to this list, so engine comes before target.
	 */
	static private final class GetResultParameters extends ParameterList
	{
		final OpaquePointer engine = new OpaquePointer(this);
		final OpaquePointer target = new OpaquePointer(this);

		public GetResultParameters()
		{
		}
	}
}
