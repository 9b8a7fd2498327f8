/*
 * Forwards Java calls to the engine's native training-set interface: each public method rejects a
 * null target, reads the native engine and target references, looks up the interface by IFACE,
 * fills a ParameterList subclass and invokes one function slot. A failing result (-1 for the
 * count, 0 for the ink reference, false otherwise) is handed to Library.getError. The label
 * getters call the same slot twice, first to learn the byte length and then to fill a buffer of
 * that size. The invoker keeps no state, so one instance can serve any number of targets.
 */
package com.zensatro.myscript.internal.trainer;

import com.zensatro.myscript.engine.Charset;
import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.engine.IInkTransmitter;
import com.zensatro.myscript.engine.IInput;
import com.zensatro.myscript.engine.Input;
import com.zensatro.myscript.engine.InvalidOperationException;
import com.zensatro.myscript.engine.LimitExceededException;
import com.zensatro.myscript.internal.engine.EngineObjectFactory;
import com.zensatro.myscript.internal.engine.IInkTransmitterInvoker;
import com.zensatro.myscript.internal.engine.Int8;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.ParameterList;
import com.zensatro.myscript.internal.engine.voString;

import java.io.UnsupportedEncodingException;

public final class ITrainingSetInvoker {
  /**
   * Interface identifier passed to Library.getInterface to find the training-set function table on
   * a target.
   */
  private final static int IFACE = VO_TRAINER_I.VO_ITrainingSet.getValue();

  /**
   * Slot indices that pick the function within the interface; each invoke call below passes
   * exactly one of them.
   */
  private final static int GET_SAMPLE_COUNT = 0;
  private final static int ADD_SAMPLE = 1;
  private final static int REMOVE_SAMPLE = 2;
  private final static int GET_SAMPLE_INK = 3;
  private final static int GET_SAMPLE_LABEL = 4;

  /** Constructor */
  public ITrainingSetInvoker() {
  }

  /** Invoker for (ITrainingSet *)->(size_t getSampleCount)() */
  public final long getSampleCount(final EngineObject target) throws NullPointerException, IllegalStateException, InvalidOperationException {
    if (target==null)
      throw new NullPointerException("invalid target: null is not allowed");
    final long engine = target.getEngine().getNativeReference();
    final long targetRef = target.getNativeReference();

    // The interface is looked up again on every call rather than cached, so each call works
    // against whichever target is passed.
    final long iface = Library.getInterface(engine,targetRef,IFACE);

    final TargetParameters parameters = new TargetParameters();
    parameters.engine.set(engine);
    parameters.target.set(targetRef);

    final long result = Library.invokeLongInterfaceFunction(engine,iface, GET_SAMPLE_COUNT, parameters);
    // -1 is the failure sentinel for the count; any other value is returned as the sample count.
    if (result==-1)
      Library.getError(engine);
    return result;
  }

  /** Invoker for (ITrainingSet *)->(bool addSample)(const (Input *) input, const (String *) string) */
  public final void addSample(final EngineObject target, final com.zensatro.myscript.engine.Input input, final java.lang.String string) throws NullPointerException, IllegalStateException, InvalidOperationException {
    if (target==null)
      throw new NullPointerException("invalid target: null is not allowed");
    final long engine = target.getEngine().getNativeReference();
    final long targetRef = target.getNativeReference();
    // input is dereferenced without a check, so a null input raises NullPointerException here,
    // before any native call.
    final long inputRef = input.getNativeReference();

    final long iface = Library.getInterface(engine,targetRef,IFACE);

    final SampleParameters parameters = new SampleParameters();
    parameters.engine.set(engine);
    parameters.target.set(targetRef);
    parameters.input.set(inputRef);
    // This overload passes a zero charset reference and always encodes the text as UTF-8 below.
    parameters.charset.set(0);
    {
      final voString voString = new voString();
      try {
        final byte[] utf8 = string.getBytes("UTF-8");
        // voString points at the first element of the copied array and records the UTF-8 byte
        // length, not the Java char count: "é" is one char but two bytes, so byteCount is 2.
        final Int8[] s = Int8.newArray(utf8);
        voString.bytes.set(s[0]);
        voString.byteCount.set(utf8.length);
      } catch (UnsupportedEncodingException e) {
        // UTF-8 is a charset every Java platform must support, so this branch is not reached in
        // practice.
        throw new AssertionError("i hate Java checked exceptions !");
      }
      parameters.string.set(voString);
    }

    final boolean result = Library.invokeBooleanInterfaceFunction(engine,iface, ADD_SAMPLE, parameters);
    if (result==false)
      Library.getError(engine);
    return;
  }

