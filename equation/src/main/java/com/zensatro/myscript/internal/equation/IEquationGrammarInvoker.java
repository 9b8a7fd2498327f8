/*
 * Wraps fourteen native grammar-building operations of an engine interface as Java calls, each
 * picked by a fixed function index. Every public method null-checks its target and resolves three
 * handles: the engine, the target, and the grammar interface on that target. It then fills a
 * dedicated ParameterList subclass and hands it to Library with the matching index. The
 * symbol-creation methods return an int from the native call, and the rule and start-symbol
 * methods take int symbols. A negative int or a false boolean result leads to Library.getError on
 * the engine. String overloads encode text as UTF-8 here, while byte[] overloads pass the caller's
 * bytes with a Charset after Library.checkEngine.
 */
package com.zensatro.myscript.internal.equation;

import com.zensatro.myscript.engine.Charset;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.engine.InvalidObjectException;
import com.zensatro.myscript.engine.InvalidOperationException;
import com.zensatro.myscript.engine.LimitExceededException;
import com.zensatro.myscript.internal.engine.Int8;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.ParameterList;
import com.zensatro.myscript.internal.engine.voString;

import java.io.UnsupportedEncodingException;

public final class IEquationGrammarInvoker {

  /**
   * Interface id read from the VO_EQUATION_I enum once, at class initialization; every method
   * passes it to Library.getInterface to reach the grammar interface of its target.
   */
  private static final int IFACE = VO_EQUATION_I.VO_IEquationGrammar.getValue();

  /**
   * Function indices passed as the third argument of the Library invoke calls to select the
   * operation; the values 0 to 13 are distinct, and each is used by one operation, with both
   * overloads of a create method sharing theirs.
   */
  private static final int CREATE_TERMINAL_SYMBOL = 0;

  private static final int CREATE_NON_TERMINAL_SYMBOL = 1;

  private static final int ADD_IDENTITY_RULE = 2;

  private static final int ADD_HORIZONTAL_PAIR_RULE = 3;

  private static final int ADD_FENCE_RULE = 4;

  private static final int ADD_FRACTION_RULE = 5;

  private static final int ADD_SQRT_RULE = 6;

  private static final int ADD_SUBSCRIPT_RULE = 7;

  private static final int ADD_SUPERSCRIPT_RULE = 8;

  private static final int ADD_SUBSUPERSCRIPT_RULE = 9;

  private static final int ADD_UNDERSCRIPT_RULE = 10;

  private static final int ADD_OVERSCRIPT_RULE = 11;

  private static final int ADD_UNDEROVERSCRIPT_RULE = 12;

  private static final int SET_START_SYMBOL = 13;

