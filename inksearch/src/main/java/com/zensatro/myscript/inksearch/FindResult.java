package com.zensatro.myscript.inksearch;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.engine.LimitExceededException;
import com.zensatro.myscript.engine.OutOfMemoryException;
import com.zensatro.myscript.internal.inksearch.IFindResultInvoker;

/**
 * Result of a find object.
 */
public final class FindResult extends EngineObject
{
  /**
   * Get the global score corresponding to the number of indexes having at least one occurrence
   * of the query divided by the total number of indexes involved in the finder operation.
   * 
   * @return
   * the global score.
   * @throws java.lang.IllegalStateException
   * if the parent engine is unlocked.
   */
  public final float getGlobalScore()
    throws
      IllegalStateException
  {
    // The result is a fraction of indexes, not a per-occurrence score. For example, 3 of 4 indexes
    // with at least one occurrence gives 0.75, and no matching index gives 0.0.
    return iFindResultInvoker.getGlobalScore(this);
  }

  /**
   * Get the list of occurrences found by this find operation.
   * 
   * @return
   * an {@code OccurrenceIterator} object.
   * @throws java.lang.IllegalStateException
   * if the parent engine is unlocked.
   * @throws com.zensatro.myscript.engine.LimitExceededException
   * if the context has no remaining limitation count available.
   * @throws com.zensatro.myscript.engine.OutOfMemoryException
   * if the Virtual Machine is out of memory.
   */
  public final OccurrenceIterator getOccurrences()
    throws
      IllegalStateException,
      LimitExceededException,
      OutOfMemoryException
  {
    // May throw LimitExceededException because the returned iterator is itself an engine object.
    return iFindResultInvoker.getOccurrences(this);
  }
  
  /**
   * Package-private, so a FindResult can only be produced inside this package, not built by client
   * code.
   */
  FindResult(Engine parentEngine, int reference)
    throws
      NullPointerException,
      IllegalArgumentException
  {
    super(parentEngine, reference);
  }
  
  // Internal, do not access directly
  private static final IFindResultInvoker iFindResultInvoker = new IFindResultInvoker();
}
