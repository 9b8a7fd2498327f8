package com.zensatro.myscript.hwr;

import com.zensatro.myscript.engine.IEngineObject;

/**
 * The interface of objects providing a training result.
 *
 * @category HWR API Engine Object Interface
 */
public interface ITrainingResultProvider extends IEngineObject {

  /**
   * Gets the resource resulting from training.
   * @category HWR API Engine Object Interface function
   * @return The resource on which this object is a view
   * @throws IllegalStateException If the object is not in a usable state
   */
  public Resource getResult() throws IllegalStateException;

}
