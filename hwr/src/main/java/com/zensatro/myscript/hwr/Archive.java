/*
 * Wraps a native archive resource that other engine objects can be attached to, detached from,
 * counted and listed by index. create checks the engine and asks Library.createObject for a new
 * native object of the archive type. It then wraps the int reference that call returns. The four
 * attach-target methods each forward to a single static invoker shared by all archives, passing
 * this as the target.
 */
package com.zensatro.myscript.hwr;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.engine.IAttachTarget;
import com.zensatro.myscript.engine.InvalidObjectException;
import com.zensatro.myscript.engine.LimitExceededException;
import com.zensatro.myscript.engine.ModificationAccessDeniedException;
import com.zensatro.myscript.engine.OutOfMemoryException;
import com.zensatro.myscript.engine.UnsupportedSerializationException;
import com.zensatro.myscript.internal.engine.IAttachTargetInvoker;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.hwr.VO_HWR_T;

public final class Archive extends Resource implements IAttachTarget {

  private static final IAttachTargetInvoker iAttachTargetInvoker = new IAttachTargetInvoker();

  public final static Archive create(final Engine engine) throws NullPointerException, IllegalStateException, LimitExceededException, OutOfMemoryException {
    // A null engine is refused here with an explicit message instead of failing on the
    // getNativeReference call below.
    if (engine == null) {
      throw new NullPointerException("invalid parent engine: null is not allowed");
    }
    // The engine's native reference and the archive type code choose what the native library
    // creates; the returned int becomes this wrapper's native reference.
    return new Archive(engine, Library.createObject(engine.getNativeReference(), VO_HWR_T.VO_Archive.getValue()));
  }

  @Override
  public final void attach(EngineObject object) throws IllegalStateException, NullPointerException, IllegalArgumentException, InvalidObjectException, UnsupportedSerializationException, ModificationAccessDeniedException {
    iAttachTargetInvoker.attach(this, object);

  }

  @Override
  public final void detach(EngineObject object) throws IllegalStateException, NullPointerException, InvalidObjectException, ModificationAccessDeniedException {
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
   * Package-private so code in this package can wrap a native reference that already exists,
   * without creating a new native object.
   */
  Archive(final Engine engine, final int nativeReference) throws NullPointerException, IllegalArgumentException {
    super(engine, nativeReference);
  }

}