  /** Invoker for (ITrainingSet *)->(bool addSample)(const (Input *) input, (Charset *) charset, const (byte) string*) */
  public final void addSample(final EngineObject target, final Input input, final Charset charset, final byte string[]) throws NullPointerException, IllegalStateException, InvalidOperationException {
    if (target==null)
      throw new NullPointerException("invalid target: null is not allowed");
    Library.checkEngine(target, charset);
    final long engine = target.getEngine().getNativeReference();
    final long targetRef = target.getNativeReference();
    final long inputRef = input.getNativeReference();
    final long charsetRef = charset.getNativeReference();

    final long iface = Library.getInterface(engine,targetRef,IFACE);

    final SampleParameters parameters = new SampleParameters();
    parameters.engine.set(engine);
    parameters.target.set(targetRef);
    parameters.input.set(inputRef);
    parameters.charset.set(charsetRef);
    {
      final voString voString = new voString();
      // The caller's bytes are passed without transcoding, so they must already be in the encoding
      // of the given charset; byteCount is the array length.
      final Int8[] s = Int8.newArray(string);
      voString.bytes.set(s[0]);
      voString.byteCount.set(string.length);
      parameters.string.set(voString);
    }

    final boolean result = Library.invokeBooleanInterfaceFunction(engine,iface, ADD_SAMPLE, parameters);
    if (result==false)
      Library.getError(engine);
    return;
  }

  /** Invoker for (ITrainingSet *)->(bool removeSample)(size_t iSample) */
  public final void removeSample(final EngineObject target, final long iSample) throws NullPointerException, InvalidOperationException, IndexOutOfBoundsException {
    if (target==null)
      throw new NullPointerException("invalid target: null is not allowed");
    final long engine = target.getEngine().getNativeReference();
    final long targetRef = target.getNativeReference();

    final long iface = Library.getInterface(engine,targetRef,IFACE);

    final IndexParameters parameters = new IndexParameters();
    parameters.engine.set(engine);
    parameters.target.set(targetRef);
    // iSample is not range-checked here; it goes straight to the native call, and a rejected index
    // surfaces through Library.getError.
    parameters.index.set(iSample);

    final boolean result = Library.invokeBooleanInterfaceFunction(engine,iface, REMOVE_SAMPLE, parameters);
    if (result==false)
      Library.getError(engine);
    return;
  }

  /** Invoker for (ITrainingSet *)->(const (IInkTransmitter *) ITrainingSetGetSampleInk)(size_t iSample) */
  public final com.zensatro.myscript.engine.IInkTransmitter getSampleInk(final EngineObject target, final long iSample) throws NullPointerException, InvalidOperationException, IndexOutOfBoundsException, LimitExceededException {
    if (target==null)
      throw new NullPointerException("invalid target: null is not allowed");
    final long engine = target.getEngine().getNativeReference();
    final long targetRef = target.getNativeReference();

    final long iface = Library.getInterface(engine,targetRef,IFACE);

    final IndexParameters parameters = new IndexParameters();
    parameters.engine.set(engine);
    parameters.target.set(targetRef);
    parameters.index.set(iSample);

    final long result = Library.invokeLongInterfaceFunction(engine,iface, GET_SAMPLE_INK, parameters);
    // A zero reference means no ink was returned and is treated as failure.
    if (result==0)
      Library.getError(engine);
    final int type = Library.getType(engine,result);
    // If the factory has no Java class registered for the returned native type, the reference is
    // wrapped in the local IInkTransmitterImpl; otherwise the factory builds the registered class,
    // which must implement IInkTransmitter for the cast to succeed.
    if (EngineObjectFactory.lookup(target.getEngine(), type) == null) {
      return new IInkTransmitterImpl(target.getEngine(), result);
    }
    return (com.zensatro.myscript.engine.IInkTransmitter) EngineObjectFactory.create(target.getEngine(), type, result);
  }

  /** Invoker for (ITrainingSet *)->(bool ITrainingSetGetSampleLabel)(size_t iSample, (String *) string) */
  public final java.lang.String getSampleLabel(final EngineObject target, final long iSample) throws NullPointerException, InvalidOperationException, IndexOutOfBoundsException {
    if (target==null)
      throw new NullPointerException("invalid target: null is not allowed");
    final long engine = target.getEngine().getNativeReference();
    final long targetRef = target.getNativeReference();

    final long iface = Library.getInterface(engine,targetRef,IFACE);

    final LabelParameters parameters = new LabelParameters();
    parameters.engine.set(engine);
    parameters.target.set(targetRef);
    parameters.index.set(iSample);
    parameters.charset.set(0);
    // First pass: byteCount starts at 0 and no buffer is attached, so the call only fills in the
    // label's byte length.
    final voString valueString = new voString();
    valueString.byteCount.set(0);
    parameters.string.set(valueString);

    {
      final boolean result = Library.invokeBooleanInterfaceFunction(engine,iface, GET_SAMPLE_LABEL, parameters);
      if (result==false)
        Library.getError(engine);
    }

    // Second pass: a buffer of exactly the reported length is attached, and the same parameters
    // object is sent again so the bytes land in s.
    final Int8[] s = Int8.newArray((int)valueString.byteCount.get());
    valueString.bytes.set(s[0]);
    {
      final boolean result = Library.invokeBooleanInterfaceFunction(engine,iface, GET_SAMPLE_LABEL, parameters);
      if (result==false)
        Library.getError(engine);
    }
    try {
      // The bytes are decoded as UTF-8 because this overload sent a zero charset, matching how the
      // string overload of addSample encodes labels.
      return new java.lang.String(Int8.toByteArray(s), "UTF-8");
    } catch (UnsupportedEncodingException e) {
      throw new AssertionError("i hate Java checked exceptions !");
    }
  }

