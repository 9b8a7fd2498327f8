/*
 * Runs a native object through the engine's runnable interface, optionally reporting progress to a
 * Java listener. run checks the target's type against the interface, swaps the interface id for
 * the engine's handle, and invokes the run function with the engine and target references. When a
 * listener is given, a native ProgressContext is allocated and its address is both handed to the
 * callback stub initializer and passed as the extra parameter.
 */
package com.zensatro.myscript.internal.engine;

import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.engine.IProgress;
import com.zensatro.myscript.engine.InvalidObjectException;
import com.zensatro.myscript.engine.InvalidOperationException;

public final class IRunnableInvoker
{
  // Defines
  private static final int RUN = 0;

  // Invokers
  public final void run(EngineObject target, IProgress progress)
      throws NullPointerException, IllegalStateException, InvalidOperationException
  {
    if (target == null)
      throw new NullPointerException("invalid target: null is not allowed");

    RunParameters parameters = new RunParameters();
    int engineReference = target.getEngine().getNativeReference();
    int targetReference = target.getNativeReference();
    int interfaceId = VO_ENGINE_I.VO_IRunnable.getValue();
    if (!Library.doesImplement(engineReference, Library.getType(engineReference, targetReference), interfaceId))
      throw new InvalidObjectException("invalid target: does not implement the interface");
    interfaceId = Library.getInterface(engineReference, interfaceId);

    parameters.engine.set(engineReference);
    parameters.target.set(targetReference);

    // With a null progress, the progress and param fields keep their initial values and no context
    // is created.
    ProgressContext progressContext = null;
    if (progress != null)
    {
      progressContext = new ProgressContext();
      int progressContextAddress = progressContext.getAddress();
      // The same context address goes to the stub and into param, so the stub and the native call
      // receive the one context.
      parameters.progress.set(Library.voInitializeNotifyProgressFuncStub(progress, progressContextAddress));
      parameters.param.set(progressContextAddress);
    }

    if (!Library.invokeBooleanInterfaceFunction(engineReference, interfaceId, RUN, parameters))
      Library.getError(engineReference);
  }

  // Classes
  private static final class RunParameters extends ParameterList
  {
    private final Int32 engine = new Int32();
    private final Int32 target = new Int32();
    private final Int32 progress = new Int32();
    private final UInt32 param = new UInt32();
  }

  /**
   * Native structure whose address identifies one run's progress reporting; its fields are not
   * written in this class.
   */
  private static final class ProgressContext extends Structure
  {
    private final Int32 environment = new Int32();
    private final Int32 target = new Int32();
    private final Int32 update = new Int32();
  }
}
