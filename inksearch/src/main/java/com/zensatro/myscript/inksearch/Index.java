package com.zensatro.myscript.inksearch;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;

/**
 * The Index is the result produced by the Indexer.
 */
public final class Index extends EngineObject
{
  /**
   * Package-private, so client code cannot build an Index directly. One is obtained from
   * Indexer.getResult().
   */
  Index(Engine parentEngine, int reference)
    throws
      NullPointerException,
      IllegalArgumentException
  {
    super(parentEngine, reference);
  }
}
