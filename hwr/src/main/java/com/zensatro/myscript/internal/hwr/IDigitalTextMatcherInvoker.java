/*
 * Asks the native IDigitalTextMatcher interface whether an engine object matches a text. The text
 * is given either as a Java String sent as UTF-8 bytes or as raw bytes in a caller-given charset.
 * Both overloads reject null and empty input, check that the target's type implements the
 * interface, then invoke function index 0 with a MatchesParameters list holding the text as a
 * voString. The native result has three readings: 1 is a match, -1 is a failure passed to
 * Library.getError, and any other value is no match.
 */
package com.zensatro.myscript.internal.hwr;

import com.zensatro.myscript.engine.Charset;
import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.engine.InvalidObjectException;
import com.zensatro.myscript.engine.InvalidOperationException;
import com.zensatro.myscript.internal.engine.Int8;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.ParameterList;
import com.zensatro.myscript.internal.engine.voString;

import java.io.UnsupportedEncodingException;

public final class IDigitalTextMatcherInvoker {
	/**
	 * Function index of the match test in the interface table, used by both overloads.
	 */
	private final static int MATCHES = 0;

	public final boolean matches(EngineObject target, String string)
			throws IllegalStateException, NullPointerException,
			IllegalArgumentException, InvalidOperationException {
		if (target == null) {
			throw new NullPointerException(
					"invalid target: null is not allowed");
		}
		if (string == null) {
			throw new NullPointerException(
					"invalid string: null is not allowed");
		}
		// Empty text is rejected here, before any native call is made.
		if (string.length() == 0) {
			throw new IllegalArgumentException(
					"invalid string: empty string is not allowed");
		}
		MatchesParameters parameters = new MatchesParameters();
		int engineId = target.getEngine().getNativeReference();
		int targetId = target.getNativeReference();
		int interfaceId = VO_HWR_I.VO_IDigitalTextMatcher.getValue();
		int typeId = Library.getType(engineId, targetId);
		if (!Library.doesImplement(engineId, typeId, interfaceId)) {
			throw new InvalidObjectException(
					"invalid target: does not implement the interface");
		}
		int vtblId = Library.getInterface(engineId, interfaceId);
		// FIXME: check return value
		parameters.engine.set(engineId);
		parameters.target.set(targetId);
		voString text = new voString();
		try {
			// The String is encoded to UTF-8 and copied into a new Int8 array whose first cell the
			// voString points at; byteCount is the encoded length, so "é" gives 2 bytes although
			// it is 1 char.
			byte[] bytes = string.getBytes("UTF-8");
			text.bytes.set(Int8.newArray(bytes)[0]);
			text.byteCount.set(bytes.length);
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always available
		}
		parameters.string.set(text);
		final int result = Library.invokeIntInterfaceFunction(engineId, vtblId,
				MATCHES, parameters);
		// Only -1 is treated as failure; after fetching the error, the method still returns false
		// because -1 is not 1.
		if (result == -1) {
			Library.getError(engineId);
		}
		return (result == 1);
	}

	/**
	 * Holds the engine, target and charset references plus the text pointer; the String overload
	 * leaves charset unset.
	 */
	private static final class MatchesParameters extends ParameterList {
		final Int32 engine = new Int32(this);
		final Int32 target = new Int32(this);
		final Int32 charset = new Int32(this);
		final Pointer string = new Pointer(this);
	}

	public final boolean matches(EngineObject target, Charset charset,
			byte[] string) throws IllegalStateException, NullPointerException,
			InvalidObjectException, IllegalArgumentException,
			InvalidOperationException {
		if (target == null) {
			throw new NullPointerException(
					"invalid target: null is not allowed");
		}
		if (charset == null) {
			throw new NullPointerException(
					"invalid charset: null is not allowed");
		}
		if (string == null) {
			throw new NullPointerException(
					"invalid string: null is not allowed");
		}
		if (string.length == 0) {
			throw new IllegalArgumentException(
					"invalid string: empty string is not allowed");
		}
		MatchesParameters parameters = new MatchesParameters();
		Engine engine = target.getEngine();
		// The charset must come from the same engine as the target, because both references are
		// passed in one call on that engine.
		if (engine != charset.getEngine()) {
			throw new InvalidObjectException(
					"invalid charset: parent engine mismatch");
		}
		int engineId = engine.getNativeReference();
		int targetId = target.getNativeReference();
		int charsetId = charset.getNativeReference();
		int interfaceId = VO_HWR_I.VO_IDigitalTextMatcher.getValue();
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
		voString text = new voString();
		// The caller's bytes are copied as given, with no decoding, and the count is the array
		// length.
		text.bytes.set(Int8.newArray(string)[0]);
		text.byteCount.set(string.length);
		parameters.string.set(text);
		final int result = Library.invokeIntInterfaceFunction(engineId, vtblId,
				MATCHES, parameters);
		if (result == -1) {
			Library.getError(engineId);
		}
		// Same reading of the result as the String overload: true only when the native call
		// returns 1.
		return (result == 1);
	}
}