  /**
   * Builds a terminal symbol from two non-empty strings encoded as UTF-8. All validation happens
   * before any handle is read, so a null or empty argument fails with NullPointerException or
   * IllegalArgumentException without contacting the engine. The native int result is returned
   * unchanged, and a negative value first triggers Library.getError. Unlike the byte[] overload,
   * this one never sets the charset pointer.
   */
  public final int createTerminalSymbol(EngineObject target, String name, String str) throws NullPointerException, IllegalStateException, InvalidOperationException, IllegalArgumentException, LimitExceededException {

    if (target == null) {

      throw new NullPointerException("invalid target: null is not allowed");
    }

    if (name == null) {

      throw new NullPointerException("invalid name: null is not allowed");
    }

    if (name.length() == 0) {

      throw new IllegalArgumentException("invalid name: empty string is not allowed");
    }

    if (str == null) {

      throw new NullPointerException("invalid str: null is not allowed");
    }

    if (str.length() == 0) {

      throw new IllegalArgumentException("invalid str: empty string is not allowed");
    }

    // Handles are read in this order: engine from the target's engine, then the target itself,
    // then the interface found on the target through IFACE; all three are raw longs reused for the
    // parameter list and the invoke call.
    final long engine = target.getEngine().getNativeReference();
    final long voTarget = target.getNativeReference();
    // The interface is looked up again on every call; no handle is kept in this class between
    // calls.
    final long voIFace = Library.getInterface(engine, voTarget, IFACE);

    // Engine and target go in as opaque pointers; the charset field of this list is left unset in
    // the String overload.
    final CreateTerminalSymbolParameters params = new CreateTerminalSymbolParameters();
    params.engine.set(engine);
    params.target.set(voTarget);

    final voString voName = new voString();
    try {

      // byteCount holds the UTF-8 byte count, not the Java char count: for the name "aé", length()
      // is 2 but the encoded array holds 3 bytes, and 3 is what gets stored.
      final byte[] nameUTF8Bytes = name.getBytes("UTF-8");
      voName.bytes.set(Int8.newArray(nameUTF8Bytes)[0]);
      voName.byteCount.set(nameUTF8Bytes.length);
    } catch (UnsupportedEncodingException e) {

      // Every Java platform must support UTF-8, so this branch is not expected to run; the
      // AssertionError exists only to satisfy the checked exception declared by getBytes(String).
      throw new AssertionError("i hate Java checked exceptions !");
    }
    params.name.set(voName);

    final voString voStr = new voString();
    try {

      final byte[] strUTF8Bytes = str.getBytes("UTF-8");
      voStr.bytes.set(Int8.newArray(strUTF8Bytes)[0]);
      voStr.byteCount.set(strUTF8Bytes.length);
    } catch (UnsupportedEncodingException e) {

      throw new AssertionError("i hate Java checked exceptions !");
    }
    params.str.set(voStr);

    // The int comes straight from the native function at index CREATE_TERMINAL_SYMBOL.
    final int res = Library.invokeIntInterfaceFunction(engine, voIFace, CREATE_TERMINAL_SYMBOL, params);
    // Only negative values count as failure; zero and positive results are returned without
    // consulting the engine's error state.
    if (res < 0) {

      Library.getError(engine);
    }

    return res;
  }

  /**
   * Byte-array overload: name and str arrive already encoded in the given charset, so they are not
   * converted here, and the empty checks apply to byte length. Library.checkEngine runs after the
   * null and empty checks and before the charset is dereferenced. Unlike the String overload, this
   * one stores the charset handle in the parameter list.
   */
  public final int createTerminalSymbol(EngineObject target, Charset charset, byte[] name, byte[] str) throws NullPointerException, IllegalStateException, InvalidObjectException, InvalidOperationException, IllegalArgumentException {

    if (target == null) {

      throw new NullPointerException("invalid target: null is not allowed");
    }

    if (name == null) {

      throw new NullPointerException("invalid name: null is not allowed");
    }

    if (name.length == 0) {

      throw new IllegalArgumentException("invalid name: empty string is not allowed");
    }

    if (str == null) {

      throw new NullPointerException("invalid str: null is not allowed");
    }

    if (str.length == 0) {

      throw new IllegalArgumentException("invalid str: empty string is not allowed");
    }

    // Receives both target and charset, and runs before charset.getNativeReference, so whatever it
    // checks about the pair happens before the charset handle is read.
    Library.checkEngine(target, charset);
    final long engine = target.getEngine().getNativeReference();
    final long voTarget = target.getNativeReference();
    final long voCharset = charset.getNativeReference();
    final long voIFace = Library.getInterface(engine, voTarget, IFACE);

    final CreateTerminalSymbolParameters params = new CreateTerminalSymbolParameters();
    params.engine.set(engine);
    params.target.set(voTarget);
    params.charset.set(voCharset);

    final voString voName = new voString();
    // The caller's bytes are passed with byteCount set to name.length; a three-byte array stores a
    // count of 3 whatever the charset.
    voName.bytes.set(Int8.newArray(name)[0]);
    voName.byteCount.set(name.length);
    params.name.set(voName);

    final voString voStr = new voString();
    voStr.bytes.set(Int8.newArray(str)[0]);
    voStr.byteCount.set(str.length);
    params.str.set(voStr);

    final int res = Library.invokeIntInterfaceFunction(engine, voIFace, CREATE_TERMINAL_SYMBOL, params);
    if (res < 0) {

      Library.getError(engine);
    }

    return res;
  }

