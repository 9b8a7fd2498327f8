/*
 * Forwards lexical-unit edits from Java to a native engine: defining named regular expressions,
 * defining the main regular expression, and importing a vocabulary under a name, each with a usage
 * frequency. Every public method follows the same path. It checks arguments in Java, checks that
 * any charset or vocabulary belongs to the target's engine, and confirms through Library that the
 * target's native type implements the lexical-unit interface. It then fills a private
 * ParameterList subclass with native references and voString buffers and calls one interface
 * function by index. The overloads differ only in whether text arrives as a Java String encoded to
 * UTF-8 or as raw bytes paired with one or two Charset objects.
 */
package com.zensatro.myscript.internal.hwr;

import com.zensatro.myscript.engine.Charset;
import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.engine.InvalidObjectException;
import com.zensatro.myscript.engine.InvalidOperationException;
import com.zensatro.myscript.engine.ModificationAccessDeniedException;
import com.zensatro.myscript.hwr.RegexInvalidCharacterException;
import com.zensatro.myscript.hwr.RegexInvalidReferenceException;
import com.zensatro.myscript.hwr.RegexSubExpImbalanceException;
import com.zensatro.myscript.hwr.RegexTrailingEscapeException;
import com.zensatro.myscript.hwr.RegexUnmatchedOpenRefException;
import com.zensatro.myscript.hwr.RegexUnmatchedOpenSetException;
import com.zensatro.myscript.hwr.Vocabulary;
import com.zensatro.myscript.internal.engine.Int8;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.ParameterList;
import com.zensatro.myscript.internal.engine.voString;

import java.io.UnsupportedEncodingException;

/**
 * Stateless invoker; every call builds its own parameter block, so no state is shared between
 * calls through this class.
 */
public final class ILexicalUnitInvoker
{
  /**
   * Function index passed to invokeBooleanInterfaceFunction. These three values select the entry
   * within the lexical-unit interface, so they must match the order the native interface exposes.
   */
  private static final int DEFINE_REGEX = 0;
  private static final int DEFINE_MAIN_REGEX = 1;
  private static final int IMPORT_VOCABULARY = 2;

