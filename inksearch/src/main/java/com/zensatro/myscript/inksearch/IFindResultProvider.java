package com.zensatro.myscript.inksearch;

import com.zensatro.myscript.engine.IEngineObject;

/**
 * The interface of objects providing a find result.
 */
public interface IFindResultProvider extends IEngineObject
{
  /**
   * Get the {@link FindResult} this object provides.
   *
   * @return
   * the find result.
   * @throws java.lang.IllegalStateException
   * if the object is not in a usable state.
   */
  FindResult getResult()
    throws
      IllegalStateException;
}