  /**
   * Shared by both createTerminalSymbol overloads. Java runs field initializers in declaration
   * order, so the five members are constructed against this list as engine, target, charset, name,
   * str; moving a field changes that sequence.
   */
  private static final class CreateTerminalSymbolParameters extends ParameterList {

    final OpaquePointer engine = new OpaquePointer(this);

    final OpaquePointer target = new OpaquePointer(this);

    final OpaquePointer charset = new OpaquePointer(this);

    final Pointer name = new Pointer(this);

    final Pointer str = new Pointer(this);
  }

  /**
   * Same flow as the String createTerminalSymbol, but with a single name. It builds one UTF-8
   * voString and leaves charset unset. The int from index CREATE_NON_TERMINAL_SYMBOL is returned
   * as is, with Library.getError called first when it is negative.
   */
  public final int createNonTerminalSymbol(EngineObject target, String name) throws NullPointerException, IllegalStateException, InvalidOperationException, IllegalArgumentException {

    if (target == null) {

      throw new NullPointerException("invalid target: null is not allowed");
    }

    if (name == null) {

      throw new NullPointerException("invalid name: null is not allowed");
    }

    if (name.length() == 0) {

      throw new IllegalArgumentException("invalid name: empty string is not allowed");
    }

    final long engine = target.getEngine().getNativeReference();
    final long voTarget = target.getNativeReference();
    final long voIFace = Library.getInterface(engine, voTarget, IFACE);

    final CreateNonTerminalSymbolParameters params = new CreateNonTerminalSymbolParameters();
    params.engine.set(engine);
    params.target.set(voTarget);

    final voString voName = new voString();
    try {

      // As in createTerminalSymbol, byteCount is the encoded length, which exceeds length()
      // whenever the name holds non-ASCII characters.
      final byte[] nameUTF8Bytes = name.getBytes("UTF-8");
      voName.bytes.set(Int8.newArray(nameUTF8Bytes)[0]);
      voName.byteCount.set(nameUTF8Bytes.length);
    } catch (UnsupportedEncodingException e) {

      throw new AssertionError("i hate Java checked exceptions !");
    }
    params.name.set(voName);

    // Shares the failure rule of the terminal variant: only a negative result leads to
    // Library.getError.
    final int res = Library.invokeIntInterfaceFunction(engine, voIFace, CREATE_NON_TERMINAL_SYMBOL, params);
    if (res < 0) {

      Library.getError(engine);
    }

    return res;
  }

  /**
   * Byte-array counterpart: the empty check is on name.length, Library.checkEngine validates
   * target together with charset, and the charset handle is stored next to the raw name bytes.
   */
  public final int createNonTerminalSymbol(EngineObject target, Charset charset, byte[] name) throws NullPointerException, IllegalStateException, InvalidObjectException, InvalidOperationException, IllegalArgumentException {

    if (target == null) {

      throw new NullPointerException("invalid target: null is not allowed");
    }

    if (name == null) {

      throw new NullPointerException("invalid name: null is not allowed");
    }

    if (name.length == 0) {

      throw new IllegalArgumentException("invalid name: empty string is not allowed");
    }

    Library.checkEngine(target, charset);
    final long engine = target.getEngine().getNativeReference();
    final long voTarget = target.getNativeReference();
    final long voCharset = charset.getNativeReference();
    final long voIFace = Library.getInterface(engine, voTarget, IFACE);

    final CreateNonTerminalSymbolParameters params = new CreateNonTerminalSymbolParameters();
    params.engine.set(engine);
    params.target.set(voTarget);
    params.charset.set(voCharset);

    final voString voName = new voString();
    voName.bytes.set(Int8.newArray(name)[0]);
    voName.byteCount.set(name.length);
    params.name.set(voName);

    final int res = Library.invokeIntInterfaceFunction(engine, voIFace, CREATE_NON_TERMINAL_SYMBOL, params);
    if (res < 0) {

      Library.getError(engine);
    }

    return res;
  }

