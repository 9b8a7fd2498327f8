/*
 * Wraps a native charset object that lives inside an Engine. Every getter and setter hands this
 * object, as the target, to one static ICharsetInvoker shared by all charsets. New instances come
 * from create: it either asks Library.createObject for a plain charset, or first fills a
 * voCharsetInitializer with an optional coded character set, the encoding scheme and the default
 * character. The char overloads widen their argument to an int and forward to the int overloads.
 */
package com.zensatro.myscript.engine;

import com.zensatro.myscript.internal.engine.ICharsetInvoker;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.Pointer;
import com.zensatro.myscript.internal.engine.VO_ENGINE_T;
import com.zensatro.myscript.internal.engine.voCharsetInitializer;

public final class Charset extends EngineObject {

	public final CodedCharacterSet getCodedCharacterSet()
			throws IllegalStateException, LimitExceededException {
		return iCharsetInvoker.getCodedCharacterSet(this);
	}

	public final CharacterEncodingScheme getCharacterEncodingScheme()
			throws IllegalStateException {
		return iCharsetInvoker.getCharacterEncodingScheme(this);
	}

	public final void setCharacterEncodingScheme(CharacterEncodingScheme ces)
			throws IllegalStateException, NullPointerException,
			ModificationAccessDeniedException {
		iCharsetInvoker.setCharacterEncodingScheme(this, ces);
	}

	public final int getDefaultCharacter() throws IllegalStateException {
		return iCharsetInvoker.getDefaultCharacter(this);
	}

	public final void setDefaultCharacter(char defaultCharacter)
			throws IllegalStateException, IllegalArgumentException,
			ModificationAccessDeniedException {
		setDefaultCharacter(defaultCharacter & 0xFFFF);
	}

	public final void setDefaultCharacter(int defaultCharacter)
			throws IllegalStateException, IllegalArgumentException,
			ModificationAccessDeniedException {
		iCharsetInvoker.setDefaultCharacter(this, defaultCharacter);
	}

	public final void addMapping(char from, int to) throws IllegalStateException,
			IllegalArgumentException, ModificationAccessDeniedException {
		addMapping(from & 0xFFFF, to);
	}

	public final void addMapping(int from, int to) throws IllegalStateException,
			IllegalArgumentException, ModificationAccessDeniedException {
		iCharsetInvoker.addMapping(this, from, to);
	}

	/**
	 * This charset is the input and to is the output. Unlike the setters, this method is not final
	 * and does no null checks of its own; they are left to the invoker.
	 */
	public byte[] convert(Charset to, byte[] value)
			throws IllegalStateException, NullPointerException,
			InvalidObjectException {
		// The invoker's target is the output charset and its second argument the input one.
		return iCharsetInvoker.convert(to, this, value);
	}

	public static final Charset create(Engine e) throws NullPointerException,
			IllegalStateException, LimitExceededException, OutOfMemoryException {
		// A null engine is rejected here so the caller gets a message that names the parent
		// engine.
		if (e == null) {
			throw new NullPointerException("invalid parent engine: null is not allowed");
		}
		return new Charset(e, Library.createObject(e.getNativeReference(), VO_ENGINE_T.VO_Charset.getValue()));
	}

	public static final Charset create(Engine e, CodedCharacterSet ccs,
			CharacterEncodingScheme encoding, char defaultCharacter)
			throws NullPointerException, IllegalStateException,
			InvalidObjectException, IllegalArgumentException,
			LimitExceededException, OutOfMemoryException {
		return create(e, ccs, encoding, defaultCharacter & 0xFFFF);
	}

	public static final Charset create(Engine e, CodedCharacterSet ccs,
			CharacterEncodingScheme encoding, int defaultCharacter)
			throws NullPointerException, IllegalStateException,
			InvalidObjectException, IllegalArgumentException,
			LimitExceededException, OutOfMemoryException {
		if (e == null) {
			throw new NullPointerException("invalid parent engine: null is not allowed");
		}
		// ccs may be null, but encoding may not, because its value is always written into the
		// initializer.
		if (encoding == null) {
			throw new NullPointerException("invalid character encoding scheme: null is not allowed");
		}
		voCharsetInitializer i = new voCharsetInitializer();
		if (ccs != null) {
			// This is an identity comparison, matching Engine.equals, so a set that belongs to
			// another Engine instance is refused before any native call. When ccs is null the
			// initializer's ccs field is never set.
			if (e != ccs.getEngine()) {
				throw new InvalidObjectException("invalid coded character set: parent engine mismatch");
			}
			i.ccs.set(ccs.getNativeReference());
		}
		i.ces.set(encoding.getValue());
		i.defaultChar.set(defaultCharacter);
		// The filled initializer is passed through a Pointer as the creation argument.
		return new Charset(e, Library.createObject(e.getNativeReference(), VO_ENGINE_T.VO_Charset.getValue(), new Pointer(i)));
	}

	/**
	 * The constructor is package-private; EngineObject rejects a null engine or a zero reference.
	 */
	Charset(Engine engine, int nativeReference)
			throws NullPointerException, IllegalArgumentException {
		super(engine, nativeReference);
	}

	/**
	 * One invoker serves every Charset, and each call names its target charset explicitly.
	 */
	private static final ICharsetInvoker iCharsetInvoker = new ICharsetInvoker();
}
