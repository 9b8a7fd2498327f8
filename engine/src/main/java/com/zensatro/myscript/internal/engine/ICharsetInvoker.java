/*
 * Bridges Java callers to the native engine's charset interface. Each public method first checks
 * that the engine object is non-null and that its native type implements that interface. It then
 * fetches the interface reference, fills a small parameter structure with native handles and
 * values, and invokes one function by index. Int-returning calls treat -1 as the error value and
 * boolean calls treat false that way; both hand off to Library.getError. The only shared state is
 * a lazily loaded Class object used to turn native encoding values into CharacterEncodingScheme
 * constants. convert is the one method that calls its native function twice: first to size the
 * output, then to fill it.
 */
package com.zensatro.myscript.internal.engine;

import com.zensatro.myscript.engine.CharacterEncodingScheme;
import com.zensatro.myscript.engine.Charset;
import com.zensatro.myscript.engine.CodedCharacterSet;
import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.engine.InvalidObjectException;
import com.zensatro.myscript.engine.InvalidOperationException;
import com.zensatro.myscript.engine.LimitExceededException;
import com.zensatro.myscript.engine.ModificationAccessDeniedException;

// -------------------------------------------------------------------------------------------------
/**
 * ICharset invoker.
 */
public final class ICharsetInvoker
{
	// ---------------------------------------------------------------------------------------------

	private static final int GET_CODED_CHARACTER_SET = 0;
	/**
	 * These constants are the function indexes passed to the invoke calls, not a running sequence;
	 * the gaps mean an index cannot be worked out by counting the declared ones.
	 */
	private static final int GET_CHARACTER_ENCODING_SCHEME = 1;
	private static final int GET_DEFAULT_CHARACTER = 2;
	private static final int ADD_MAPPING = 3;
	private static final int SET_CHARACTER_ENCODING_SCHEME = 6;
	private static final int SET_DEFAULT_CHARACTER = 7;
	private static final int CONVERT = 10;

	// ---------------------------------------------------------------------------------------------

	public ICharsetInvoker()
	{
	}

	// ---------------------------------------------------------------------------------------------

	public final CodedCharacterSet getCodedCharacterSet(final EngineObject target)
			throws NullPointerException, IllegalStateException, LimitExceededException,
			InvalidOperationException
	{
		// Check the arguments
		if (target == null)
			throw new NullPointerException("invalid target: null is not allowed");

		final GetParameters args = new GetParameters();

		// Types
		final Engine engine = target.getEngine();
		final int engineNativeRef = engine.getNativeReference();
		final int targetNativeRef = target.getNativeReference();
		// The target's native type is looked up first because the interface check below works on a
		// type, not on an object handle.
		final int targetObjectType = Library.getType(engineNativeRef, targetNativeRef);

		// Check if the target object implements the interface
		final int iCharsetId = VO_ENGINE_I.VO_ICharset.getValue();
		// A target of the wrong type is rejected with InvalidObjectException before any native
		// function runs.
		if (!Library.doesImplement(engineNativeRef, targetObjectType, iCharsetId))
			throw new InvalidObjectException("invalid target: does not implement the interface");

		// Init the interface
		final int interfaceRef = Library.getInterface(engineNativeRef, iCharsetId);

		// Get the parameters
		args.engine.set(engineNativeRef);
		args.target.set(targetNativeRef);

		// Invoke the interface function
		final int result =
				Library.invokeIntInterfaceFunction(engineNativeRef, interfaceRef,
						GET_CODED_CHARACTER_SET, args);

		// Error ?
		if (result == -1)
			Library.getError(engineNativeRef);

		// Convert to CodedCharacterSet
		if (result == 0)
			return null;

		// A non-zero result is a native handle. It is wrapped with the fixed CodedCharacterSet
		// type rather than by asking the engine for the handle's type. A result of 0 means there
		// is no coded character set and yields null.
		final int objectType = VO_ENGINE_T.VO_CodedCharacterSet.getValue();
		return (CodedCharacterSet) EngineObjectFactory.create(engine, objectType, result);
	}

	// ---------------------------------------------------------------------------------------------