  /**
   * Same layout as CreateTerminalSymbolParameters without the str pointer; both overloads of
   * createNonTerminalSymbol fill it.
   */
  private static final class CreateNonTerminalSymbolParameters extends ParameterList {

    final OpaquePointer engine = new OpaquePointer(this);

    final OpaquePointer target = new OpaquePointer(this);

    final OpaquePointer charset = new OpaquePointer(this);

    final Pointer name = new Pointer(this);
  }

  /**
   * Adds a rule linking symbol to a single operand. Only target is checked in Java; symbol and
   * operand pass through unvalidated, so any check on them happens beyond this method. A false
   * result triggers Library.getError, and the method returns nothing.
   */
  public final void addIdentityRule(EngineObject target, int symbol, int operand) throws NullPointerException, IllegalStateException, InvalidOperationException, IllegalArgumentException {

    if (target == null) {

      throw new NullPointerException("invalid target: null is not allowed");
    }

    final long engine = target.getEngine().getNativeReference();
    final long voTarget = target.getNativeReference();
    final long voIFace = Library.getInterface(engine, voTarget, IFACE);

    final AddIdentityRuleParameters params = new AddIdentityRuleParameters();
    params.engine.set(engine);
    params.target.set(voTarget);
    // symbol fills targetSymbol and operand fills sourceSymbol.
    params.targetSymbol.set(symbol);
    params.sourceSymbol.set(operand);

    // Rule functions report success as a boolean rather than an int, so failure is detected by
    // false instead of a negative value.
    final boolean res = Library.invokeBooleanInterfaceFunction(engine, voIFace, ADD_IDENTITY_RULE, params);
    if (!res) {

      Library.getError(engine);
    }
  }

  /**
   * Two opaque handles followed by two Int32 symbols, constructed in declaration order.
   */
  private static final class AddIdentityRuleParameters extends ParameterList {

    final OpaquePointer engine = new OpaquePointer(this);

    final OpaquePointer target = new OpaquePointer(this);

    final Int32 targetSymbol = new Int32(this);

    final Int32 sourceSymbol = new Int32(this);
  }

  /**
   * Adds a rule whose symbol is built from a left and a right operand. Like the other rule
   * methods, it checks only target and hands the three ints to index ADD_HORIZONTAL_PAIR_RULE.
   */
  public final void addHorizontalPairRule(EngineObject target, int symbol, int leftOperand, int rightOperand) throws NullPointerException, IllegalStateException, InvalidOperationException, IllegalArgumentException {

    if (target == null) {

      throw new NullPointerException("invalid target: null is not allowed");
    }

    final long engine = target.getEngine().getNativeReference();
    final long voTarget = target.getNativeReference();
    final long voIFace = Library.getInterface(engine, voTarget, IFACE);

    final AddHorizontalPairRuleParameters params = new AddHorizontalPairRuleParameters();
    params.engine.set(engine);
    params.target.set(voTarget);
    params.targetSymbol.set(symbol);
    // leftOperand maps to leftSymbol and rightOperand to rightSymbol; swapping the arguments swaps
    // the operands of the rule.
    params.leftSymbol.set(leftOperand);
    params.rightSymbol.set(rightOperand);

    final boolean res = Library.invokeBooleanInterfaceFunction(engine, voIFace, ADD_HORIZONTAL_PAIR_RULE, params);
    if (!res) {

      Library.getError(engine);
    }
  }

