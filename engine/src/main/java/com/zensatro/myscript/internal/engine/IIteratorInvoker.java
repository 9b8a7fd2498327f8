/*
 * Calls the two functions of the engine's iterator interface on a native object: isAtEnd asks
 * whether iteration is finished and next advances it. Both methods check that the target's type
 * implements the interface, then look up the engine's handle for that interface. Each then fills a
 * fresh parameter list with the engine and target references and invokes one function by its index
 * within the interface.
 */
package com.zensatro.myscript.internal.engine;

import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.engine.InvalidObjectException;
import com.zensatro.myscript.engine.InvalidOperationException;

import java.util.NoSuchElementException;

public class IIteratorInvoker
{
  // Defines
  private static final int IS_AT_END = 0;
  private static final int NEXT = 1;

  // Invokers
  public final boolean isAtEnd(EngineObject target)
      throws NullPointerException, IllegalStateException, InvalidOperationException
  {
    if (target == null)
      throw new NullPointerException("invalid target: null is not allowed");

    IsAtEndNextParameters parameters = new IsAtEndNextParameters();
    int engineReference = target.getEngine().getNativeReference();
    int targetReference = target.getNativeReference();
    int interfaceId = VO_ENGINE_I.VO_IIterator.getValue();
    // The check uses the public interface id, and only afterwards is interfaceId replaced by the
    // handle from getInterface, so swapping these steps would test the wrong value.
    if (!Library.doesImplement(engineReference, Library.getType(engineReference, targetReference), interfaceId))
      throw new InvalidObjectException("invalid target: does not implement the interface");
    interfaceId = Library.getInterface(engineReference, interfaceId);

    parameters.engine.set(engineReference);
    parameters.target.set(targetReference);
    // Only a result of 1 maps to true; -1 is the error marker routed to getError, and should
    // getError return, the result still reads as false.
    int result = Library.invokeIntInterfaceFunction(engineReference, interfaceId, IS_AT_END, parameters);
    if (result == -1)
      Library.getError(engineReference);
    return result == 1;
  }

  public final void next(EngineObject target)
      throws IllegalStateException, NoSuchElementException, InvalidOperationException
  {
    if (target == null)
      throw new NullPointerException("invalid target: null is not allowed");

    IsAtEndNextParameters parameters = new IsAtEndNextParameters();
    int engineReference = target.getEngine().getNativeReference();
    int targetReference = target.getNativeReference();
    int interfaceId = VO_ENGINE_I.VO_IIterator.getValue();
    if (!Library.doesImplement(engineReference, Library.getType(engineReference, targetReference), interfaceId))
      throw new InvalidObjectException("invalid target: does not implement the interface");
    interfaceId = Library.getInterface(engineReference, interfaceId);

    parameters.engine.set(engineReference);
    parameters.target.set(targetReference);
    // next has no value to return, so the boolean result only signals failure, which goes to
    // getError.
    if (!Library.invokeBooleanInterfaceFunction(engineReference, interfaceId, NEXT, parameters))
      Library.getError(engineReference);
  }

  // Classes
  private static final class IsAtEndNextParameters extends ParameterList
  {
    private final Int32 engine = new Int32();
    private final Int32 target = new Int32();
  }
}
