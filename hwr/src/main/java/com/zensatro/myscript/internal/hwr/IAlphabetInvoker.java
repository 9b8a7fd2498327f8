/*
 * Calls native alphabet interface functions on any EngineObject. Each method checks that the
 * target's native type implements the alphabet interface and looks up the interface pointer. It
 * fills a ParameterList subclass and invokes the function by its index. Symbol lookup takes two
 * calls with the same parameter list: the first, with a zero byte count, obtains the needed size.
 * The second fills an Int8 buffer of that size, which is then decoded as UTF-8 or returned raw in
 * the caller's charset.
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

public final class IAlphabetInvoker {

  /**
   * Each field is constructed with this list as its owner, and the list is handed to the native
   * call as the argument block for the symbol-count function.
   */
  private final static class GetSymbolCountParameters extends ParameterList {

    final Int32 engine = new Int32(this);
    final Int32 target = new Int32(this);

    GetSymbolCountParameters() {}

  }

  /**
   * Same idea, with an index, a charset reference and a pointer to the voString that receives the
   * symbol; the String overload never sets charset.
   */
  private final static class GetSymbolAtParameters extends ParameterList {

    final Int32 engine = new Int32(this);
    final Int32 target = new Int32(this);
    final UInt32 index = new UInt32(this);
    final Int32 charset = new Int32(this);
    final Pointer string = new Pointer(this);

    GetSymbolAtParameters() {}

  }

  /**
   * Function indexes within the alphabet interface, passed as selectors to
   * Library.invoke*InterfaceFunction.
   */
  private static final int GET_SYMBOL_COUNT = 0;
  private static final int GET_SYMBOL_AT = 1;

  public final int getSymbolCount(EngineObject target) throws NullPointerException, IllegalStateException, InvalidOperationException {
    if (target == null) {
      throw new NullPointerException("invalid target: null is not allowed");
    }
    GetSymbolCountParameters parameterList = new GetSymbolCountParameters();

    int engine = target.getEngine().getNativeReference();
    int iface = VO_HWR_I.VO_IAlphabet.getValue();
    int type = Library.getType(engine, target.getNativeReference());
    // The type test runs before the interface lookup, so a target of the wrong kind fails with
    // InvalidObjectException before any native function is called.
    if (!Library.doesImplement(engine, type, iface)) {
      throw new InvalidObjectException("invalid target: does not implement the interface");
    }
    int pInterface = Library.getInterface(engine, iface);

    parameterList.engine.set(engine);
    parameterList.target.set(target.getNativeReference());

    int symbolCount = Library.invokeIntInterfaceFunction(engine, pInterface, GET_SYMBOL_COUNT, parameterList);
    // A result of -1 marks failure, and the engine error is then fetched through Library.getError;
    // if that returns normally, -1 is handed back to the caller.
    if (symbolCount == -1) {
      Library.getError(engine);
    }
    return symbolCount;
  }

  public final String getSymbolAt(EngineObject target, int index) throws NullPointerException, IllegalStateException, InvalidOperationException, IndexOutOfBoundsException {
    if (target == null) {
      throw new NullPointerException("invalid target: null is not allowed");
    }
    // Only the lower bound is checked here, because the index is stored into a UInt32 field.
    if (index < 0) {
      throw new IndexOutOfBoundsException("invalid index: must be >= 0");
    }
    GetSymbolAtParameters parameterList = new GetSymbolAtParameters();

    int engine = target.getEngine().getNativeReference();
    int iface = VO_HWR_I.VO_IAlphabet.getValue();
    int type = Library.getType(engine, target.getNativeReference());
    if (!Library.doesImplement(engine, type, iface)) {
      throw new InvalidObjectException("invalid target: does not implement the interface");
    }
    int pInterface = Library.getInterface(engine, iface);

    parameterList.engine.set(engine);
    parameterList.target.set(target.getNativeReference());
    parameterList.index.set(index);
    final voString symbol = new voString();
    // A zero byte count makes the first call a size query.
    symbol.byteCount.set(0);
    parameterList.string.set(symbol);

    // first call only reports the required byte count, second call fills the buffer
    boolean ok = Library.invokeBooleanInterfaceFunction(engine, pInterface, GET_SYMBOL_AT, parameterList);
    if (!ok) {
      Library.getError(engine);
    }
    // The buffer is sized from the count written by the first call; for a count of 3 this gives
    // three Int8 elements, and bytes[0] is passed as the start of the buffer.
    Int8[] bytes = Int8.newArray((int) symbol.byteCount.get());
    symbol.bytes.set(bytes[0]);

    // The same parameter list is reused, now pointing at the buffer, so this call writes the
    // symbol bytes into it.
    ok = Library.invokeBooleanInterfaceFunction(engine, pInterface, GET_SYMBOL_AT, parameterList);
    if (!ok) {
      Library.getError(engine);
    }

    try {
      // With no charset given, the bytes are decoded as UTF-8; every JVM supports UTF-8, so the
      // catch cannot fire.
      return new String(Int8.toByteArray(bytes), "UTF-8");
    } catch (UnsupportedEncodingException e) {
      throw new AssertionError("unreachable code");
    }
  }

  public final byte[] getSymbolAt(EngineObject target, int index, Charset charset) throws IllegalStateException, NullPointerException, InvalidObjectException, IndexOutOfBoundsException, InvalidOperationException {
    if (target == null) {
      throw new NullPointerException("invalid target: null is not allowed");
    }
    // Charset is checked before any native work because its native reference is passed to the
    // call.
    if (charset == null) {
      throw new NullPointerException("invalid charset: null is not allowed");
    }
    if (index < 0) {
      throw new IndexOutOfBoundsException("invalid index: must be >= 0");
    }
    GetSymbolAtParameters parameterList = new GetSymbolAtParameters();

    Engine engine = target.getEngine();
    // Identity comparison: the charset must come from the very same Engine object as the target.
    if (engine != charset.getEngine()) {
      throw new InvalidObjectException("invalid charset: parent engine mismatch");
    }

    int pEngine = engine.getNativeReference();
    int iface = VO_HWR_I.VO_IAlphabet.getValue();
    int type = Library.getType(pEngine, target.getNativeReference());
    if (!Library.doesImplement(pEngine, type, iface)) {
      throw new InvalidObjectException("invalid target: does not implement the interface");
    }
    int pInterface = Library.getInterface(pEngine, iface);

    parameterList.engine.set(pEngine);
    parameterList.target.set(target.getNativeReference());
    parameterList.index.set(index);
    // This is the one parameter that the String overload leaves unset.
    parameterList.charset.set(charset.getNativeReference());
    final voString symbol = new voString();
    symbol.byteCount.set(0);
    parameterList.string.set(symbol);

    // first call only reports the required byte count, second call fills the buffer
    boolean ok = Library.invokeBooleanInterfaceFunction(pEngine, pInterface, GET_SYMBOL_AT, parameterList);
    if (!ok) {
      Library.getError(pEngine);
    }
    Int8[] bytes = Int8.newArray((int) symbol.byteCount.get());
    symbol.bytes.set(bytes[0]);

    ok = Library.invokeBooleanInterfaceFunction(pEngine, pInterface, GET_SYMBOL_AT, parameterList);
    if (!ok) {
      Library.getError(pEngine);
    }
    // The bytes are returned undecoded, in the encoding of the supplied charset.
    return Int8.toByteArray(bytes);
  }

}