  private static final class AddHorizontalPairRuleParameters extends ParameterList {

    final OpaquePointer engine = new OpaquePointer(this);

    final OpaquePointer target = new OpaquePointer(this);

    final Int32 targetSymbol = new Int32(this);

    final Int32 leftSymbol = new Int32(this);

    final Int32 rightSymbol = new Int32(this);
  }

  /**
   * Fence rule with four symbols: the target symbol, the operand, and a left and right bar. Only
   * target is checked before the native call at ADD_FENCE_RULE.
   */
  public final void addFenceRule(EngineObject target, int symbol, int operand, int leftBar, int rightBar) throws NullPointerException, IllegalStateException, InvalidOperationException, IllegalArgumentException {

    if (target == null) {

      throw new NullPointerException("invalid target: null is not allowed");
    }

    final long engine = target.getEngine().getNativeReference();
    final long voTarget = target.getNativeReference();
    final long voIFace = Library.getInterface(engine, voTarget, IFACE);

    final AddFenceRuleParameters params = new AddFenceRuleParameters();
    params.engine.set(engine);
    params.target.set(voTarget);
    params.targetSymbol.set(symbol);
    // operand goes to sourceSymbol, while leftBar and rightBar reuse the leftSymbol and
    // rightSymbol names used by the horizontal pair list.
    params.sourceSymbol.set(operand);
    params.leftSymbol.set(leftBar);
    params.rightSymbol.set(rightBar);

    final boolean res = Library.invokeBooleanInterfaceFunction(engine, voIFace, ADD_FENCE_RULE, params);
    if (!res) {

      Library.getError(engine);
    }
  }

  private static final class AddFenceRuleParameters extends ParameterList {

    final OpaquePointer engine = new OpaquePointer(this);

    final OpaquePointer target = new OpaquePointer(this);

    final Int32 targetSymbol = new Int32(this);

    final Int32 sourceSymbol = new Int32(this);

    final Int32 leftSymbol = new Int32(this);

    final Int32 rightSymbol = new Int32(this);
  }

  /**
   * Fraction rule: symbol, numerator and denominator are passed as three Int32 values to
   * ADD_FRACTION_RULE, and a false result leads to Library.getError.
   */
  public final void addFractionRule(EngineObject target, int symbol, int numerator, int denominator) throws NullPointerException, IllegalStateException, InvalidOperationException, IllegalArgumentException {

    if (target == null) {

      throw new NullPointerException("invalid target: null is not allowed");
    }

    final long engine = target.getEngine().getNativeReference();
    final long voTarget = target.getNativeReference();
    final long voIFace = Library.getInterface(engine, voTarget, IFACE);

    final AddFractionRuleParameters params = new AddFractionRuleParameters();
    params.engine.set(engine);
    params.target.set(voTarget);
    params.targetSymbol.set(symbol);
    // numerator and denominator keep their own field names, unlike the root and script rules,
    // which route their main operand through sourceSymbol.
    params.numeratorSymbol.set(numerator);
    params.denominatorSymbol.set(denominator);

    final boolean res = Library.invokeBooleanInterfaceFunction(engine, voIFace, ADD_FRACTION_RULE, params);
    if (!res) {

      Library.getError(engine);
    }
  }

  private static final class AddFractionRuleParameters extends ParameterList {

    final OpaquePointer engine = new OpaquePointer(this);

    final OpaquePointer target = new OpaquePointer(this);

    final Int32 targetSymbol = new Int32(this);

    final Int32 numeratorSymbol = new Int32(this);

    final Int32 denominatorSymbol = new Int32(this);
  }

