package com.zensatro.myscript.inksearch;

import com.zensatro.myscript.engine.IEngineObject;

/**
 * The interface of objects providing an index.
 */
public interface IIndexingResultProvider extends IEngineObject
{
  /**
   * Get the {@link Index} this object provides.
   *
   * @return
   * the index.
   * @throws java.lang.IllegalStateException
   * if the object is not in a usable state.
   */
  Index getResult()
    throws
      IllegalStateException;
}
