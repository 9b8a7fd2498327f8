/*
 * Factory that asks the native library to create a writer-adaptation trainer object and wraps the
 * native reference it returns.
 */
package com.zensatro.myscript.hwr;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.LimitExceededException;
import com.zensatro.myscript.engine.OutOfMemoryException;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.hwr.VO_HWR_T;

public final class WriterAdaptationTrainer extends Trainer {

  public static final WriterAdaptationTrainer create(Engine engine) throws NullPointerException, IllegalStateException, LimitExceededException, OutOfMemoryException {
    // The null check runs before engine.getNativeReference(), so a null engine gets a descriptive
    // message instead of a bare NullPointerException.
    if (engine == null) { throw new NullPointerException("invalid parent engine: null is not allowed"); }
    return new WriterAdaptationTrainer(engine, Library.createObject(engine.getNativeReference(), VO_HWR_T.VO_WriterAdaptationTrainer.getValue()));
  }

  /**
   * Package-private, so outside code must go through create.
   */
  WriterAdaptationTrainer(Engine engine, int nativeReference) throws NullPointerException, IllegalArgumentException {
    super(engine, nativeReference);
  }

}