  /**
   * String overload: name and regex are encoded to UTF-8 here, so no charset reference is placed
   * in the parameter block.
   */
  public final void defineRegex (EngineObject target, String name, String regex, float frequency) throws IllegalStateException, NullPointerException, IllegalArgumentException, RegexInvalidCharacterException, RegexSubExpImbalanceException, RegexUnmatchedOpenSetException, RegexUnmatchedOpenRefException, RegexTrailingEscapeException, RegexInvalidReferenceException, ModificationAccessDeniedException, InvalidOperationException
  {
    if (target == null)
      throw new NullPointerException ("invalid target: null is not allowed");
    if (name == null)
      throw new NullPointerException ("invalid name: null is not allowed");
    if (name.length () == 0)
      throw new IllegalArgumentException ("invalid name: empty string is not allowed");
    if (regex == null)
      throw new NullPointerException ("invalid regular expression: null is not allowed");
    if (regex.length () == 0)
      throw new IllegalArgumentException ("invalid regular expression: empty string is not allowed");
    // NaN must be rejected explicitly, because every comparison with NaN is false and it would
    // otherwise slip through the range check below.
    if (Float.isNaN (frequency))
      throw new IllegalArgumentException ("invalid frequency: NaN is not allowed");
    // Infinity would also fail the range check, since Float.POSITIVE_INFINITY > 1f holds; this
    // check only gives it its own message.
    if (Float.isInfinite (frequency))
      throw new IllegalArgumentException ("invalid frequency: infinitely large magnitude is not allowed");
    // The bounds are inclusive: -1f and 1f pass, 0.5f passes, 1.0001f and -1.5f throw.
    if (frequency < -1f || frequency > 1f)
      throw new IllegalArgumentException ("invalid frequency: must lie in the -1.0f ... 1.0f range");

    // All validation above runs before any native call, so a rejected argument leaves the engine
    // untouched.
    final DefineRegexParameters parameters = new DefineRegexParameters ();
    final int engineReference = target.getEngine ().getNativeReference (); // active engine
    final int targetReference = target.getNativeReference (); // target managed object
    final int interfaceType = VO_HWR_I.VO_ILexicalUnit.getValue (); // dynamic type of requested interface
    // The target's native type is looked up and tested against the interface type before the
    // interface handle is fetched. An object of the wrong type is reported as
    // InvalidObjectException rather than being passed to a function table it does not support.
    if (!Library.doesImplement (engineReference, Library.getType (engineReference, targetReference), interfaceType)) // interface discovery from the object
      throw new InvalidObjectException ("invalid target: does not implement the interface");
    // Handle to the interface's function table, used together with the DEFINE_REGEX index in the
    // invocation below.
    final int interfaceHandle = Library.getInterface (engineReference, interfaceType);
    parameters.engine.set (engineReference); // engine
    parameters.target.set (targetReference); // target
    // Each voString carries a data pointer plus an explicit byte count, so the native side gets
    // the length from byteCount rather than from the array contents.
    final voString n = new voString ();
    final voString r = new voString ();
    // If getBytes threw, the voStrings would keep whatever fields they were constructed with; the
    // catch assumes UTF-8 is available on every Java platform, which the language guarantees.
    try
    {
      // The empty check above is on the String's char length, but byteCount is the encoded length.
      // For example, "é" has length 1 and encodes to 2 UTF-8 bytes, so byteCount is set to 2.
      byte[] bytes = name.getBytes ("UTF-8");
      // The first element of the Int8 array built from the bytes is stored as the string's data
      // pointer.
      n.bytes.set (Int8.newArray (bytes) [0]); // name
      n.byteCount.set (bytes.length);
      bytes = regex.getBytes ("UTF-8");
      r.bytes.set (Int8.newArray (bytes) [0]); // regular expression
      r.byteCount.set (bytes.length);
    }
    catch (UnsupportedEncodingException exception)
    {
      // nothing to do: UTF-8 is always there
    }
    // The filled voStrings are stored into the pointer fields only after both are complete.
    parameters.name.set (n); // end of name
    parameters.regex.set (r); // end of regular expression
    parameters.frequency.set (frequency); // usage frequency
    // On a false return the engine's error is fetched through Library.getError; any report to the
    // caller must come from that call, since its result is not used and the method otherwise
    // returns normally.
    if (!Library.invokeBooleanInterfaceFunction (engineReference, interfaceHandle, DEFINE_REGEX, parameters))
      Library.getError (engineReference);
  }

