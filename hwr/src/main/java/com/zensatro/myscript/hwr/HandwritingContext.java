/*
 * Abstract base for native handwriting contexts, which take input from an IInput source, accept
 * attached engine objects and carry a speed/quality compromise setting. Static methods read or
 * change engine-wide type properties, the user limit and the user count, through
 * Library.getTypeProperty and setTypeProperty. Instance methods read and write this object's
 * property through Library.getProperty and setProperty. Each property call passes a Pointer around
 * a UInt32 or UInt8 holder that the call either reads or fills. Attach and input calls forward to
 * two shared static invokers with this as the target.
 */
package com.zensatro.myscript.hwr;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.engine.IAttachTarget;
import com.zensatro.myscript.engine.IInput;
import com.zensatro.myscript.engine.IInputConsumer;
import com.zensatro.myscript.engine.InvalidObjectException;
import com.zensatro.myscript.engine.ModificationAccessDeniedException;
import com.zensatro.myscript.internal.engine.IAttachTargetInvoker;
import com.zensatro.myscript.internal.engine.IInputConsumerInvoker;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.Pointer;
import com.zensatro.myscript.internal.engine.UInt32;
import com.zensatro.myscript.internal.engine.UInt8;
import com.zensatro.myscript.internal.hwr.ServiceInitializer;
import com.zensatro.myscript.internal.hwr.VO_HANDWRITINGCONTEXT_PROP;
import com.zensatro.myscript.internal.hwr.VO_HANDWRITINGCONTEXT_TPROP;
import com.zensatro.myscript.internal.hwr.VO_HWR_T;

public abstract class HandwritingContext extends EngineObject implements IAttachTarget, IInputConsumer {

  static {
    // Runs once when the class is first initialized, before the static invokers are created and
    // before any static method such as getUserLimit can reach native code.
    ServiceInitializer.initialize();
  }

  private static final IAttachTargetInvoker iAttachTargetInvoker = new IAttachTargetInvoker();
  private static final IInputConsumerInvoker iInputConsumerInvoker = new IInputConsumerInvoker();

  public static final int DEFAULT_USER_LIMIT = 128;

  public static final int getUserLimit(Engine engine) throws NullPointerException, IllegalStateException {
    if (engine == null) {
      throw new NullPointerException("invald engine: null is not allowed");
    }
    // The native call fills this holder through the Pointer, and its value is read back only after
    // the call returns.
    UInt32 value = new UInt32();
    Library.getTypeProperty(engine.getNativeReference(), VO_HWR_T.VO_HandwritingContext.getValue(), VO_HANDWRITINGCONTEXT_TPROP.VO_USER_HWCTX_LIMIT.getValue(), new Pointer(value));
    return (int) value.get();
  }

  /**
   * Writes the user limit type property for the whole engine, not for one context, so it needs no
   * instance.
   */
  public static final void setUserLimit(final Engine engine, final int limit) throws NullPointerException, IllegalStateException, IllegalArgumentException {
    if (engine == null) {
      throw new NullPointerException("invald engine: null is not allowed");
    }
    // Only negative values are refused on the Java side; 0 passes and is sent to the native call
    // unchanged.
    if (limit < 0) {
      throw new IllegalArgumentException("invalid limit: must be >= 0");
    }
    UInt32 value = new UInt32();
    value.set(limit);
    Library.setTypeProperty(engine.getNativeReference(), VO_HWR_T.VO_HandwritingContext.getValue(), VO_HANDWRITINGCONTEXT_TPROP.VO_USER_HWCTX_LIMIT.getValue(), new Pointer(value));
  }

  public static final void resetUserLimit(final Engine engine) throws NullPointerException, IllegalStateException {
    if (engine == null) {
      throw new NullPointerException("invald engine: null is not allowed");
    }
    // A reset passes an empty Pointer with no holder, where setUserLimit passes a Pointer around a
    // filled UInt32; the native side receives no value at all.
    Library.setTypeProperty(engine.getNativeReference(), VO_HWR_T.VO_HandwritingContext.getValue(), VO_HANDWRITINGCONTEXT_TPROP.VO_USER_HWCTX_LIMIT.getValue(), new Pointer());
  }