  /**
   * Square-root rule with one radicand; its parameter list has the same shape as the identity
   * rule's, and only the function index differs.
   */
  public final void addSqrtRule(EngineObject target, int symbol, int radicand) throws NullPointerException, IllegalStateException, InvalidOperationException, IllegalArgumentException {

    if (target == null) {

      throw new NullPointerException("invalid target: null is not allowed");
    }

    final long engine = target.getEngine().getNativeReference();
    final long voTarget = target.getNativeReference();
    final long voIFace = Library.getInterface(engine, voTarget, IFACE);

    final AddSqrtRuleParameters params = new AddSqrtRuleParameters();
    params.engine.set(engine);
    params.target.set(voTarget);
    params.targetSymbol.set(symbol);
    // radicand is stored as sourceSymbol, the slot the identity, fence and script rules also use
    // for their main operand.
    params.sourceSymbol.set(radicand);

    final boolean res = Library.invokeBooleanInterfaceFunction(engine, voIFace, ADD_SQRT_RULE, params);
    if (!res) {

      Library.getError(engine);
    }
  }

  private static final class AddSqrtRuleParameters extends ParameterList {

    final OpaquePointer engine = new OpaquePointer(this);

    final OpaquePointer target = new OpaquePointer(this);

    final Int32 targetSymbol = new Int32(this);

    final Int32 sourceSymbol = new Int32(this);
  }

  /**
   * Subscript rule: base becomes sourceSymbol and subscript becomes indexSymbol before the call at
   * ADD_SUBSCRIPT_RULE.
   */
  public final void addSubscriptRule(EngineObject target, int symbol, int base, int subscript) throws NullPointerException, IllegalStateException, InvalidOperationException, IllegalArgumentException {

    if (target == null) {

      throw new NullPointerException("invalid target: null is not allowed");
    }

    final long engine = target.getEngine().getNativeReference();
    final long voTarget = target.getNativeReference();
    final long voIFace = Library.getInterface(engine, voTarget, IFACE);

    final AddSubscriptRuleParameters params = new AddSubscriptRuleParameters();
    params.engine.set(engine);
    params.target.set(voTarget);
    params.targetSymbol.set(symbol);
    params.sourceSymbol.set(base);
    params.indexSymbol.set(subscript);

    final boolean res = Library.invokeBooleanInterfaceFunction(engine, voIFace, ADD_SUBSCRIPT_RULE, params);
    if (!res) {

      Library.getError(engine);
    }
  }

  /**
   * Declared as engine, target, targetSymbol, sourceSymbol, indexSymbol; the subsuperscript list
   * repeats this sequence and adds exponentSymbol.
   */
  private static final class AddSubscriptRuleParameters extends ParameterList {

    final OpaquePointer engine = new OpaquePointer(this);

    final OpaquePointer target = new OpaquePointer(this);

    final Int32 targetSymbol = new Int32(this);

    final Int32 sourceSymbol = new Int32(this);

    final Int32 indexSymbol = new Int32(this);
  }

  /**
   * Superscript rule mirroring addSubscriptRule, with the superscript argument stored as
   * exponentSymbol instead of indexSymbol.
   */
  public final void addSuperscriptRule(EngineObject target, int symbol, int base, int superscript) throws NullPointerException, IllegalStateException, InvalidOperationException, IllegalArgumentException {

    if (target == null) {

      throw new NullPointerException("invalid target: null is not allowed");
    }

    final long engine = target.getEngine().getNativeReference();
    final long voTarget = target.getNativeReference();
    final long voIFace = Library.getInterface(engine, voTarget, IFACE);

    final AddSuperscriptRuleParameters params = new AddSuperscriptRuleParameters();
    params.engine.set(engine);
    params.target.set(voTarget);
    params.targetSymbol.set(symbol);
    params.sourceSymbol.set(base);
    params.exponentSymbol.set(superscript);

    final boolean res = Library.invokeBooleanInterfaceFunction(engine, voIFace, ADD_SUPERSCRIPT_RULE, params);
    if (!res) {

      Library.getError(engine);
    }
  }

  private static final class AddSuperscriptRuleParameters extends ParameterList {