  /**
   * Raw-bytes overload with separate charsets for operators and symbols; the bytes are passed as
   * given, with no re-encoding.
   */
  public final void defineRegex (EngineObject target, Charset operator, Charset symbol, byte[] name, byte[] regex, float frequency) throws IllegalStateException, NullPointerException, IllegalArgumentException, RegexInvalidCharacterException, RegexSubExpImbalanceException, RegexUnmatchedOpenSetException, RegexUnmatchedOpenRefException, RegexTrailingEscapeException, RegexInvalidReferenceException, ModificationAccessDeniedException, InvalidOperationException
  {
    if (target == null)
      throw new NullPointerException ("invalid target: null is not allowed");
    if (operator == null)
      throw new NullPointerException ("invalid operator charset: null is not allowed");
    if (symbol == null)
      throw new NullPointerException ("invalid symbol charset: null is not allowed");
    if (name == null)
      throw new NullPointerException ("invalid name: null is not allowed");
    // For byte input, emptiness is the array length, which is also the byteCount sent below.
    if (name.length == 0)
      throw new IllegalArgumentException ("invalid name: empty string is not allowed");
    if (regex == null)
      throw new NullPointerException ("invalid regular expression: null is not allowed");
    if (regex.length == 0)
      throw new IllegalArgumentException ("invalid regular expression: empty string is not allowed");
    if (Float.isNaN (frequency))
      throw new IllegalArgumentException ("invalid frequency: NaN is not allowed");
    if (Float.isInfinite (frequency))
      throw new IllegalArgumentException ("invalid frequency: infinitely large magnitude is not allowed");
    if (frequency < -1f || frequency > 1f)
      throw new IllegalArgumentException ("invalid frequency: must lie in the -1.0f ... 1.0f range");

    // Charsets are compared by identity with the target's Engine object. A charset created on
    // another Engine instance is rejected even if it is otherwise valid.
    final DefineRegexParameters parameters = new DefineRegexParameters ();
    final Engine engine = target.getEngine (); // active engine
    if (engine != operator.getEngine ())
      throw new InvalidObjectException ("invalid operator charset: parent engine mismatch");
    if (engine != symbol.getEngine ())
      throw new InvalidObjectException ("invalid symbol charset: parent engine mismatch");
    final int engineReference = engine.getNativeReference (); // engine reference
    final int targetReference = target.getNativeReference (); // target managed object
    final int operatorReference = operator.getNativeReference (); // operator charset
    final int symbolReference = symbol.getNativeReference (); // symbol charset
    final int interfaceType = VO_HWR_I.VO_ILexicalUnit.getValue (); // dynamic type of requested interface
    if (!Library.doesImplement (engineReference, Library.getType (engineReference, targetReference), interfaceType)) // interface discovery from the object
      throw new InvalidObjectException ("invalid target: does not implement the interface");
    final int interfaceHandle = Library.getInterface (engineReference, interfaceType);
    parameters.engine.set (engineReference); // engine
    parameters.target.set (targetReference); // target
    // Both charset slots are filled here; the single-charset overloads fill only symbolCharset.
    parameters.operatorCharset.set (operatorReference); // operator charset
    parameters.symbolCharset.set (symbolReference); // symbol charset
    final voString n = new voString ();
    final voString r = new voString ();
    // Each Int8.newArray call builds its array from the caller's bytes, and element 0 of that
    // array is used as the data pointer.
    n.bytes.set (Int8.newArray (name) [0]); // name
    r.bytes.set (Int8.newArray (regex) [0]); // regular expression
    // Counts come straight from the Java array lengths; for example, a 5-byte regex sends
    // byteCount 5.
    n.byteCount.set (name.length);
    r.byteCount.set (regex.length);
    parameters.name.set (n); // end of name
    parameters.regex.set (r); // end of regular expression
    parameters.frequency.set (frequency); // usage frequency
    if (!Library.invokeBooleanInterfaceFunction (engineReference, interfaceHandle, DEFINE_REGEX, parameters))
      Library.getError (engineReference);
  }

