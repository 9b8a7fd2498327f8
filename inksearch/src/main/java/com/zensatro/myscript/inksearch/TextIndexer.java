package com.zensatro.myscript.inksearch;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.LimitExceededException;
import com.zensatro.myscript.engine.OutOfMemoryException;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.inksearch.VO_INKSEARCH_T;

/**
 * The {@link Indexer} of text ink: it reads its source as a recognizer does and keeps, per word,
 * the candidates a {@link Finder} searches.
 */
public final class TextIndexer extends Indexer
{
  /**
   * Create a {@code TextIndexer} object.
   * 
   * @param parentEngine
   * a non-{@code null} parent {@code Engine} object.
   * @return
   * a {@code TextIndexer} instance.
   * @throws java.lang.NullPointerException
   * if {@code parentEngine} is {@code null}.
   * @throws java.lang.IllegalStateException
   * if {@code parentEngine} is unlocked.
   * @throws com.zensatro.myscript.engine.LimitExceededException
   * if {@code parentEngine} has no remaining limitation count available.
   * @throws com.zensatro.myscript.engine.OutOfMemoryException
   * if the Virtual Machine is out of memory.
   */
  public static final TextIndexer create(Engine parentEngine)
    throws
      NullPointerException,
      IllegalStateException,
      LimitExceededException,
      OutOfMemoryException
  {
    if (parentEngine == null)
    {
      throw new NullPointerException("invalid parent engine: null is not allowed");
    }
    return new TextIndexer(parentEngine, Library.createObject(parentEngine.getNativeReference(), VO_INKSEARCH_T.VO_TextIndexer.getValue()));
  }

  TextIndexer(Engine parentEngine, int reference)
    throws
      NullPointerException,
      IllegalArgumentException
  {
    super(parentEngine, reference);
  }
}