    final OpaquePointer engine = new OpaquePointer(this);

    final OpaquePointer target = new OpaquePointer(this);

    final Int32 targetSymbol = new Int32(this);

    final Int32 sourceSymbol = new Int32(this);

    final Int32 exponentSymbol = new Int32(this);
  }

  /**
   * Combines a subscript and a superscript on one base. The arguments come in the order base,
   * subscript, superscript and land in sourceSymbol, indexSymbol and exponentSymbol.
   */
  public final void addSubsuperscriptRule(EngineObject target, int symbol, int base, int subscript, int superscript) throws NullPointerException, IllegalStateException, InvalidOperationException, IllegalArgumentException {

    if (target == null) {

      throw new NullPointerException("invalid target: null is not allowed");
    }

    final long engine = target.getEngine().getNativeReference();
    final long voTarget = target.getNativeReference();
    final long voIFace = Library.getInterface(engine, voTarget, IFACE);

    final AddSubsuperscriptRuleParameters params = new AddSubsuperscriptRuleParameters();
    params.engine.set(engine);
    params.target.set(voTarget);
    params.targetSymbol.set(symbol);
    params.sourceSymbol.set(base);
    params.indexSymbol.set(subscript);
    params.exponentSymbol.set(superscript);

    final boolean res = Library.invokeBooleanInterfaceFunction(engine, voIFace, ADD_SUBSUPERSCRIPT_RULE, params);
    if (!res) {

      Library.getError(engine);
    }
  }

  /**
   * Reuses the field names of the subscript and superscript lists, with indexSymbol declared
   * before exponentSymbol to follow the argument order.
   */
  private static final class AddSubsuperscriptRuleParameters extends ParameterList {

    final OpaquePointer engine = new OpaquePointer(this);

    final OpaquePointer target = new OpaquePointer(this);

    final Int32 targetSymbol = new Int32(this);

    final Int32 sourceSymbol = new Int32(this);

    final Int32 indexSymbol = new Int32(this);

    final Int32 exponentSymbol = new Int32(this);
  }

  /**
   * Underscript rule: base goes to sourceSymbol and the underscript argument to bottomSymbol.
   */
  public final void addUnderscriptRule(EngineObject target, int symbol, int base, int underscript) throws NullPointerException, IllegalStateException, InvalidOperationException, IllegalArgumentException {

    if (target == null) {

      throw new NullPointerException("invalid target: null is not allowed");
    }

    final long engine = target.getEngine().getNativeReference();
    final long voTarget = target.getNativeReference();
    final long voIFace = Library.getInterface(engine, voTarget, IFACE);

    final AddUnderscriptRuleParameters params = new AddUnderscriptRuleParameters();
    params.engine.set(engine);
    params.target.set(voTarget);
    params.targetSymbol.set(symbol);
    params.sourceSymbol.set(base);
    params.bottomSymbol.set(underscript);

    final boolean res = Library.invokeBooleanInterfaceFunction(engine, voIFace, ADD_UNDERSCRIPT_RULE, params);
    if (!res) {

      Library.getError(engine);
    }
  }

  private static final class AddUnderscriptRuleParameters extends ParameterList {

    final OpaquePointer engine = new OpaquePointer(this);

    final OpaquePointer target = new OpaquePointer(this);

    final Int32 targetSymbol = new Int32(this);

    final Int32 sourceSymbol = new Int32(this);

    final Int32 bottomSymbol = new Int32(this);
  }