  /**
   * Single-charset overload: the one charset is sent in the symbolCharset slot, and
   * operatorCharset is not set by this method.
   */
  public final void defineRegex (EngineObject target, Charset charset, byte[] name, byte[] regex, float frequency) throws IllegalStateException, NullPointerException, IllegalArgumentException, RegexInvalidCharacterException, RegexSubExpImbalanceException, RegexUnmatchedOpenSetException, RegexUnmatchedOpenRefException, RegexTrailingEscapeException, RegexInvalidReferenceException, ModificationAccessDeniedException, InvalidOperationException
  {
    if (target == null)
      throw new NullPointerException ("invalid target: null is not allowed");
    if (charset == null)
      throw new NullPointerException ("invalid charset: null is not allowed");
    if (name == null)
      throw new NullPointerException ("invalid name: null is not allowed");
    if (name.length == 0)
      throw new IllegalArgumentException ("invalid name: empty string is not allowed");
    if (regex == null)
      throw new NullPointerException ("invalid regular expression: null is not allowed");
    if (regex.length == 0)
      throw new IllegalArgumentException ("invalid regular expression: empty string is not allowed");
    if (Float.isNaN (frequency))
      throw new IllegalArgumentException ("invalid frequency: NaN is not allowed");
    if (Float.isInfinite (frequency))
      throw new IllegalArgumentException ("invalid frequency: infinitely large magnitude is not allowed");
    if (frequency < -1f || frequency > 1f)
      throw new IllegalArgumentException ("invalid frequency: must lie in the -1.0f ... 1.0f range");

    final DefineRegexParameters parameters = new DefineRegexParameters ();
    final Engine engine = target.getEngine (); // active engine
    // Only one charset needs the engine identity check here, since no operator charset is
    // supplied.
    if (engine != charset.getEngine ())
      throw new InvalidObjectException ("invalid charset: parent engine mismatch");
    final int engineReference = engine.getNativeReference (); // engine reference
    final int targetReference = target.getNativeReference (); // target managed object
    final int charsetReference = charset.getNativeReference (); // charset
    final int interfaceType = VO_HWR_I.VO_ILexicalUnit.getValue (); // dynamic type of requested interface
    if (!Library.doesImplement (engineReference, Library.getType (engineReference, targetReference), interfaceType)) // interface discovery from the object
      throw new InvalidObjectException ("invalid target: does not implement the interface");
    final int interfaceHandle = Library.getInterface (engineReference, interfaceType);
    parameters.engine.set (engineReference); // engine
    parameters.target.set (targetReference); // target
    // The lone charset goes into symbolCharset; operatorCharset stays as the parameter block was
    // constructed.
    parameters.symbolCharset.set (charsetReference); // charset
    final voString n = new voString ();
    final voString r = new voString ();
    n.bytes.set (Int8.newArray (name) [0]); // name
    r.bytes.set (Int8.newArray (regex) [0]); // regular expression
    n.byteCount.set (name.length);
    r.byteCount.set (regex.length);
    parameters.name.set (n); // end of name
    parameters.regex.set (r); // end of regular expression
    parameters.frequency.set (frequency); // usage frequency
    if (!Library.invokeBooleanInterfaceFunction (engineReference, interfaceHandle, DEFINE_REGEX, parameters))
      Library.getError (engineReference);
  }

  /**
   * Defines the main regular expression, which has no name, so only the regex and frequency are
   * encoded and sent, using the DEFINE_MAIN_REGEX index.
   */
  public final void defineMainRegex (EngineObject target, String regex, float frequency) throws IllegalStateException, NullPointerException, IllegalArgumentException, RegexInvalidCharacterException, RegexSubExpImbalanceException, RegexUnmatchedOpenSetException, RegexUnmatchedOpenRefException, RegexTrailingEscapeException, RegexInvalidReferenceException, ModificationAccessDeniedException, InvalidOperationException
  {
    if (target == null)
      throw new NullPointerException ("invalid target: null is not allowed");
    if (regex == null)
      throw new NullPointerException ("invalid regular expression: null is not allowed");
    if (regex.length () == 0)
      throw new IllegalArgumentException ("invalid regular expression: empty string is not allowed");
    if (Float.isNaN (frequency))
      throw new IllegalArgumentException ("invalid frequency: NaN is not allowed");
    if (Float.isInfinite (frequency))
      throw new IllegalArgumentException ("invalid frequency: infinitely large magnitude is not allowed");
    if (frequency < -1f || frequency > 1f)
      throw new IllegalArgumentException ("invalid frequency: must lie in the -1.0f ... 1.0f range");

    // Uses the main-regex parameter block, which has no name slot; its field layout differs from
    // DefineRegexParameters.
    final DefineMainRegexParameters parameters = new DefineMainRegexParameters ();
    final int engineReference = target.getEngine ().getNativeReference (); // active engine
    final int targetReference = target.getNativeReference (); // target managed object
    final int interfaceType = VO_HWR_I.VO_ILexicalUnit.getValue (); // dynamic type of requested interface
    if (!Library.doesImplement (engineReference, Library.getType (engineReference, targetReference), interfaceType)) // interface discovery from the object
      throw new InvalidObjectException ("invalid target: does not implement the interface");
    final int interfaceHandle = Library.getInterface (engineReference, interfaceType);
    parameters.engine.set (engineReference); // engine
    parameters.target.set (targetReference); // target
    // Same UTF-8 encoding step as the named String overload, applied to the regex alone.
    final voString r = new voString ();
    try
    {
      // byteCount is the UTF-8 length, which can exceed regex.length() for non-ASCII text.
      final byte[] bytes = regex.getBytes ("UTF-8");
      r.bytes.set (Int8.newArray (bytes) [0]); // regular expression
      r.byteCount.set (bytes.length);
    }
    catch (UnsupportedEncodingException exception)
    {
      // nothing to do: UTF-8 is always there
    }
    parameters.regex.set (r); // end of regular expression
    parameters.frequency.set (frequency); // usage frequency
    // The boolean result decides whether the engine error is retrieved; success returns without
    // further work.
    if (!Library.invokeBooleanInterfaceFunction (engineReference, interfaceHandle, DEFINE_MAIN_REGEX, parameters))
      Library.getError (engineReference);
  }

