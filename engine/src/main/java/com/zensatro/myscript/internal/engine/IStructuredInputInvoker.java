/*
 * Feeds structured input to a native engine object through its structured-input interface,
 * extending the shared input invoker. Every method validates its arguments, confirms the target's
 * type implements the interface, replaces the public interface id with the engine's handle, fills
 * a fresh parameter list and invokes one function by index, sending a false result to getError.
 * Handwriting recommendations travel as flags, input units as a type value, and text either as a
 * Java string encoded to UTF-8 or as raw bytes described by a given charset.
 */
package com.zensatro.myscript.internal.engine;

import com.zensatro.myscript.engine.Charset;
import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.engine.HandwritingRecommendations;
import com.zensatro.myscript.engine.InputUnit;
import com.zensatro.myscript.engine.InvalidObjectException;
import com.zensatro.myscript.engine.InvalidOperationException;
import com.zensatro.myscript.engine.UnmatchedInputUnitException;

import java.io.UnsupportedEncodingException;

public class IStructuredInputInvoker extends IInputInvoker
{
  // Defines
  private static final int SET_HANDWRITING_RECOMMENDATIONS = 1;
  private static final int START_INPUT_UNIT = 2;
  private static final int END_INPUT_UNIT = 3;
  private static final int ADD_STRING = 4;

  // Invokers
  public final void setHandwritingRecommendations(EngineObject target, HandwritingRecommendations handwritingRecommendations)
      throws IllegalStateException, NullPointerException, InvalidOperationException
  {
    if (target == null)
      throw new NullPointerException("invalid target: null is not allowed");

    if (handwritingRecommendations == null)
      throw new NullPointerException("invalid handwriting recommendations: null is not allowed");

    // Both null checks come before any native lookup, so a bad argument fails without touching the
    // engine.
    SetHandwritingRecommendationsParameters parameters = new SetHandwritingRecommendationsParameters();
    int engineReference = target.getEngine().getNativeReference();
    int targetReference = target.getNativeReference();
    int interfaceId = VO_ENGINE_I.VO_IStructuredInput.getValue();
    if (!Library.doesImplement(engineReference, Library.getType(engineReference, targetReference), interfaceId))
      throw new InvalidObjectException("invalid target: does not implement the interface");
    interfaceId = Library.getInterface(engineReference, interfaceId);

    parameters.engine.set(engineReference);
    parameters.target.set(targetReference);
    // The recommendations are sent as their numeric value in an unsigned 32-bit field.
    parameters.flags.set(handwritingRecommendations.getValue());
    if (!Library.invokeBooleanInterfaceFunction(engineReference, interfaceId, SET_HANDWRITING_RECOMMENDATIONS, parameters))
      Library.getError(engineReference);
  }

  public final void startInputUnit(EngineObject target, InputUnit type)
      throws IllegalStateException, NullPointerException, InvalidOperationException
  {
    if (target == null)
      throw new NullPointerException("invalid target: null is not allowed");

    if (type == null)
      throw new NullPointerException("invalid input unit: null is not allowed");

    // Start and end share one parameter class; only the function index differs between the two
    // calls.
    StartEndInputUnitParameters parameters = new StartEndInputUnitParameters();
    int engineReference = target.getEngine().getNativeReference();
    int targetReference = target.getNativeReference();
    int interfaceId = VO_ENGINE_I.VO_IStructuredInput.getValue();
    if (!Library.doesImplement(engineReference, Library.getType(engineReference, targetReference), interfaceId))
      throw new InvalidObjectException("invalid target: does not implement the interface");
    interfaceId = Library.getInterface(engineReference, interfaceId);

    parameters.engine.set(engineReference);
    parameters.target.set(targetReference);
    parameters.type.set(type.getValue());
    if (!Library.invokeBooleanInterfaceFunction(engineReference, interfaceId, START_INPUT_UNIT, parameters))
      Library.getError(engineReference);
  }

  /**
   * Mirrors startInputUnit with the same checks and parameters, but selects END_INPUT_UNIT.
   */
  public final void endInputUnit(EngineObject target, InputUnit type)
      throws IllegalStateException, NullPointerException, UnmatchedInputUnitException, InvalidOperationException
  {
    if (target == null)
      throw new NullPointerException("invalid target: null is not allowed");

    if (type == null)
      throw new NullPointerException("invalid input unit: null is not allowed");

    StartEndInputUnitParameters parameters = new StartEndInputUnitParameters();
    int engineReference = target.getEngine().getNativeReference();
    int targetReference = target.getNativeReference();
    int interfaceId = VO_ENGINE_I.VO_IStructuredInput.getValue();
    if (!Library.doesImplement(engineReference, Library.getType(engineReference, targetReference), interfaceId))
      throw new InvalidObjectException("invalid target: does not implement the interface");
    interfaceId = Library.getInterface(engineReference, interfaceId);

    parameters.engine.set(engineReference);
    parameters.target.set(targetReference);
    parameters.type.set(type.getValue());
    if (!Library.invokeBooleanInterfaceFunction(engineReference, interfaceId, END_INPUT_UNIT, parameters))
      Library.getError(engineReference);
  }

