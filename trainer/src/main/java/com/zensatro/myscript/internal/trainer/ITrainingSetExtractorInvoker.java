/*
 * Drives the native ITrainingSetExtractor interface of an engine object. It edits the extractor's
 * character and sentence lists and reads back the training set and the extraction statistics it
 * produces. Every method rejects a null target, resolves the interface from the target and its
 * engine, fills one of the nested parameter lists, and invokes a function by its slot number. A
 * failure comes back as -1 from count calls, as zero from the training-set call and as false from
 * the rest, and is passed to Library.getError. String reads call the same slot twice: the first
 * call learns the byte count, and the second fills a buffer of exactly that size.
 */
package com.zensatro.myscript.internal.trainer;

import com.zensatro.myscript.engine.Charset;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.engine.InvalidOperationException;
import com.zensatro.myscript.engine.LimitExceededException;
import com.zensatro.myscript.internal.engine.EngineObjectFactory;
import com.zensatro.myscript.internal.engine.Int8;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.ParameterList;
import com.zensatro.myscript.internal.engine.voString;
import com.zensatro.myscript.trainer.TrainingSet;

import java.io.UnsupportedEncodingException;

/**
 * A class invoking "ITrainingSetExtractor" Library interface.
 */
public final class ITrainingSetExtractorInvoker
{
	/**
	 * Interface identifier passed to Library.getInterface on every call. The constants below are
	 * slot numbers inside that interface, and each selects which native function a method runs.
	 */
	private static final int IFACE = VO_TRAINER_I.VO_ITrainingSetExtractor.getValue();
	private static final int GET_CHARACTER_COUNT = 0;
	private static final int GET_CHARACTER = 1;
	private static final int INSERT_CHARACTER = 2;
	private static final int REMOVE_CHARACTER = 3;
	private static final int GET_SENTENCE_COUNT = 4;
	private static final int GET_SENTENCE = 5;
	private static final int ADD_SENTENCE = 6;
	private static final int REMOVE_SENTENCE = 7;
	private static final int GET_TRAINING_SET = 8;
	private static final int GET_STATISTICS = 9;
	private static final int GET_MATCH_COUNT = 10;
	private static final int GET_MATCH_STATISTICS = 11;

	/**
	 * Returns the number of characters the extractor holds. The native call answers -1 on failure
	 * and zero or more on success.
	 */
	public final int getCharacterCount(EngineObject target) throws NullPointerException, IllegalStateException, InvalidOperationException
	{
		if (target == null)
		{
			throw new NullPointerException("invalid target: null is not allowed");
		}
		long engineNativeReference = target.getEngine().getNativeReference();
		long targetNativeReference = target.getNativeReference();
		long iface = Library.getInterface(engineNativeReference, targetNativeReference, IFACE);
		TargetParameters parameters = new TargetParameters();
		parameters.engine.set(engineNativeReference);
		parameters.target.set(targetNativeReference);
		int result = Library.invokeIntInterfaceFunction(engineNativeReference, iface, GET_CHARACTER_COUNT, parameters);
		if (result == -1)
		{
			Library.getError(engineNativeReference);
		}
		return result;
	}