  /**
   * Main-regex variant taking raw bytes with distinct operator and symbol charsets, each of which
   * must share the target's engine.
   */
  public final void defineMainRegex (EngineObject target, Charset operator, Charset symbol, byte[] regex, float frequency) throws IllegalStateException, NullPointerException, IllegalArgumentException, RegexInvalidCharacterException, RegexSubExpImbalanceException, RegexUnmatchedOpenSetException, RegexUnmatchedOpenRefException, RegexTrailingEscapeException, RegexInvalidReferenceException, ModificationAccessDeniedException, InvalidOperationException
  {
    if (target == null)
      throw new NullPointerException ("invalid target: null is not allowed");
    if (operator == null)
      throw new NullPointerException ("invalid operator charset: null is not alloxed");
    if (symbol == null)
      throw new NullPointerException ("invaid symbol charset: null is not allowed");
    if (regex == null)
      throw new NullPointerException ("invalid regular expression: null is not allowed");
    if (regex.length == 0)
      throw new IllegalArgumentException ("invalid regular expression: empty string is not allowed");
    if (Float.isNaN (frequency))
      throw new IllegalArgumentException ("invalid frequency: NaN is not allowed");
    if (Float.isInfinite (frequency))
      throw new IllegalArgumentException ("invalid frequency: infinitely large magnitude is not allowed");
    if (frequency < -1f || frequency > 1f)
      throw new IllegalArgumentException ("invalid frequency: must lie in the -1.0f ... 1.0f range");

    final DefineMainRegexParameters parameters = new DefineMainRegexParameters ();
    final Engine engine = target.getEngine (); // active engine
    // The operator charset is checked before the symbol charset, so when both belong to other
    // engines the operator message is the one raised.
    if (engine != operator.getEngine ())
      throw new InvalidObjectException ("invalid operator charset: parent engine mismatch");
    if (engine != symbol.getEngine ())
      throw new InvalidObjectException ("invalid symbol charset: parent engine mismatch");
    final int engineReference = engine.getNativeReference (); // engine reference
    final int targetReference = target.getNativeReference (); // target managed object
    final int operatorReference = operator.getNativeReference (); // operator charset
    final int symbolReference = symbol.getNativeReference (); // symbol charset
    final int interfaceType = VO_HWR_I.VO_ILexicalUnit.getValue (); // dynamic type of requested interface
    if (!Library.doesImplement (engineReference, Library.getType (engineReference, targetReference), interfaceType)) // interface discovery from the object
      throw new InvalidObjectException ("invalid target: does not implement the interface");
    final int interfaceHandle = Library.getInterface (engineReference, interfaceType);
    parameters.engine.set (engineReference); // engine
    parameters.target.set (targetReference); // target
    // Both charset references are sent alongside the raw regex bytes so the engine can interpret
    // them.
    parameters.operatorCharset.set (operatorReference); // operator charset
    parameters.symbolCharset.set (symbolReference); // symbol charset
    final voString r = new voString ();
    r.bytes.set (Int8.newArray (regex) [0]); // regular expression
    r.byteCount.set (regex.length);
    parameters.regex.set (r); // end of regular expression
    parameters.frequency.set (frequency); // usage frequency
    if (!Library.invokeBooleanInterfaceFunction (engineReference, interfaceHandle, DEFINE_MAIN_REGEX, parameters))
      Library.getError (engineReference);
  }

