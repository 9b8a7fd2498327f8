/*
 * Wraps calls to the native ICandidateIterator interface of an engine object. It can return the
 * candidate's label as a UTF-8 String or as bytes in a caller-given charset, two float scores, or
 * an iterator over segments. Every public method follows the same order: reject a null target,
 * read the engine and target native references, and check through Library that the target's type
 * implements the interface. It then fetches the interface table, fills a ParameterList subclass
 * and invokes one function by index. A failure result is passed to Library.getError before the
 * value is returned.
 */
package com.zensatro.myscript.internal.hwr;

import com.zensatro.myscript.engine.Charset;
import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.engine.InvalidObjectException;
import com.zensatro.myscript.engine.InvalidOperationException;
import com.zensatro.myscript.hwr.SegmentIterator;
import com.zensatro.myscript.internal.engine.EngineObjectFactory;
import com.zensatro.myscript.internal.engine.IIteratorInvoker;
import com.zensatro.myscript.internal.engine.Int8;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.ParameterList;
import com.zensatro.myscript.internal.engine.voString;

import java.io.UnsupportedEncodingException;

public final class ICandidateIteratorInvoker extends IIteratorInvoker {

	/**
	 * Function index of the label getter in the interface table; both getLabel overloads invoke it
	 * twice with the same parameter list.
	 */
	private static final int GET_LABEL = 2;