  /** Invoker for (ITrainingSet *)->(bool ITrainingSetGetSampleLabel)(size_t iSample, (Charset *) charset, (String *) string) */
  public final byte[] getSampleLabel(final EngineObject target, final long iSample, final Charset charset) throws NullPointerException, InvalidOperationException, IndexOutOfBoundsException {
    if (target==null)
      throw new NullPointerException("invalid target: null is not allowed");
    Library.checkEngine(target, charset);
    final long engine = target.getEngine().getNativeReference();
    final long targetRef = target.getNativeReference();
    final long charsetRef = charset.getNativeReference();

    final long iface = Library.getInterface(engine,targetRef,IFACE);

    final LabelParameters parameters = new LabelParameters();
    parameters.engine.set(engine);
    parameters.target.set(targetRef);
    parameters.index.set(iSample);
    parameters.charset.set(charsetRef);
    final voString valueString = new voString();
    valueString.byteCount.set(0);
    parameters.string.set(valueString);

    {
      // Same two-pass scheme as the UTF-8 overload: this call only reports the byte length for the
      // given charset.
      final boolean result = Library.invokeBooleanInterfaceFunction(engine,iface, GET_SAMPLE_LABEL, parameters);
      if (result==false)
        Library.getError(engine);
    }

    final Int8[] s = Int8.newArray((int)valueString.byteCount.get());
    valueString.bytes.set(s[0]);
    {
      final boolean result = Library.invokeBooleanInterfaceFunction(engine,iface, GET_SAMPLE_LABEL, parameters);
      if (result==false)
        Library.getError(engine);
    }
    // The bytes are returned undecoded, in the encoding of the charset passed in.
    return Int8.toByteArray(s);
  }

  /**
   * Parameter block for functions that take only the engine and target; the field order follows
   * the native argument order.
   */
  private static final class TargetParameters extends ParameterList {
    final OpaquePointer engine = new OpaquePointer(this);
    final OpaquePointer target = new OpaquePointer(this);
  }

  /**
   * Shared by both addSample overloads; string holds a pointer to the voString built for the
   * label.
   */
  private static final class SampleParameters extends ParameterList {
    final OpaquePointer engine = new OpaquePointer(this);
    final OpaquePointer target = new OpaquePointer(this);
    final OpaquePointer input = new OpaquePointer(this);
    final OpaquePointer charset = new OpaquePointer(this);
    final Pointer string = new Pointer(this);
  }

  /**
   * Parameter block for index-based calls (removeSample and getSampleInk), with the index as a
   * 64-bit value matching size_t.
   */
  private static final class IndexParameters extends ParameterList {
    final OpaquePointer engine = new OpaquePointer(this);
    final OpaquePointer target = new OpaquePointer(this);
    final Int64 index = new Int64(this);
  }

  /**
   * Parameter block for the label getters; string points at the voString that both passes of the
   * call read and fill.
   */
  private static final class LabelParameters extends ParameterList {
    final OpaquePointer engine = new OpaquePointer(this);
    final OpaquePointer target = new OpaquePointer(this);
    final Int64 index = new Int64(this);
    final OpaquePointer charset = new OpaquePointer(this);
    final Pointer string = new Pointer(this);
  }

  /**
   * Fallback wrapper used when no registered class exists for the ink's native type; every method
   * delegates to IInkTransmitterInvoker with this object as target.
   */
  static final class IInkTransmitterImpl extends EngineObject implements IInkTransmitter {
    /**
     * A single static invoker is shared by all instances, since the invoker methods take the
     * target as an argument.
     */
    private final static IInkTransmitterInvoker iInkTransmitterInvoker = new IInkTransmitterInvoker();

    @Override
    public final void emit(final IInput iInput) {
      iInkTransmitterInvoker.emit(this, iInput);
    }

    @Override
    public final int getStrokeCount() {
      return iInkTransmitterInvoker.getStrokeCount(this);
    }

    @Override
    public final int getPointCount(final int iStroke) {
      return iInkTransmitterInvoker.getPointCount(this, iStroke);
    }

    @Override
    public final float[] getXValuesAsFloat(final int iStroke, final int cpIndex, final int length) {
      return iInkTransmitterInvoker.getXValuesAsFloat(this, iStroke, cpIndex, length);
    }

    @Override
    public final float[] getYValuesAsFloat(final int iStroke, final int cpIndex, final int length) {
      return iInkTransmitterInvoker.getYValuesAsFloat(this, iStroke, cpIndex, length);
    }

    /**
     * Package-visible so that getSampleInk can wrap a raw native reference it has just received.
     */
    IInkTransmitterImpl(final Engine engine, final long nativeReference) throws NullPointerException, IllegalArgumentException {
      super(engine, nativeReference);
    }
  }
}