  /**
   * Main-regex variant with a single charset for raw bytes; the interface check runs only after
   * the engine identity check succeeds.
   */
  public final void defineMainRegex (EngineObject target, Charset charset, byte[] regex, float frequency) throws IllegalStateException, NullPointerException, IllegalArgumentException, RegexInvalidCharacterException, RegexSubExpImbalanceException, RegexUnmatchedOpenSetException, RegexUnmatchedOpenRefException, RegexTrailingEscapeException, RegexInvalidReferenceException, ModificationAccessDeniedException, InvalidOperationException
  {
    if (target == null)
      throw new NullPointerException ("invalid target: null is not allowed");
    if (charset == null)
      throw new NullPointerException ("invaid charset: null is not allowed");
    if (regex == null)
      throw new NullPointerException ("invalid regular expression: null is not allowed");
    if (regex.length == 0)
      throw new IllegalArgumentException ("invalid regular expression: empty string is not allowed");
    if (Float.isNaN (frequency))
      throw new IllegalArgumentException ("invalid frequency: NaN is not allowed");
    if (Float.isInfinite (frequency))
      throw new IllegalArgumentException ("invalid frequency: infinitely large magnitude is not allowed");
    if (frequency < -1f || frequency > 1f)
      throw new IllegalArgumentException ("invalid frequency: must lie in the -1.0f ... 1.0f range");

    final DefineMainRegexParameters parameters = new DefineMainRegexParameters ();
    final Engine engine = target.getEngine (); // active engine
    if (engine != charset.getEngine ())
      throw new InvalidObjectException ("invalid charset: parent engine mismatch");
    final int engineReference = engine.getNativeReference (); // engine reference
    final int targetReference = target.getNativeReference (); // target managed object
    final int charsetReference = charset.getNativeReference (); // charset
    final int interfaceType = VO_HWR_I.VO_ILexicalUnit.getValue (); // dynamic type of requested interface
    if (!Library.doesImplement (engineReference, Library.getType (engineReference, targetReference), interfaceType)) // interface discovery from the object
      throw new InvalidObjectException ("invalid target: does not implement the interface");
    final int interfaceHandle = Library.getInterface (engineReference, interfaceType);
    parameters.engine.set (engineReference); // engine
    parameters.target.set (targetReference); // target
    // As in the named single-charset overload, the one charset is placed in symbolCharset.
    parameters.symbolCharset.set (charsetReference); // charset
    final voString r = new voString ();
    r.bytes.set (Int8.newArray (regex) [0]); // regular expression
    r.byteCount.set (regex.length);
    parameters.regex.set (r); // end of regular expression
    parameters.frequency.set (frequency); // usage frequency
    if (!Library.invokeBooleanInterfaceFunction (engineReference, interfaceHandle, DEFINE_MAIN_REGEX, parameters))
      Library.getError (engineReference);
  }