	/**
	 * Reads the character at index as a Java String. It uses a zero charset reference and decodes
	 * the returned bytes as UTF-8.
	 */
	public final String getCharacter(EngineObject target, int index) throws NullPointerException, InvalidOperationException, IndexOutOfBoundsException
	{
		if (target == null)
		{
			throw new NullPointerException("invalid target: null is not allowed");
		}
		long engineNativeReference = target.getEngine().getNativeReference();
		long targetNativeReference = target.getNativeReference();
		long iface = Library.getInterface(engineNativeReference, targetNativeReference, IFACE);
		IndexStringParameters parameters = new IndexStringParameters();
		parameters.engine.set(engineNativeReference);
		parameters.target.set(targetNativeReference);
		parameters.index.set(index);
		// A zero charset reference here is matched by the UTF-8 decoding at the end of the method.
		parameters.charset.set(0);
		voString result = new voString();
		// First pass: byteCount starts at 0 and no buffer is attached, so the call reports in
		// byteCount how many bytes the character needs.
		result.byteCount.set(0);
		parameters.string.set(result);
		// The flag holds only the success of the first pass; false sends the failure to
		// Library.getError before any buffer is sized.
		final boolean debugging = Library.invokeBooleanInterfaceFunction(engineNativeReference, iface, GET_CHARACTER, parameters);
		if (!debugging)
		{
			Library.getError(engineNativeReference);
		}
		// Second pass: allocate exactly byteCount elements, point the string's buffer at the first
		// one, then call the same slot again with the same parameters so the bytes land in that
		// array. For example, a character needing 3 bytes yields a 3-element array that the second
		// call fills.
		Int8[] string = Int8.newArray((int) result.byteCount.get());
		result.bytes.set(string[0]);
		if (!Library.invokeBooleanInterfaceFunction(engineNativeReference, iface, GET_CHARACTER, parameters))
		{
			Library.getError(engineNativeReference);
		}
		try {
			// The filled elements are turned into a byte array and decoded with the same UTF-8
			// charset the zero reference stood for.
			return new String(Int8.toByteArray(string), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			/* we know that Java FRICKIN' SUPPORTS UNICODE !!! so do not add an unnecessary checked exception ! so damn stupid ! */			
			throw new AssertionError("i hate Java checked exceptions !");
		}
	}

	/**
	 * Same two-pass read as the UTF-8 overload, but with a caller-given Charset. The bytes are
	 * returned undecoded, in that charset's encoding, so the caller must decode them itself.
	 */
	public final byte[] getCharacter(EngineObject target, int index, Charset charset) throws NullPointerException, InvalidOperationException, IndexOutOfBoundsException
	{
		if (target == null)
		{
			throw new NullPointerException("invalid target: null is not allowed");
		}
		// Library.checkEngine receives both target and charset before their native references are
		// read and combined in one call.
		Library.checkEngine(target, charset);
		long engineNativeReference = target.getEngine().getNativeReference();
		long targetNativeReference = target.getNativeReference();
		long charsetNativeReference = charset.getNativeReference();
		long iface = Library.getInterface(engineNativeReference, targetNativeReference, IFACE);
		IndexStringParameters parameters = new IndexStringParameters();
		parameters.engine.set(engineNativeReference);
		parameters.target.set(targetNativeReference);
		parameters.index.set(index);
		// The charset's own native reference replaces the zero reference used by the String
		// overload.
		parameters.charset.set(charsetNativeReference);
		voString string = new voString();
		string.byteCount.set(0);
		parameters.string.set(string);
		final boolean debugging = Library.invokeBooleanInterfaceFunction(engineNativeReference, iface, GET_CHARACTER, parameters);
		if (!debugging)
		{
			Library.getError(engineNativeReference);
		}
		// Buffer sized from the count the first pass wrote into string.byteCount; the second call
		// writes into it.
		Int8[] string8bits = Int8.newArray((int) string.byteCount.get());
		string.bytes.set(string8bits[0]);
		if (!Library.invokeBooleanInterfaceFunction(engineNativeReference, iface, GET_CHARACTER, parameters))
		{
			Library.getError(engineNativeReference);
		}
		return Int8.toByteArray(string8bits);
	}

	/**
	 * Inserts a character at index after encoding it as UTF-8. byteCount carries the encoded
	 * length in bytes, not in chars, so "é" goes in as 2 bytes.
	 */
	public final void insertCharacter(EngineObject target, int index, String character) throws NullPointerException, IllegalStateException, InvalidOperationException
	{
		if (target == null)
		{
			throw new NullPointerException("invalid target: null is not allowed");
		}
		long engineNativeReference = target.getEngine().getNativeReference();
		long targetNativeReference = target.getNativeReference();
		long iface = Library.getInterface(engineNativeReference, targetNativeReference, IFACE);
		IndexStringParameters parameters = new IndexStringParameters();
		parameters.engine.set(engineNativeReference);
		parameters.target.set(targetNativeReference);
		parameters.index.set(index);
		long charsetNativeReference = 0L; /* using UTF-8 */
		parameters.charset.set(charsetNativeReference);
		voString string = new voString();
		try
		{
			byte[] text = character.getBytes("UTF-8");
			Int8[] string8bits = Int8.newArray(text);
			// The native side gets the first element of the Int8 array as the buffer start, and
			// byteCount tells it how far to read.
			string.bytes.set(string8bits[0]);
			string.byteCount.set(text.length);
		} catch (UnsupportedEncodingException e) {
			/* we know that Java FRICKIN' SUPPORTS UNICODE !!! so do not add an unnecessary checked exception ! so damn stupid ! */			
			throw new AssertionError("i hate Java checked exceptions !");
		}
		parameters.string.set(string);
		// Unlike the reads, an insertion needs a single call, because the size is already known
		// from the encoded bytes.
		if (!Library.invokeBooleanInterfaceFunction(engineNativeReference, iface, INSERT_CHARACTER, parameters))
		{
			Library.getError(engineNativeReference);
		}
	}

	/**
	 * Insertion with bytes the caller has already encoded. The charset tells the native side how
	 * to read them, and byteCount is simply the array length.
	 */
	public final void insertCharacter(EngineObject target, int index, Charset charset, byte[] character) throws NullPointerException, IllegalStateException, InvalidOperationException
	{
		if (target == null)
		{
			throw new NullPointerException("invalid target: null is not allowed");
		}
		Library.checkEngine(target, charset);
		long engineNativeReference = target.getEngine().getNativeReference();
		long targetNativeReference = target.getNativeReference();
		long charsetNativeReference = charset.getNativeReference();
		long iface = Library.getInterface(engineNativeReference, targetNativeReference, IFACE);
		IndexStringParameters parameters = new IndexStringParameters();
		parameters.engine.set(engineNativeReference);
		parameters.target.set(targetNativeReference);
		parameters.index.set(index);
		parameters.charset.set(charsetNativeReference);
		voString string = new voString();
		Int8[] string8bits = Int8.newArray(character);
		string.bytes.set(string8bits[0]);
		// The byte count must match the array passed above, or the native side would read a
		// different span than was supplied.
		string.byteCount.set(character.length);
		parameters.string.set(string);
		if (!Library.invokeBooleanInterfaceFunction(engineNativeReference, iface, INSERT_CHARACTER, parameters))
		{
			Library.getError(engineNativeReference);
		}
	}

	/**
	 * Removes the character at index. It uses an index-only parameter list, and a false result
	 * goes to Library.getError.
	 */
	public final void removeCharacter(EngineObject target, int index) throws NullPointerException, InvalidOperationException, IndexOutOfBoundsException
	{
		if (target == null)
		{
			throw new NullPointerException("invalid target: null is not allowed");
		}
		long engineNativeReference = target.getEngine().getNativeReference();
		long targetNativeReference = target.getNativeReference();
		long iface = Library.getInterface(engineNativeReference, targetNativeReference, IFACE);
		IndexParameters parameters = new IndexParameters();
		parameters.engine.set(engineNativeReference);
		parameters.target.set(targetNativeReference);
		parameters.index.set(index);
		if (!Library.invokeBooleanInterfaceFunction(engineNativeReference, iface, REMOVE_CHARACTER, parameters))
		{
			Library.getError(engineNativeReference);
		}
	}

	/**
	 * Returns the number of sentences in the extractor, with -1 from the native call marking
	 * failure.
	 */
	public final int getSentenceCount(EngineObject target) throws NullPointerException, IllegalStateException, InvalidOperationException
	{
		if (target == null)
		{
			throw new NullPointerException("invalid target: null is not allowed");
		}
		long engineNativeReference = target.getEngine().getNativeReference();
		long targetNativeReference = target.getNativeReference();
		long iface = Library.getInterface(engineNativeReference, targetNativeReference, IFACE);
		TargetParameters parameters = new TargetParameters();
		parameters.engine.set(engineNativeReference);
		parameters.target.set(targetNativeReference);
		int result = Library.invokeIntInterfaceFunction(engineNativeReference, iface, GET_SENTENCE_COUNT, parameters);
		if (result == -1)
		{
			Library.getError(engineNativeReference);
		}
		return result;
	}

	/**
	 * Reads a sentence with the same two-pass pattern as getCharacter: first the byte count, then
	 * the bytes, which are decoded as UTF-8.
	 */
	public final String getSentence(EngineObject target, int index) throws NullPointerException, InvalidOperationException, IndexOutOfBoundsException
	{
		if (target == null)
		{
			throw new NullPointerException("invalid target: null is not allowed");
		}
		long engineNativeReference = target.getEngine().getNativeReference();
		long targetNativeReference = target.getNativeReference();
		long iface = Library.getInterface(engineNativeReference, targetNativeReference, IFACE);
		IndexStringParameters parameters = new IndexStringParameters();
		parameters.engine.set(engineNativeReference);
		parameters.target.set(targetNativeReference);
		parameters.index.set(index);
		parameters.charset.set(0);
		voString result = new voString();
		// Starting from zero with no buffer makes the first call report only the size the sentence
		// needs.
		result.byteCount.set(0);
		parameters.string.set(result);
		if (!Library.invokeBooleanInterfaceFunction(engineNativeReference, iface, GET_SENTENCE, parameters))
		{
			Library.getError(engineNativeReference);
		}
		// The buffer is sized from the first call's count; reusing the same parameters makes the
		// second call write the sentence into this array.
		Int8[] string = Int8.newArray((int) result.byteCount.get());
		result.bytes.set(string[0]);
		if (!Library.invokeBooleanInterfaceFunction(engineNativeReference, iface, GET_SENTENCE, parameters))
		{
			Library.getError(engineNativeReference);
		}
		try {
			return new String(Int8.toByteArray(string), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			/* we know that Java FRICKIN' SUPPORTS UNICODE !!! so do not add an unnecessary checked exception ! so damn stupid ! */
			throw new AssertionError("i hate Java checked exceptions !");
		}
	}

	/**
	 * Reads a sentence in a caller-chosen charset, using the same two passes. The bytes are
	 * returned undecoded.
	 */
	public final byte[] getSentence(EngineObject target, int index, Charset charset) throws NullPointerException, InvalidOperationException, IndexOutOfBoundsException
	{
		if (target == null)
		{
			throw new NullPointerException("invalid target: null is not allowed");
		}
		Library.checkEngine(target, charset);
		long engineNativeReference = target.getEngine().getNativeReference();
		long targetNativeReference = target.getNativeReference();
		long charsetNativeReference = charset.getNativeReference();
		long iface = Library.getInterface(engineNativeReference, targetNativeReference, IFACE);
		IndexStringParameters parameters = new IndexStringParameters();
		parameters.engine.set(engineNativeReference);
		parameters.target.set(targetNativeReference);
		parameters.index.set(index);
		parameters.charset.set(charsetNativeReference);
		voString result = new voString();
		result.byteCount.set(0);
		parameters.string.set(result);
		if (!Library.invokeBooleanInterfaceFunction(engineNativeReference, iface, GET_SENTENCE, parameters))
		{
			Library.getError(engineNativeReference);
		}
		Int8[] string = Int8.newArray((int) result.byteCount.get());
		result.bytes.set(string[0]);
		if (!Library.invokeBooleanInterfaceFunction(engineNativeReference, iface, GET_SENTENCE, parameters))
		{
			Library.getError(engineNativeReference);
		}
		// The bytes are returned in the encoding chosen by charset, so the caller must decode them
		// with that charset.
		return Int8.toByteArray(string);
	}

	/**
	 * Appends a sentence encoded as UTF-8. Sentences are added rather than inserted, so
	 * StringParameters has no index field.
	 */
	public final void addSentence(EngineObject target, String sentence) throws NullPointerException, IllegalStateException, InvalidOperationException
	{
		if (target == null)
		{
			throw new NullPointerException("invalid target: null is not allowed");
		}
		long engineNativeReference = target.getEngine().getNativeReference();
		long targetNativeReference = target.getNativeReference();
		long iface = Library.getInterface(engineNativeReference, targetNativeReference, IFACE);
		StringParameters parameters = new StringParameters();
		parameters.engine.set(engineNativeReference);
		parameters.target.set(targetNativeReference);
		long charsetNativeReference = 0L; /* using UTF-8 */
		parameters.charset.set(charsetNativeReference);
		voString string = new voString();
		try
		{
			byte[] text = sentence.getBytes("UTF-8");
			Int8[] string8bits = Int8.newArray(text);
			string.bytes.set(string8bits[0]);
			// byteCount is the UTF-8 length, which can exceed sentence.length() for non-ASCII
			// text.
			string.byteCount.set(text.length);
		} catch (UnsupportedEncodingException e) {
			/* we know that Java FRICKIN' SUPPORTS UNICODE !!! so do not add an unnecessary checked exception ! so damn stupid ! */
			throw new AssertionError("i hate Java checked exceptions !");
		}
		parameters.string.set(string);
		if (!Library.invokeBooleanInterfaceFunction(engineNativeReference, iface, ADD_SENTENCE, parameters))
		{
			Library.getError(engineNativeReference);
		}
	}

	/**
	 * Appends sentence bytes the caller has already encoded, tagged with the given charset. The
	 * engines are checked first.
	 */
	public final void addSentence(EngineObject target, Charset charset, byte[] sentence) throws NullPointerException, IllegalStateException, InvalidOperationException
	{
		if (target == null)
		{
			throw new NullPointerException("invalid target: null is not allowed");
		}
		Library.checkEngine(target, charset);
		long engineNativeReference = target.getEngine().getNativeReference();
		long targetNativeReference = target.getNativeReference();
		long charsetNativeReference = charset.getNativeReference();
		long iface = Library.getInterface(engineNativeReference, targetNativeReference, IFACE);
		StringParameters parameters = new StringParameters();
		parameters.engine.set(engineNativeReference);
		parameters.target.set(targetNativeReference);
		parameters.charset.set(charsetNativeReference);
		voString string = new voString();
		Int8[] string8bits = Int8.newArray(sentence);
		string.bytes.set(string8bits[0]);
		string.byteCount.set(sentence.length);
		parameters.string.set(string);
		if (!Library.invokeBooleanInterfaceFunction(engineNativeReference, iface, ADD_SENTENCE, parameters))
		{
			Library.getError(engineNativeReference);
		}
	}

	/**
	 * Removes the sentence at index. It uses the same index-only list and single-call pattern as
	 * removeCharacter.
	 */
	public final void removeSentence(EngineObject target, int index) throws NullPointerException, InvalidOperationException, IndexOutOfBoundsException
	{
		if (target == null)
		{
			throw new NullPointerException("invalid target: null is not allowed");
		}
		long engineNativeReference = target.getEngine().getNativeReference();
		long targetNativeReference = target.getNativeReference();
		long iface = Library.getInterface(engineNativeReference, targetNativeReference, IFACE);
		IndexParameters parameters = new IndexParameters();
		parameters.engine.set(engineNativeReference);
		parameters.target.set(targetNativeReference);
		parameters.index.set(index);
		if (!Library.invokeBooleanInterfaceFunction(engineNativeReference, iface, REMOVE_SENTENCE, parameters))
		{
			Library.getError(engineNativeReference);
		}
	}

	/**
	 * Fetches the training set the extractor has built. A zero reference from the native call
	 * marks failure.
	 */
	public final TrainingSet getTrainingSet(EngineObject target) throws LimitExceededException
	{
		if (target == null)
		{
			throw new NullPointerException("invalid target: null is not allowed");
		}
		long engineNativeReference = target.getEngine().getNativeReference();
		long targetNativeReference = target.getNativeReference();
		long iface = Library.getInterface(engineNativeReference, targetNativeReference, IFACE);
		TargetParameters parameters = new TargetParameters();
		parameters.engine.set(engineNativeReference);
		parameters.target.set(targetNativeReference);
		long result = Library.invokeLongInterfaceFunction(engineNativeReference, iface, GET_TRAINING_SET, parameters);
		if (result == 0)
		{
			Library.getError(engineNativeReference);
		}
		// This check runs only with assertions enabled. The object is then built with the
		// TrainingSet type constant, not the type the engine reports, unlike getResult in the
		// result provider.
		assert (VO_TRAINER_T.VO_TrainingSet.getValue() == Library.getType(engineNativeReference, result));
		return (TrainingSet) EngineObjectFactory.create(target.getEngine(), VO_TRAINER_T.VO_TrainingSet.getValue(), result);
	}

	/**
	 * Fills a fresh statistics struct. structVersion is set to 1 before the call, and the struct
	 * is passed by pointer as the recipient, so the native side writes into it and the same object
	 * is returned.
	 */
	public final voTrainingSetExtractorStats getStatistics(EngineObject target)
	{
		if (target == null)
		{
			throw new NullPointerException("invalid target: null is not allowed");
		}
		long engineNativeReference = target.getEngine().getNativeReference();
		long targetNativeReference = target.getNativeReference();
		long iface = Library.getInterface(engineNativeReference, targetNativeReference, IFACE);
		StatisticsParameters parameters = new StatisticsParameters();
		voTrainingSetExtractorStats statistics = new voTrainingSetExtractorStats();
		// structVersion must be set before the call, because the struct enters the native function
		// with this value already in place.
		statistics.structVersion.set(1);
		parameters.engine.set(engineNativeReference);
		parameters.target.set(targetNativeReference);
		parameters.recipient.set(statistics);
		if (!Library.invokeBooleanInterfaceFunction(engineNativeReference, iface, GET_STATISTICS, parameters))
		{
			Library.getError(engineNativeReference);
		}
		return statistics;
	}

	/**
	 * Returns the number of matches from slot GET_MATCH_COUNT, with -1 marking failure.
	 */
	public final int getMatchCount(EngineObject target) throws NullPointerException, IllegalStateException, InvalidOperationException
	{
		if (target == null)
		{
			throw new NullPointerException("invalid target: null is not allowed");
		}
		long engineNativeReference = target.getEngine().getNativeReference();
		long targetNativeReference = target.getNativeReference();
		long iface = Library.getInterface(engineNativeReference, targetNativeReference, IFACE);
		TargetParameters parameters = new TargetParameters();
		parameters.engine.set(engineNativeReference);
		parameters.target.set(targetNativeReference);
		int result = Library.invokeIntInterfaceFunction(engineNativeReference, iface, GET_MATCH_COUNT, parameters);
		if (result == -1)
		{
			Library.getError(engineNativeReference);
		}
		return result;
	}

	/**
	 * Same recipient pattern as getStatistics, with matchIndex added so the native side fills the
	 * figures for one match.
	 */
	public final voTrainingSetExtractorMatchStats getMatchStatistics(EngineObject target, int matchIndex)
	{
		if (target == null)
		{
			throw new NullPointerException("invalid target: null is not allowed");
		}
		long engineNativeReference = target.getEngine().getNativeReference();
		long targetNativeReference = target.getNativeReference();
		long iface = Library.getInterface(engineNativeReference, targetNativeReference, IFACE);
		voTrainingSetExtractorMatchStats statistics = new voTrainingSetExtractorMatchStats();
		// Version 1 is stamped on the match struct before it is handed over, as in getStatistics.
		statistics.structVersion.set(1);
		IndexStatisticsParameters parameters = new IndexStatisticsParameters();
		parameters.engine.set(engineNativeReference);
		parameters.target.set(targetNativeReference);
		parameters.index.set(matchIndex);
		parameters.recipient.set(statistics);
		if (!Library.invokeBooleanInterfaceFunction(engineNativeReference, iface, GET_MATCH_STATISTICS, parameters))
		{
			Library.getError(engineNativeReference);
		}
		return statistics;
	}

	/**
	 * Each nested list describes the arguments of one native call shape. Java creates the fields
	 * in declaration order, each bound to this list, so their order must stay in step with the
	 * native function's arguments.
	 */
	static private final class IndexStatisticsParameters extends ParameterList
	{
		final OpaquePointer engine = new OpaquePointer(this);
		final OpaquePointer target = new OpaquePointer(this);
		final Int32 index = new Int32(this);
		final Pointer recipient = new Pointer(this);
	}

	/**
	 * Engine, target and a pointer to the struct the native side fills; getStatistics uses it.
	 */
	static private final class StatisticsParameters extends ParameterList
	{
		final OpaquePointer engine = new OpaquePointer(this);
		final OpaquePointer target = new OpaquePointer(this);
		final Pointer recipient = new Pointer(this);
	}

	/**
	 * Engine, target, charset and a pointer to the encoded string; the sentence-adding calls use
	 * it.
	 */
	static private final class StringParameters extends ParameterList
	{
		final OpaquePointer engine = new OpaquePointer(this);
		final OpaquePointer target = new OpaquePointer(this);
		final OpaquePointer charset = new OpaquePointer(this);
		final Pointer string = new Pointer(this);
	}

	/**
	 * Engine, target, index, charset and a pointer to the string; the reads and character inserts
	 * use it.
	 */
	static private final class IndexStringParameters extends ParameterList
	{
		final OpaquePointer engine = new OpaquePointer(this);
		final OpaquePointer target = new OpaquePointer(this);
		final Int32 index = new Int32(this);
		final OpaquePointer charset = new OpaquePointer(this);
		final Pointer string = new Pointer(this);
	}

	/**
	 * Engine, target and index only; the remove calls use it.
	 */
	static private final class IndexParameters extends ParameterList
	{
		final OpaquePointer engine = new OpaquePointer(this);
		final OpaquePointer target = new OpaquePointer(this);
		final Int32 index = new Int32(this);
	}

	/**
	 * Engine and target only; the count calls and getTrainingSet use it.
	 */
	static private final class TargetParameters extends ParameterList
	{
		final OpaquePointer engine = new OpaquePointer(this);
		final OpaquePointer target = new OpaquePointer(this);
	}
}