  /**
   * Rejects empty text before any native work, so a zero-length string never reaches the engine;
   * the charset field is left unset in this overload.
   */
  public final void addString(EngineObject target, String text)
      throws IllegalStateException, NullPointerException, IllegalArgumentException, IllegalStateException, InvalidOperationException
  {
    if (target == null)
      throw new NullPointerException("invalid target: null is not allowed");

    if (text == null)
      throw new NullPointerException("invalid text: null is not allowed");

    if (text.length() == 0)
      throw new IllegalArgumentException("invalid text: empty string is not allowed");

    AddStringParameters parameters = new AddStringParameters();
    int engineReference = target.getEngine().getNativeReference();
    int targetReference = target.getNativeReference();
    int interfaceId = VO_ENGINE_I.VO_IStructuredInput.getValue();
    if (!Library.doesImplement(engineReference, Library.getType(engineReference, targetReference), interfaceId))
      throw new InvalidObjectException("invalid target: does not implement the interface");
    interfaceId = Library.getInterface(engineReference, interfaceId);

    parameters.engine.set(engineReference);
    parameters.target.set(targetReference);

    // The text is encoded to UTF-8 and copied into a native byte array; byteCount is the encoded
    // length, not the char count, so a single é counts as 2.
    voString string = new voString();
    try
    {
      // getBytes with the name UTF-8 can only throw for an unsupported encoding, and every Java
      // platform must support UTF-8, so the empty catch below is not expected to run.
      byte[] bytes = text.getBytes("UTF-8");
      // Only the first element of the native copy is stored, marking where the copied bytes begin;
      // byteCount, set next, gives their length.
      string.bytes.set(Int8.newArray(bytes)[0]);
      string.byteCount.set(bytes.length);
    }
    catch (UnsupportedEncodingException e)
    {}
    parameters.string.set(string);
    if (!Library.invokeBooleanInterfaceFunction(engineReference, interfaceId, ADD_STRING, parameters))
      Library.getError(engineReference);
  }

  public final void addString(EngineObject target, Charset charset, byte[] text)
      throws IllegalStateException, NullPointerException, InvalidObjectException, IllegalArgumentException, InvalidOperationException
  {
    if (target == null)
      throw new NullPointerException("invalid target: null is not allowed");

    if (charset == null)
      throw new NullPointerException("invalid charset: null is not allowed");

    if (text == null)
      throw new NullPointerException("invalid word: null is not allowed");

    // An empty array is rejected just as the empty string is in the other overload.
    if (text.length == 0)
      throw new IllegalArgumentException("invalid word: empty string is not allowed");

    AddStringParameters parameters = new AddStringParameters();
    // The charset must come from the same Engine instance as the target, compared by reference, so
    // a charset from another engine is rejected before any native call.
    Engine engine = target.getEngine();
    if (engine != charset.getEngine())
      throw new InvalidObjectException("invalid charset: parent engine mismatch");
    int engineReference = engine.getNativeReference();
    int targetReference = target.getNativeReference();
    int charsetReference = charset.getNativeReference();
    int interfaceId = VO_ENGINE_I.VO_IStructuredInput.getValue();
    if (!Library.doesImplement(engineReference, Library.getType(engineReference, targetReference), interfaceId))
      throw new InvalidObjectException("invalid target: does not implement the interface");
    interfaceId = Library.getInterface(engineReference, interfaceId);

    parameters.engine.set(engineReference);
    parameters.target.set(targetReference);
    // Unlike the string overload, this one sends the charset's native reference alongside the
    // bytes.
    parameters.charset.set(charsetReference);

    voString string = new voString();
    // The bytes are copied as given, with no re-encoding in this method.
    string.bytes.set(Int8.newArray(text)[0]);
    // byteCount is the array length, so a 4-byte text gives 4 whatever the charset.
    string.byteCount.set(text.length);
    parameters.string.set(string);
    if (!Library.invokeBooleanInterfaceFunction(engineReference, interfaceId, ADD_STRING, parameters))
      Library.getError(engineReference);
  }

  // Classes
  private static final class SetHandwritingRecommendationsParameters extends ParameterList
  {
    private final Int32 engine = new Int32();
    private final Int32 target = new Int32();
    private final UInt32 flags = new UInt32();
  }

  private static final class StartEndInputUnitParameters extends ParameterList
  {
    private final Int32 engine = new Int32();
    private final Int32 target = new Int32();
    private final Int32 type = new Int32();
  }

  /**
   * string holds a pointer to the voString, which carries the bytes and their count.
   */
  private static final class AddStringParameters extends ParameterList
  {
    private final Int32 engine = new Int32();
    private final Int32 target = new Int32();
    private final Int32 charset = new Int32();
    private final Pointer string = new Pointer();
  }
}
