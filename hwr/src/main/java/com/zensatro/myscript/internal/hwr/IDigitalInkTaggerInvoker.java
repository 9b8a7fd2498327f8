/*
 * Wraps three native ink tagger functions in Java methods: reading and setting a per tag type
 * detection sensitivity, and fetching the tags of a target. Each method checks its arguments and
 * confirms that the target's native type implements the tagger interface. It then fills a fresh
 * parameter list with the engine and target references plus any extra arguments, and invokes the
 * function by its index. A failure result (negative float, false, or zero reference) is handed to
 * Library.getError for the engine. getTags also wraps the returned native reference in a Java
 * object through EngineObjectFactory.
 */
package com.zensatro.myscript.internal.hwr;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.engine.InvalidObjectException;
import com.zensatro.myscript.engine.InvalidOperationException;
import com.zensatro.myscript.engine.LimitExceededException;
import com.zensatro.myscript.hwr.TagList;
import com.zensatro.myscript.hwr.TagType;
import com.zensatro.myscript.internal.engine.EngineObjectFactory;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.ParameterList;

/**
 * Invokes the native <i>ink tagger</i> interface functions: per tag type detection sensitivity and tag retrieval.
 */
public final class IDigitalInkTaggerInvoker {
	/**
	 * Function indices within the tagger interface, passed as the selector to the Library invoke
	 * calls.
	 */
	private static final int GET_DETECTION_SENSITIVITY = 0;
	private static final int SET_DETECTION_SENSITIVITY = 1;
	private static final int GET_TAGS = 2;

	@SuppressWarnings("boxing")
	public final float getDetectionSensitivity(final EngineObject target, final TagType tagType) throws NullPointerException, IllegalStateException, IllegalArgumentException, InvalidOperationException {
		if (target == null)
			throw new NullPointerException("invalid target: null is not allowed");
		if (tagType == null)
			throw new NullPointerException("invalid tag type: null is not allowed");
		final GetDetectionSensitivityParameters parameters = new GetDetectionSensitivityParameters();
		final int engineNativeReference = target.getEngine().getNativeReference();
		final int targetNativeReference = target.getNativeReference();
		final int interfaceId = VO_HWR_I.VO_IDigitalInkTagger.getValue();
		// The native type of the target is looked up and tested against the interface id before
		// the interface address is fetched, so a target of another type raises
		// InvalidObjectException and the native function is not called.
		if (Library.doesImplement(engineNativeReference, Library.getType(engineNativeReference, targetNativeReference), interfaceId) == false)
			throw new InvalidObjectException("invalid target: does not implement the interface");
		final int interfaceAddress = Library.getInterface(engineNativeReference, interfaceId);
		// These values fill the fields of GetDetectionSensitivityParameters, which are declared in
		// engine, target, tag type order.
		parameters.engine.set(engineNativeReference);
		parameters.target.set(targetNativeReference);
		parameters.tagType.set(tagType.getValue());
		final float result = Library.invokeFloatInterfaceFunction(engineNativeReference, interfaceAddress, GET_DETECTION_SENSITIVITY, parameters);
		// A negative value marks a native failure, because real sensitivities lie in 0 to 1, the
		// range setDetectionSensitivity enforces; the value is still returned after getError runs.
		if (result < 0.0f)
			Library.getError(engineNativeReference);
		return result;
	}

	@SuppressWarnings("boxing")
	public final void setDetectionSensitivity(final EngineObject target, final TagType tagType, final float sensitivity) throws NullPointerException, IllegalStateException, InvalidOperationException {
		if (target == null)
			throw new NullPointerException("invalid target: null is not allowed");
		if (tagType == null)
			throw new NullPointerException("invalid tag type: null is not allowed");
		// Both bounds are inclusive, so 0.0 and 1.0 pass while 1.01 or -0.01 throw before any
		// native call is made.
		if (sensitivity < 0.0f || sensitivity > 1.0f)
			throw new IllegalArgumentException("invalid sensitivity: must be between 0 and 1");
		final SetDetectionSensitivityParameters parameters = new SetDetectionSensitivityParameters();
		final int engineNativeReference = target.getEngine().getNativeReference();
		final int targetNativeReference = target.getNativeReference();
		final int interfaceId = VO_HWR_I.VO_IDigitalInkTagger.getValue();
		if (Library.doesImplement(engineNativeReference, Library.getType(engineNativeReference, targetNativeReference), interfaceId) == false)
			throw new InvalidObjectException("invalid target: does not implement the interface");
		final int interfaceAddress = Library.getInterface(engineNativeReference, interfaceId);
		parameters.engine.set(engineNativeReference);
		parameters.target.set(targetNativeReference);
		parameters.tagType.set(tagType.getValue());
		parameters.sensitivity.set(sensitivity);
		// A false result means the native set did not succeed.
		if (Library.invokeBooleanInterfaceFunction(engineNativeReference, interfaceAddress, SET_DETECTION_SENSITIVITY, parameters) == false) Library.getError(engineNativeReference);
	}

	public final TagList getTags(final EngineObject target) throws NullPointerException, IllegalStateException, InvalidOperationException, LimitExceededException {
		if (target == null)
			throw new NullPointerException("invalid target: null is not allowed");
		final GetTagsParameters parameters = new GetTagsParameters();
		// The Engine object is kept, not just its reference, because EngineObjectFactory needs it
		// to build the returned list.
		final Engine engine = target.getEngine();
		final int engineNativeReference = engine.getNativeReference();
		final int targetNativeReference = target.getNativeReference();
		final int interfaceId = VO_HWR_I.VO_IDigitalInkTagger.getValue();
		if (Library.doesImplement(engineNativeReference, Library.getType(engineNativeReference, targetNativeReference), interfaceId) == false)
			throw new InvalidObjectException("invalid target: does not implement the interface");
		final int interfaceAddress = Library.getInterface(engineNativeReference, interfaceId);
		parameters.engine.set(engineNativeReference);
		parameters.target.set(targetNativeReference);
		final int nativeReference = Library.invokeIntInterfaceFunction(engineNativeReference, interfaceAddress, GET_TAGS, parameters);
		// A zero reference means no tag list was produced.
		if (nativeReference == 0)
			Library.getError(engineNativeReference);
		// The Java class is chosen from the native type of the returned reference; the cast
		// expects the factory to build a TagList for that type.
		return (TagList) EngineObjectFactory.create(engine, Library.getType(engineNativeReference, nativeReference), nativeReference);
	}

	/**
	 * Arguments for GET_DETECTION_SENSITIVITY: engine reference, target reference and tag type
	 * value, each a 32-bit integer.
	 */
	private static final class GetDetectionSensitivityParameters extends ParameterList {
		final Int32 engine = new Int32(this);
		final Int32 target = new Int32(this);
		final Int32 tagType = new Int32(this);

		public GetDetectionSensitivityParameters() {}
	}

	/**
	 * Same layout as the getter's list, with the sensitivity appended as a 32-bit float.
	 */
	private static final class SetDetectionSensitivityParameters extends ParameterList {
		final Int32 engine = new Int32(this);
		final Int32 target = new Int32(this);
		final Int32 tagType = new Int32(this);
		final Float32 sensitivity = new Float32(this);

		public SetDetectionSensitivityParameters() {}
	}

	/**
	 * GET_TAGS takes only the engine and target references.
	 */
	private static final class GetTagsParameters extends ParameterList {
		final Int32 engine = new Int32(this);
		final Int32 target = new Int32(this);

		public GetTagsParameters() {}
	}

}