  /**
   * Imports a Vocabulary resource under a UTF-8 encoded name using the IMPORT_VOCABULARY index. No
   * regex is involved, so only engine, object, argument and modification exceptions are declared.
   */
  public final void importVocabulary (EngineObject target, String name, Vocabulary vocabulary, float frequency) throws IllegalStateException, NullPointerException, InvalidObjectException, IllegalArgumentException, ModificationAccessDeniedException, InvalidOperationException
  {
    if (target == null)
      throw new NullPointerException ("invalid target: null is not allowed");
    if (name == null)
      throw new NullPointerException ("invalid name: null is not allowed");
    if (name.length () == 0)
      throw new IllegalArgumentException ("invalid name: empty string is not allowed");
    // Only null is checked for the vocabulary; whether it is usable is decided by the engine
    // identity check and the native call.
    if (vocabulary == null)
      throw new NullPointerException ("invalid vocabulary resource: null is not allowed");
    if (Float.isNaN (frequency))
      throw new IllegalArgumentException ("invalid frequency: NaN is not allowed");
    if (Float.isInfinite (frequency))
      throw new IllegalArgumentException ("invalid frequency: infinitely large magnitude is not allowed");
    if (frequency < -1f || frequency > 1f)
      throw new IllegalArgumentException ("invalid frequency: must lie in the -1.0f ... 1.0f range");

    // The vocabulary block has a single charset slot and no regex pointer.
    final ImportVocabularyParameters parameters = new ImportVocabularyParameters ();
    final Engine engine = target.getEngine (); // active engine
    // The vocabulary must belong to the same Engine instance as the target, compared by reference.
    if (engine != vocabulary.getEngine ())
      throw new InvalidObjectException ("invalid vocabulary resource: parent engine mismatch");
    final int engineReference = engine.getNativeReference (); // engine reference
    final int targetReference = target.getNativeReference (); // target managed object
    final int resourceReference = vocabulary.getNativeReference (); // vocabulary resource
    final int interfaceType = VO_HWR_I.VO_ILexicalUnit.getValue (); // dynamic type of requested interface
    if (!Library.doesImplement (engineReference, Library.getType (engineReference, targetReference), interfaceType)) // interface discovery from the object
      throw new InvalidObjectException ("invalid target: does not implement the interface");
    final int interfaceHandle = Library.getInterface (engineReference, interfaceType);
    parameters.engine.set (engineReference); // engine
    parameters.target.set (targetReference); // target
    // The vocabulary is passed as an Int32 native reference, not as a pointer like the name.
    parameters.vocabulary.set (resourceReference); // vocabulary resource
    // No charset is set in this overload, because the name is encoded to UTF-8 in Java.
    final voString n = new voString ();
    try
    {
      // The encoded byte length becomes byteCount; for example, a 4-character ASCII name sends 4.
      final byte[] bytes = name.getBytes ("UTF-8");
      n.bytes.set (Int8.newArray (bytes) [0]); // name
      n.byteCount.set (bytes.length);
    }
    catch (UnsupportedEncodingException exception)
    {
      // nothing to do: UTF-8 is always there
    }
    parameters.name.set (n); // end of name
    parameters.frequency.set (frequency); // usage frequency
    if (!Library.invokeBooleanInterfaceFunction (engineReference, interfaceHandle, IMPORT_VOCABULARY, parameters))
      Library.getError (engineReference);
  }

  /**
   * Raw-bytes vocabulary import; the name's charset and the vocabulary must both belong to the
   * target's engine.
   */
  public final void importVocabulary (EngineObject target, Charset charset, byte[] name, Vocabulary vocabulary, float frequency) throws IllegalStateException, NullPointerException, InvalidObjectException, IllegalArgumentException, ModificationAccessDeniedException, InvalidOperationException
  {
    if (target == null)
      throw new NullPointerException ("invalid target: null is not allowed");
    if (charset == null)
      throw new NullPointerException ("invalid charset: null is not alloxed");
    if (name == null)
      throw new NullPointerException ("invalid name: null is not allowed");
    if (name.length == 0)
      throw new IllegalArgumentException ("invalid name: empty string is not allowed");
    if (vocabulary == null)
      throw new NullPointerException ("invalid vocabulary resource: null is not allowed");
    if (Float.isNaN (frequency))
      throw new IllegalArgumentException ("invalid frequency: NaN is not allowed");
    if (Float.isInfinite (frequency))
      throw new IllegalArgumentException ("invalid frequency: infinitely large magnitude is not allowed");
    if (frequency < -1f || frequency > 1f)
      throw new IllegalArgumentException ("invalid frequency: must lie in the -1.0f ... 1.0f range");

    // The charset check runs before the vocabulary check, so a charset mismatch is reported first.
    final ImportVocabularyParameters parameters = new ImportVocabularyParameters ();
    final Engine engine = target.getEngine (); // active engine
    if (engine != charset.getEngine ())
      throw new InvalidObjectException ("invalid operator charset: parent engine mismatch");
    if (engine != vocabulary.getEngine ())
      throw new InvalidObjectException ("invalid vocabulary resource: parent engine mismatch");
    final int engineReference = engine.getNativeReference (); // engine reference
    final int targetReference = target.getNativeReference (); // target managed object
    final int resourceReference = vocabulary.getNativeReference (); // vocabulary resource
    final int charsetReference = charset.getNativeReference (); // charset
    final int interfaceType = VO_HWR_I.VO_ILexicalUnit.getValue (); // dynamic type of requested interface
    if (!Library.doesImplement (engineReference, Library.getType (engineReference, targetReference), interfaceType)) // interface discovery from the object
      throw new InvalidObjectException ("invalid target: does not implement the interface");
    final int interfaceHandle = Library.getInterface (engineReference, interfaceType);
    parameters.engine.set (engineReference); // engine
    parameters.target.set (targetReference); // target
    // Unlike the regex blocks, this block has one plain charset field, which receives the name's
    // charset.
    parameters.charset.set (charsetReference); // charset
    parameters.vocabulary.set (resourceReference); // vocabulary resource
    final voString n = new voString ();
    // The name bytes are sent unchanged, and their interpretation depends on the charset reference
    // set above.
    n.bytes.set (Int8.newArray (name) [0]); // name
    n.byteCount.set (name.length);
    parameters.name.set (n); // end of name
    parameters.frequency.set (frequency); // usage frequency
    if (!Library.invokeBooleanInterfaceFunction (engineReference, interfaceHandle, IMPORT_VOCABULARY, parameters))
      Library.getError (engineReference);
  }