	@SuppressWarnings("unchecked")
	public final CharacterEncodingScheme getCharacterEncodingScheme(final EngineObject target)
			throws NullPointerException, IllegalStateException, InvalidOperationException
	{
		// Check the arguments
		if (target == null)
			throw new NullPointerException("invalid target: null is not allowed");

		// Unlike getCodedCharacterSet, the int returned by this call is an encoding value, not a
		// handle. It is mapped to a CharacterEncodingScheme constant through TypeSafeEnum.valueOf,
		// taking the first element of the array that call returns.
		final GetParameters args = new GetParameters();

		// Types
		final int engineNativeRef = target.getEngine().getNativeReference();
		final int targetNativeRef = target.getNativeReference();
		final int targetObjectType = Library.getType(engineNativeRef, targetNativeRef);

		// Check if the target object implements the interface
		final int iCharsetId = VO_ENGINE_I.VO_ICharset.getValue();
		if (!Library.doesImplement(engineNativeRef, targetObjectType, iCharsetId))
			throw new InvalidObjectException("invalid target: does not implement the interface");

		// Init the interface
		final int interfaceRef = Library.getInterface(engineNativeRef, iCharsetId);

		// Get the parameters
		args.engine.set(engineNativeRef);
		args.target.set(targetNativeRef);

		// Invoke the interface function
		final int result =
				Library.invokeIntInterfaceFunction(engineNativeRef, interfaceRef,
						GET_CHARACTER_ENCODING_SCHEME, args);

		// Error ?
		if (result == -1)
			Library.getError(engineNativeRef);

		// Convert to CharacterEncodingScheme
		return (CharacterEncodingScheme) TypeSafeEnum.valueOf(
				(characterEncodingSchemeClass != null) ? characterEncodingSchemeClass
				        : (characterEncodingSchemeClass =
				                classForName("com.zensatro.myscript.engine.CharacterEncodingScheme")),
				result)[0];
	}

	// ---------------------------------------------------------------------------------------------

	public final int getDefaultCharacter(final EngineObject target) throws NullPointerException,
			IllegalStateException, InvalidOperationException
	{
		// Check the arguments
		if (target == null)
			throw new NullPointerException("invalid target: null is not allowed");

		final GetParameters args = new GetParameters();

		// Types
		final int engineNativeRef = target.getEngine().getNativeReference();
		final int targetNativeRef = target.getNativeReference();
		final int targetObjectType = Library.getType(engineNativeRef, targetNativeRef);

		// Check if the target object implements the interface
		final int iCharsetId = VO_ENGINE_I.VO_ICharset.getValue();
		if (!Library.doesImplement(engineNativeRef, targetObjectType, iCharsetId))
			throw new InvalidObjectException("invalid target: does not implement the interface");

		// Init the interface
		final int interfaceRef = Library.getInterface(engineNativeRef, iCharsetId);

		// Get the parameters
		args.engine.set(engineNativeRef);
		args.target.set(targetNativeRef);

		// Invoke the interface function
		final int result =
				Library.invokeIntInterfaceFunction(engineNativeRef, interfaceRef,
						GET_DEFAULT_CHARACTER, args);

		// Error ?
		if (result == -1)
			Library.getError(engineNativeRef);

		// The int from the native call is returned as is, with no mapping to a Java type.
		return result;
	}

	// ---------------------------------------------------------------------------------------------

	public final void setCharacterEncodingScheme(final EngineObject target,
			final CharacterEncodingScheme charEncodingScheme) throws IllegalStateException,
			NullPointerException, InvalidOperationException
	{
		// Check the arguments
		if (target == null)
			throw new NullPointerException("invalid target: null is not allowed");
		// Both arguments are checked before any native work, so a null scheme never reaches the
		// engine.
		if (charEncodingScheme == null)
			throw new NullPointerException("invalid character encoding scheme: null is not allowed");

		final SetParameters args = new SetParameters();

		// Types
		final int engineNativeRef = target.getEngine().getNativeReference();
		final int targetNativeRef = target.getNativeReference();
		final int targetObjectType = Library.getType(engineNativeRef, targetNativeRef);

		// Check if the target object implements the interface
		final int iCharsetId = VO_ENGINE_I.VO_ICharset.getValue();
		if (!Library.doesImplement(engineNativeRef, targetObjectType, iCharsetId))
			throw new InvalidObjectException("invalid target: does not implement the interface");

		// Init the interface
		final int interfaceRef = Library.getInterface(engineNativeRef, iCharsetId);

		// Get the parameters
		args.engine.set(engineNativeRef);
		args.target.set(targetNativeRef);
		// The scheme is sent as its int value, the same form getCharacterEncodingScheme maps back
		// from.
		args.value.set(charEncodingScheme.getValue());

		// Invoke the interface function
		final boolean result =
				Library.invokeBooleanInterfaceFunction(engineNativeRef, interfaceRef,
						SET_CHARACTER_ENCODING_SCHEME, args);

		// Error ?
		if (!result)
			Library.getError(engineNativeRef);
	}