  /**
   * Overscript rule: base goes to sourceSymbol and the overscript argument to topSymbol.
   */
  public final void addOverscriptRule(EngineObject target, int symbol, int base, int overscript) throws NullPointerException, IllegalStateException, InvalidOperationException, IllegalArgumentException {

    if (target == null) {

      throw new NullPointerException("invalid target: null is not allowed");
    }

    final long engine = target.getEngine().getNativeReference();
    final long voTarget = target.getNativeReference();
    final long voIFace = Library.getInterface(engine, voTarget, IFACE);

    final AddOverscriptRuleParameters params = new AddOverscriptRuleParameters();
    params.engine.set(engine);
    params.target.set(voTarget);
    params.targetSymbol.set(symbol);
    params.sourceSymbol.set(base);
    params.topSymbol.set(overscript);

    final boolean res = Library.invokeBooleanInterfaceFunction(engine, voIFace, ADD_OVERSCRIPT_RULE, params);
    if (!res) {

      Library.getError(engine);
    }
  }

  private static final class AddOverscriptRuleParameters extends ParameterList {

    final OpaquePointer engine = new OpaquePointer(this);

    final OpaquePointer target = new OpaquePointer(this);

    final Int32 targetSymbol = new Int32(this);

    final Int32 sourceSymbol = new Int32(this);

    final Int32 topSymbol = new Int32(this);
  }

  /**
   * Combines an underscript and an overscript on one base. underscript is set as bottomSymbol
   * before overscript is set as topSymbol, and base goes to sourceSymbol.
   */
  public final void addUnderoverscriptRule(EngineObject target, int symbol, int base, int underscript, int overscript) throws NullPointerException, IllegalStateException, InvalidOperationException, IllegalArgumentException {

    if (target == null) {

      throw new NullPointerException("invalid target: null is not allowed");
    }

    final long engine = target.getEngine().getNativeReference();
    final long voTarget = target.getNativeReference();
    final long voIFace = Library.getInterface(engine, voTarget, IFACE);

    final AddUnderoverscriptRuleParameters params = new AddUnderoverscriptRuleParameters();
    params.engine.set(engine);
    params.target.set(voTarget);
    params.targetSymbol.set(symbol);
    params.sourceSymbol.set(base);
    params.bottomSymbol.set(underscript);
    params.topSymbol.set(overscript);

    final boolean res = Library.invokeBooleanInterfaceFunction(engine, voIFace, ADD_UNDEROVERSCRIPT_RULE, params);
    if (!res) {

      Library.getError(engine);
    }
  }

  /**
   * bottomSymbol is declared before topSymbol, following the underscript-then-overscript order of
   * the method arguments.
   */
  private static final class AddUnderoverscriptRuleParameters extends ParameterList {

    final OpaquePointer engine = new OpaquePointer(this);

    final OpaquePointer target = new OpaquePointer(this);

    final Int32 targetSymbol = new Int32(this);

    final Int32 sourceSymbol = new Int32(this);

    final Int32 bottomSymbol = new Int32(this);

    final Int32 topSymbol = new Int32(this);
  }

  /**
   * Marks one symbol as the start symbol through index SET_START_SYMBOL. As with the rule methods,
   * only target is checked, and a false result leads to Library.getError.
   */
  public final void setStartSymbol(EngineObject target, int symbol) throws NullPointerException, IllegalStateException, InvalidOperationException, IllegalArgumentException {

    if (target == null) {

      throw new NullPointerException("invalid target: null is not allowed");
    }

    final long engine = target.getEngine().getNativeReference();
    final long voTarget = target.getNativeReference();
    final long voIFace = Library.getInterface(engine, voTarget, IFACE);

    final SetStartSymbolParameters params = new SetStartSymbolParameters();
    params.engine.set(engine);
    params.target.set(voTarget);
    params.startSymbol.set(symbol);

    final boolean res = Library.invokeBooleanInterfaceFunction(engine, voIFace, SET_START_SYMBOL, params);
    if (!res) {

      Library.getError(engine);
    }
  }

  /**
   * The two handles plus a single Int32 holding the start symbol.
   */
  private static final class SetStartSymbolParameters extends ParameterList {

    final OpaquePointer engine = new OpaquePointer(this);

    final OpaquePointer target = new OpaquePointer(this);

    final Int32 startSymbol = new Int32(this);
  }
}
