package com.zensatro.myscript.inksearch;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.InvalidObjectException;
import com.zensatro.myscript.engine.LimitExceededException;
import com.zensatro.myscript.engine.OutOfMemoryException;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.Pointer;
import com.zensatro.myscript.internal.inksearch.VO_INKSEARCH_T;
import com.zensatro.myscript.internal.inksearch.voBinaryQueryInitializer;

/**
 * Implementation of {@link Query} class which implements the AND boolean query.
 */
public final class AndQuery extends Query
{
  /**
   * Create an {@code AndQuery} object.
   * 
   * @param parentEngine
   * a non-{@code null} parent {@code Engine} object.
   * @param leftSubquery
   * a non-{@code null} {@code Query} object
   * @param rightSubquery
   * a non-{@code null} {@code Query} object
   * @return
   * an {@code AndQuery} instance.
   * @throws java.lang.NullPointerException
   * if {@code parentEngine}, {@code leftSubquery} or {@code rightSubquery} is {@code null}.
   * @throws java.lang.IllegalStateException
   * if {@code parentEngine} is unlocked.
   * @throws com.zensatro.myscript.engine.InvalidObjectException
   * if {@code leftSubquery} or {@code rightSubquery} does not belong to {@code parentEngine}.
   * @throws com.zensatro.myscript.engine.LimitExceededException
   * if {@code parentEngine} has no remaining limitation count available.
   * @throws com.zensatro.myscript.engine.OutOfMemoryException
   * if the Virtual Machine is out of memory.
   */
  public static final AndQuery create(Engine parentEngine, Query leftSubquery, Query rightSubquery)
    throws
      NullPointerException,
      IllegalStateException,
      InvalidObjectException,
      LimitExceededException,
      OutOfMemoryException
  {
    // Argument checking
    if (parentEngine == null)
    {
      throw new NullPointerException("invalid parent engine: null is not allowed");
    }
    if (leftSubquery == null)
    {
      throw new NullPointerException("invalid first query: null is not allowed");
    }
    if (rightSubquery == null)
    {
      throw new NullPointerException("invalid second query: null is not allowed");
    }
    // Engines are compared by identity, not equality. Both subqueries must come from this exact
    // Engine instance. The null checks come first because getEngine() cannot be called on null.
    if (leftSubquery.getEngine() != parentEngine)
    {
      throw new InvalidObjectException("invalid first query: parent engine mismatch");
    }
    if (rightSubquery.getEngine() != parentEngine)
    {
      throw new InvalidObjectException("invalid second query: parent engine mismatch");
    }
    
    // Only the two native references go into the initializer. Query's static initializer has
    // already run by now, because initializing AndQuery first initializes its superclass.
    voBinaryQueryInitializer initializer = new voBinaryQueryInitializer();
    // query1 takes the left operand and query2 the right, matching the parameter order of
    // create().
    initializer.query1.set(leftSubquery.getNativeReference());
    initializer.query2.set(rightSubquery.getNativeReference());
  
    // Create associated native object
    final int reference = Library.createObject(parentEngine.getNativeReference(),
                                                     VO_INKSEARCH_T.VO_AndQuery.getValue(),
                                                     new Pointer(initializer));
    // Reached only if createObject returns. On failure it throws, and no wrapper is left around a
    // missing native object.
    return new AndQuery(parentEngine, reference);
  }
  
  // Prevents unplanned instantiation
  AndQuery(Engine parentEngine, int reference)
    throws
      NullPointerException,
      IllegalArgumentException
  {
    // Package-private, so outside code must go through create().
    super(parentEngine, reference);
  }
}