  /**
   * Same read pattern as getUserLimit but for the user count property; this class offers no setter
   * for it.
   */
  public static final int getUserCount(final Engine engine) throws NullPointerException, IllegalStateException {
    if (engine == null) {
      throw new NullPointerException("invald engine: null is not allowed");
    }
    UInt32 value = new UInt32();
    Library.getTypeProperty(engine.getNativeReference(), VO_HWR_T.VO_HandwritingContext.getValue(), VO_HANDWRITINGCONTEXT_TPROP.VO_USER_HWCTX_COUNT.getValue(), new Pointer(value));
    return (int) value.get();
  }

  @Override
  public final void attach(EngineObject object) throws IllegalStateException, NullPointerException, IllegalArgumentException, InvalidObjectException, ModificationAccessDeniedException {
    iAttachTargetInvoker.attach(this, object);
  }

  @Override
  public final void detach(EngineObject object) throws IllegalStateException, NullPointerException, IllegalArgumentException, InvalidObjectException, ModificationAccessDeniedException {
    iAttachTargetInvoker.detach(this, object);
  }

  @Override
  public final int getAttachedCount() throws IllegalStateException {
    return iAttachTargetInvoker.getAttachedCount(this);
  }

  @Override
  public final EngineObject getAttachedAt(int index) throws IllegalStateException, IndexOutOfBoundsException {
    return iAttachTargetInvoker.getAttachedAt(this, index);
  }

  public final SpeedQualityCompromise getSpeedQualityCompromise() throws IllegalStateException {
    UInt8 value = new UInt8();
    // Per-object read: both the engine's and this context's native references are passed, and the
    // filled UInt8 is turned back into an enum by SpeedQualityCompromise.make.
    Library.getProperty(getEngine().getNativeReference(), getNativeReference(), VO_HANDWRITINGCONTEXT_PROP.VO_SPEED_QUALITY_COMPROMISE.getValue(), new Pointer(value));
    return SpeedQualityCompromise.make(value.get());
  }

  public final void setSpeedQualityCompromise(SpeedQualityCompromise compromise) throws IllegalStateException, NullPointerException {
    // Null is refused; to clear the setting, resetSpeedQualityCompromise sends an empty Pointer
    // instead.
    if (compromise == null) {
      throw new NullPointerException("invalid compromise: null is not allowed");
    }
    UInt8 value = new UInt8();
    // The enum's numeric value is what travels to the native side, stored in an 8-bit holder.
    value.set(compromise.getValue());
    Library.setProperty(getEngine().getNativeReference(), getNativeReference(), VO_HANDWRITINGCONTEXT_PROP.VO_SPEED_QUALITY_COMPROMISE.getValue(), new Pointer(value));
  }

  public final void resetSpeedQualityCompromise() throws IllegalStateException {
    Library.setProperty(getEngine().getNativeReference(), getNativeReference(), VO_HANDWRITINGCONTEXT_PROP.VO_SPEED_QUALITY_COMPROMISE.getValue(), new Pointer());
  }

  @Override
  public final void clear(final boolean hard) throws IllegalStateException {
    iInputConsumerInvoker.clear(this, hard);
  }

  @Override
  public final void setSource(final IInput input) throws IllegalStateException, InvalidObjectException {
    iInputConsumerInvoker.setSource(this, input);
  }

  @Override
  public final IInput getSource() throws IllegalStateException {
    return iInputConsumerInvoker.getSource(this);
  }

  /**
   * Protected rather than package-private because the class is abstract and concrete subclasses
   * must call it to wrap a native reference.
   */
  protected HandwritingContext(final Engine engine, final int nativeReference) throws NullPointerException, IllegalArgumentException {
    super(engine, nativeReference);
  }

}
