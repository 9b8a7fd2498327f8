/*
 * Native engine object that tests whether a piece of text matches. The text is given either as a
 * Java String or as bytes together with the Charset they are encoded in. create builds the native
 * object through Library.createObject and wraps the returned reference. Attached objects can be
 * added, removed, counted and listed by index. Attach-target calls and match calls each forward to
 * one of two static invokers shared by all matchers, passing this as the target.
 */
package com.zensatro.myscript.hwr;

import com.zensatro.myscript.engine.Charset;
import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.engine.IAttachTarget;
import com.zensatro.myscript.engine.InvalidObjectException;
import com.zensatro.myscript.engine.LimitExceededException;
import com.zensatro.myscript.engine.ModificationAccessDeniedException;
import com.zensatro.myscript.engine.OutOfMemoryException;
import com.zensatro.myscript.internal.engine.IAttachTargetInvoker;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.hwr.IDigitalTextMatcherInvoker;
import com.zensatro.myscript.internal.hwr.ServiceInitializer;
import com.zensatro.myscript.internal.hwr.VO_HWR_T;

public final class DigitalTextMatcher extends EngineObject implements IAttachTarget {

  static {
    ServiceInitializer.initialize();
  }

  /**
   * Both invokers are static and hold no reference to a particular matcher, so every call
   * identifies its matcher by passing this.
   */
  private static final IAttachTargetInvoker iAttachTargetInvoker = new IAttachTargetInvoker();
  private static final IDigitalTextMatcherInvoker iDigitalTextMatcherInvoker = new IDigitalTextMatcherInvoker();

  public final static DigitalTextMatcher create(final Engine engine) throws NullPointerException, IllegalStateException, LimitExceededException, OutOfMemoryException {
    // Rejecting null here gives a clear message instead of failing on engine.getNativeReference()
    // below.
    if (engine == null) {
      throw new NullPointerException("invalid parent engine: null is not allowed");
    }
    return new DigitalTextMatcher(engine, Library.createObject(engine.getNativeReference(), VO_HWR_T.VO_DigitalTextMatcher.getValue()));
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

  /**
   * Use this for Java text; the byte overload below is for content already encoded.
   */
  public final boolean matches(String string) throws IllegalStateException, NullPointerException, IllegalArgumentException {
    return iDigitalTextMatcherInvoker.matches(this, string);
  }

  /**
   * The charset argument comes first and describes how content is encoded; only this overload
   * declares InvalidObjectException, which goes with the charset argument.
   */
  public final boolean matches(Charset charset, byte[] content) throws IllegalStateException, NullPointerException, InvalidObjectException, IllegalArgumentException {
    return iDigitalTextMatcherInvoker.matches(this, charset, content);
  }

  /**
   * Package-private, so only code in this package wraps an existing native matcher reference.
   */
  DigitalTextMatcher(final Engine engine, final int nativeReference) throws NullPointerException, IllegalArgumentException {
    super(engine, nativeReference);
  }

}