	public final String getLabel(EngineObject target)
			throws NullPointerException, IllegalStateException,
			InvalidOperationException {
		if (target == null) {
			throw new NullPointerException("invalid target: null is not allowed");
		}
		GetLabelParameters parameters = new GetLabelParameters();
		int engineId = target.getEngine().getNativeReference();
		int targetId = target.getNativeReference();
		int interfaceId = VO_HWR_I.VO_ICandidateIterator.getValue();
		// The interface check uses the type the engine reports for the native target reference.
		int typeId = Library.getType(engineId, targetId);

		if (!Library.doesImplement(engineId, typeId, interfaceId)) {
			throw new InvalidObjectException(
					"invalid target: does not implement the interface");
		}

		int vtblId = Library.getInterface(engineId, interfaceId);
		// FIXME: check return value
		parameters.engine.set(engineId);
		parameters.target.set(targetId);
		// The label starts with byteCount 0 and no buffer, so the first call only reports how many
		// bytes the label needs.
		voString label = new voString();
		label.byteCount.set(0);
		parameters.string.set(label);
		boolean ok = Library.invokeBooleanInterfaceFunction(
				engineId, vtblId, GET_LABEL, parameters);
		if (!ok) {
			Library.getError(engineId);
		}
		// Reads the size the engine wrote back; a zero size returns an empty string here with no
		// second call.
		int byteCount = (int) label.byteCount.get();
		if (byteCount == 0) {
			return "";
		}
		// Second pass: allocates exactly byteCount Int8 cells and points the label buffer at the
		// first one, so the same call fills them; a label whose UTF-8 form is 3 bytes gives
		// byteCount 3 and a 3-cell array.
		Int8[] b = Int8.newArray(byteCount);
		label.bytes.set(b[0]);
		boolean res = Library.invokeBooleanInterfaceFunction(engineId, vtblId, GET_LABEL, parameters);
		if (!res) {
			Library.getError(engineId);
		}
		try {
			// The bytes are decoded as UTF-8 because this overload sets no charset; UTF-8 support
			// is required of every Java platform, so the catch cannot run.
			return new String(Int8.toByteArray(b), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new AssertionError("unreachable code");
		}
	}

	/**
	 * Shared by both getLabel overloads; the charset field stays unset in the overload that takes
	 * no Charset.
	 */
	private static final class GetLabelParameters extends ParameterList {
		final Int32 engine = new Int32(this);
		final Int32 target = new Int32(this);
		final Int32 charset = new Int32(this);
		final Pointer string = new Pointer(this);
	}

	public final byte[] getLabel(EngineObject target, Charset charset)
			throws NullPointerException, IllegalStateException,
			InvalidObjectException, InvalidOperationException {
		if (target == null) {
			throw new NullPointerException("invalid target: null is not allowed");
		}
		if (charset == null) {
			throw new NullPointerException("invalid charset: null is not allowed");
		}
		GetLabelParameters parameters = new GetLabelParameters();
		Engine engine;
		// The charset must belong to the same engine as the target, since both native references
		// go into one call on that engine.
		if ((engine = target.getEngine()) != charset.getEngine()) {
			throw new InvalidObjectException("invalid charset: parent engine mismatch");
		}
		int engineId = engine.getNativeReference();
		int targetId = target.getNativeReference();
		int charsetId = charset.getNativeReference();
		int interfaceId = VO_HWR_I.VO_ICandidateIterator.getValue();
		int typeId = Library.getType(engineId, targetId);

		if (!Library.doesImplement(engineId, typeId, interfaceId)) {
			throw new InvalidObjectException(
					"invalid target: does not implement the interface");
		}

		int vtblId = Library.getInterface(engineId, interfaceId);
		// FIXME: check return value
		parameters.engine.set(engineId);
		parameters.target.set(targetId);
		parameters.charset.set(charsetId);
		voString label = new voString();
		label.byteCount.set(0);
		parameters.string.set(label);
		boolean ok = Library.invokeBooleanInterfaceFunction(
				engineId, vtblId, GET_LABEL, parameters);
		if (!ok) {
			Library.getError(engineId);
		}
		int byteCount = (int) label.byteCount.get();
		// An empty label yields a zero-length array rather than null.
		if (byteCount == 0) {
			return new byte[0];
		}
		Int8[] b = Int8.newArray(byteCount);
		label.bytes.set(b[0]);
		boolean res = Library.invokeBooleanInterfaceFunction(engineId, vtblId, GET_LABEL, parameters);
		if (!res) {
			Library.getError(engineId);
		}
		// The bytes are returned undecoded, in the encoding of the given charset.
		return Int8.toByteArray(b);
	}

	/**
	 * Function index of the normalized recognition score getter.
	 */
	private static final int GET_NORMALIZED_RECOGNITION_SCORE = 3;

	/**
	 * Carries only the engine and target references; it is reused by the score, segments and
	 * resemblance calls, none of which take another argument.
	 */
	private static final class GetNormalizedRecognitionScoreSegmentsParameters extends ParameterList {
		final Int32 engine = new Int32(this);
		final Int32 target = new Int32(this);
	}

	public final float getNormalizedRecognitionScore(final EngineObject target)
			throws NullPointerException, IllegalStateException,
			InvalidOperationException {
		if (target == null) {
			throw new NullPointerException("invalid target: null is not allowed");
		}
		GetNormalizedRecognitionScoreSegmentsParameters parameters = new GetNormalizedRecognitionScoreSegmentsParameters();
		int engineId = target.getEngine().getNativeReference();
		int targetId = target.getNativeReference();
		int interfaceId = VO_HWR_I.VO_ICandidateIterator.getValue();
		int typeId = Library.getType(engineId, targetId);

		if (!Library.doesImplement(engineId, typeId, interfaceId)) {
			throw new InvalidObjectException(
					"invalid target: does not implement the interface");
		}

		int vtblId = Library.getInterface(engineId, interfaceId);
		// FIXME: check return value
		parameters.engine.set(engineId);
		parameters.target.set(targetId);
		float result = Library.invokeFloatInterfaceFunction(engineId, vtblId, GET_NORMALIZED_RECOGNITION_SCORE, parameters);
		// A negative score is treated as the failure signal, so any value at or above zero is
		// returned as a result.
		if (result < 0.f) {
			Library.getError(engineId);
		}
		return result;
	}

	/**
	 * Function index of the segments getter.
	 */
	private static final int GET_SEGMENTS = 4;

	public final SegmentIterator getSegments(final EngineObject target)
			throws NullPointerException, IllegalStateException,
			InvalidOperationException {
		if (target == null) {
			throw new NullPointerException("invalid target: null is not allowed");
		}
		GetNormalizedRecognitionScoreSegmentsParameters parameters = new GetNormalizedRecognitionScoreSegmentsParameters();
		Engine engine = target.getEngine();
		int engineId = engine.getNativeReference();
		int targetId = target.getNativeReference();
		int interfaceId = VO_HWR_I.VO_ICandidateIterator.getValue();
		int typeId = Library.getType(engineId, targetId);

		if (!Library.doesImplement(engineId, typeId, interfaceId)) {
			throw new InvalidObjectException(
					"invalid target: does not implement the interface");
		}

		int vtblId = Library.getInterface(engineId, interfaceId);
		// FIXME: check return value
		parameters.engine.set(engineId);
		parameters.target.set(targetId);
		// The call returns a native reference to a new object, and 0 is treated as failure.
		int result = Library.invokeIntInterfaceFunction(engineId, vtblId, GET_SEGMENTS, parameters);
		if (result == 0) {
			Library.getError(engineId);
		}
		// The returned reference is wrapped by EngineObjectFactory according to the type the
		// engine reports for it, then cast to SegmentIterator.
		return (SegmentIterator) EngineObjectFactory.create(engine, Library.getType(engineId, result), result);
	}

	/**
	 * Function index of the resemblance score getter.
	 */
	private static final int GET_RESEMBLANCE_SCORE = 5;

	public final float getResemblanceScore(final EngineObject target)
			throws NullPointerException, IllegalStateException,
			InvalidOperationException {
		if (target == null) {
			throw new NullPointerException("invalid target: null is not allowed");
		}
		GetNormalizedRecognitionScoreSegmentsParameters parameters = new GetNormalizedRecognitionScoreSegmentsParameters();
		int engineId = target.getEngine().getNativeReference();
		int targetId = target.getNativeReference();
		int interfaceId = VO_HWR_I.VO_ICandidateIterator.getValue();
		int typeId = Library.getType(engineId, targetId);

		if (!Library.doesImplement(engineId, typeId, interfaceId)) {
			throw new InvalidObjectException(
					"invalid target: does not implement the interface");
		}

		int vtblId = Library.getInterface(engineId, interfaceId);
		// FIXME: check return value
		parameters.engine.set(engineId);
		parameters.target.set(targetId);
		float result = Library.invokeFloatInterfaceFunction(engineId, vtblId, GET_RESEMBLANCE_SCORE, parameters);
		// As with the recognition score, a negative value is treated as failure.
		if (result < 0.f) {
			Library.getError(engineId);
		}
		return result;
	}
}