	// ---------------------------------------------------------------------------------------------

	public final void setDefaultCharacter(final EngineObject target, final int defaultCharacter)
			throws NullPointerException, IllegalStateException, InvalidOperationException,
			IllegalArgumentException, ModificationAccessDeniedException
	{
		// Check the arguments
		if (target == null)
			throw new NullPointerException("invalid target: null is not allowed");

		final SetParameters args = new SetParameters();

		// Types
		final int engineNativeRef = target.getEngine().getNativeReference();
		final int targetNativeRef = target.getNativeReference();
		final int targetObjectType = Library.getType(engineNativeRef, targetNativeRef);

		// Check if the target object implements the interface
		final int iCharsetId = VO_ENGINE_I.VO_ICharset.getValue();
		if (!Library.doesImplement(engineNativeRef, targetObjectType, iCharsetId))
			throw new InvalidObjectException("invalid target: does not implement the interface");

		// Init the interface
		final int interfaceRef = Library.getInterface(engineNativeRef, iCharsetId);

		// Get the parameters
		args.engine.set(engineNativeRef);
		args.target.set(targetNativeRef);
		// The default character is passed as given; it is not range-checked here.
		args.value.set(defaultCharacter);

		// Invoke the interface function
		final boolean result =
				Library.invokeBooleanInterfaceFunction(engineNativeRef, interfaceRef,
						SET_DEFAULT_CHARACTER, args);

		// Error ?
		if (!result)
			Library.getError(engineNativeRef);
	}

	// ---------------------------------------------------------------------------------------------

	public final void addMapping(final EngineObject target, final int codePoint,
			final int internalCharacter) throws NullPointerException, IllegalStateException,
			InvalidOperationException, IllegalArgumentException, ModificationAccessDeniedException
	{
		// Check the arguments
		if (target == null)
			throw new NullPointerException("invalid target: null is not allowed");

		final AddMappingParameters args = new AddMappingParameters();

		// Types
		final int engineNativeRef = target.getEngine().getNativeReference();
		final int targetNativeRef = target.getNativeReference();
		final int targetObjectType = Library.getType(engineNativeRef, targetNativeRef);

		// Check if the target object implements the interface
		final int iCharsetId = VO_ENGINE_I.VO_ICharset.getValue();
		if (!Library.doesImplement(engineNativeRef, targetObjectType, iCharsetId))
			throw new InvalidObjectException("invalid target: does not implement the interface");

		// Init the interface
		final int interfaceRef = Library.getInterface(engineNativeRef, iCharsetId);

		// Get the parameters
		args.engine.set(engineNativeRef);
		args.target.set(targetNativeRef);
		// Neither the code point nor the internal character is range-checked here.
		args.codePoint.set(codePoint);
		args.internalCharacter.set(internalCharacter);

		// Invoke the interface function
		final boolean result =
				Library.invokeBooleanInterfaceFunction(engineNativeRef, interfaceRef,
						ADD_MAPPING, args);

		// Error ?
		if (!result)
			Library.getError(engineNativeRef);
	}

	// ---------------------------------------------------------------------------------------------