  /**
   * Native argument block for DEFINE_REGEX. Each field passes this to its constructor, and Java
   * runs these initializers in declaration order, so the order of registration with the list
   * follows this listing; it must match what the interface function expects.
   */
  private static final class DefineRegexParameters extends ParameterList
  {
    /**
     * Native reference of the engine, filled from getNativeReference.
     */
    final Int32 engine = new Int32 (this);
    /**
     * Native reference of the object whose lexical-unit interface is invoked.
     */
    final Int32 target = new Int32 (this);
    /**
     * Set only by the two-charset overload.
     */
    final Int32 operatorCharset = new Int32 (this);
    /**
     * Receives the symbol charset, or the only charset in the single-charset overload; not set by
     * the String overload.
     */
    final Int32 symbolCharset = new Int32 (this);
    /**
     * Points to a voString holding data pointer and byte count.
     */
    final Pointer name = new Pointer (this);
    final Pointer regex = new Pointer (this);
    /**
     * Usage frequency, already checked to lie within -1f to 1f inclusive.
     */
    final Float32 frequency = new Float32 (this);

    DefineRegexParameters ()
    {
      super ();
    }
  }

  /**
   * Native argument block for DEFINE_MAIN_REGEX: the same layout as DefineRegexParameters but
   * without the name pointer, with fields again registered in declaration order.
   */
  private static final class DefineMainRegexParameters extends ParameterList
  {
    final Int32 engine = new Int32 (this);
    final Int32 target = new Int32 (this);
    /**
     * Left unset by the String and single-charset main-regex overloads.
     */
    final Int32 operatorCharset = new Int32 (this);
    final Int32 symbolCharset = new Int32 (this);
    /**
     * Points to the voString of the main regex, set only after its bytes and count are filled.
     */
    final Pointer regex = new Pointer (this);
    final Float32 frequency = new Float32 (this);

    DefineMainRegexParameters ()
    {
      super ();
    }
  }

  /**
   * Native argument block for IMPORT_VOCABULARY. The vocabulary reference follows the name pointer
   * in this listing, so the registration order differs from the regex blocks.
   */
  private static final class ImportVocabularyParameters extends ParameterList
  {
    final Int32 engine = new Int32 (this);
    final Int32 target = new Int32 (this);
    /**
     * Set only by the raw-bytes overload; the String overload leaves it as constructed.
     */
    final Int32 charset = new Int32 (this);
    final Pointer name = new Pointer (this);
    /**
     * Native reference of the Vocabulary resource, checked to share the target's engine before it
     * is stored.
     */
    final Int32 vocabulary = new Int32 (this);
    /**
     * Usage frequency, validated as in the other methods before the block is built.
     */
    final Float32 frequency = new Float32 (this);

    ImportVocabularyParameters ()
    {
      super ();
    }
  }
}