	public final byte[] convert(final EngineObject target, final Charset inCharset, final byte[] str)
			throws IllegalStateException, NullPointerException, InvalidObjectException,
			InvalidOperationException
	{
		// Arguments are checked in the order target, charset, string; each null raises
		// NullPointerException naming that argument.
		if (target == null)
			throw new NullPointerException("invalid target: null is not allowed");
		if (inCharset == null)
			throw new NullPointerException("invalid charset: null is not allowed");
		if (str == null)
			throw new NullPointerException("invalid string: null is not allowed");
		// An empty input returns a one-element array holding 0 without calling the engine, so the
		// result has length 1, not 0.
		if (str.length == 0)
			return new byte[] { 0 };

		final ConvertParameters params = new ConvertParameters();

		final Engine engine = target.getEngine();
		// Both charsets must share one engine, because only the target's engine handle is passed
		// to the native call.
		if (engine != inCharset.getEngine())
			throw new InvalidObjectException("invalid charset: parent engine mismatch");

		final int engineNativeRef = engine.getNativeReference();

		final int targetNativeRef = target.getNativeReference();

		final int inCharsetNativeRef = inCharset.getNativeReference();
		// The target is the output side: bytes are converted from inCharset into the charset this
		// call is made on.
		final int outCharsetNativeRef = targetNativeRef;

		final int charsetId = VO_ENGINE_I.VO_ICharset.getValue();
		final int charsetType = Library.getType(engineNativeRef, targetNativeRef);
		if (!Library.doesImplement(engineNativeRef, charsetType, charsetId))
			throw new InvalidObjectException("invalid target: does not implement the interface");
		final int charsetObjectRef = Library.getInterface(engineNativeRef, charsetId);

		params.engine.set(engineNativeRef);
		params.inCharset.set(inCharsetNativeRef);
		final voString inString = new voString();
		// The input bytes become an Int8 array whose first element marks the start of the input
		// string. byteCount gives its length, for example 5 for a five-byte input.
		inString.bytes.set(Int8.newArray(str)[0]);
		inString.byteCount.set(str.length);
		params.inString.set(inString);
		params.outCharset.set(outCharsetNativeRef);
		final voString outString = new voString();
		// First pass: the output count starts at 0 and no buffer is attached. The count read back
		// after the call is what sizes the buffer for the second pass.
		outString.byteCount.set(0);
		params.outString.set(outString);

		if (!Library.invokeBooleanInterfaceFunction(engineNativeRef, charsetObjectRef, CONVERT,
				params))
		{
			Library.getError(engineNativeRef);
		}

		// Second pass: a buffer of exactly the count left by the first call is attached to the
		// same outString that params refers to, and the conversion runs again to fill it. A count
		// of 12, for example, gives a 12-element buffer and a 12-byte result.
		final Int8[] out = Int8.newArray((int) outString.byteCount.get());
		outString.bytes.set(out[0]);

		if (!Library.invokeBooleanInterfaceFunction(engineNativeRef, charsetObjectRef, CONVERT,
				params))
		{
			Library.getError(engineNativeRef);
		}

		return Int8.toByteArray(out);
	}

	// ---------------------------------------------------------------------------------------------

	private static Class classForName(final String name)
	{
		try
		{
			// Wraps ClassNotFoundException in NoClassDefFoundError, keeping it as the cause, so
			// the lazy lookup in getCharacterEncodingScheme needs no checked-exception handling.
			return Class.forName(name);
		}
		catch (final ClassNotFoundException e)
		{
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}

	/**
	 * Cached Class for CharacterEncodingScheme. It is loaded through classForName on the first
	 * getCharacterEncodingScheme call and reused on later calls.
	 */
	static Class characterEncodingSchemeClass;

	// ---------------------------------------------------------------------------------------------

	private static final class GetParameters extends ParameterList
	{
		GetParameters()
		{
		}

		/**
		 * Engine and target are passed as their int native handles.
		 */
		final Int32 engine = new Int32();
		final Int32 target = new Int32();
	}

	// ---------------------------------------------------------------------------------------------

	private static final class SetParameters extends ParameterList
	{
		SetParameters()
		{
		}

		final Int32 engine = new Int32();
		final Int32 target = new Int32();
		/**
		 * Carries the single int argument of a setter: either an encoding scheme value or a
		 * default character.
		 */
		final Int32 value = new Int32();
	}

	// ---------------------------------------------------------------------------------------------

	private static final class AddMappingParameters extends ParameterList
	{
		AddMappingParameters()
		{
		}

		final Int32 engine = new Int32();
		final Int32 target = new Int32();
		/**
		 * The code point and the internal character are the two sides of one mapping added to the
		 * target.
		 */
		final Int32 codePoint = new Int32();
		final Int32 internalCharacter = new Int32();
	}

	// ---------------------------------------------------------------------------------------------

	private static final class ConvertParameters extends ParameterList
	{
		ConvertParameters()
		{
		}

		final Int32 engine = new Int32();
		final Int32 inCharset = new Int32();
		/**
		 * Both strings are passed by pointer to voString structures. This lets convert read back
		 * the output byte count after the first native call.
		 */
		final Pointer inString = new Pointer();
		final Int32 outCharset = new Int32();
		final Pointer outString = new Pointer();
	}
}
