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
 * Implementation of {@link Query} class which implements the OR boolean query.
 */
public final class OrQuery extends Query
{
  /**
   * Create an {@code OrQuery} object.
   * 
   * @param parentEngine
   * a non-{@code null} parent {@code Engine} object.
   * @param leftSubquery
   * a non-{@code null} {@code Query} object
   * @param rightSubquery
   * a non-{@code null} {@code Query} object
   * @return
   * an {@code OrQuery} instance.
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
  public static final OrQuery create(Engine parentEngine, Query leftSubquery, Query rightSubquery)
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
    // Identity comparison: a subquery from a different Engine instance is rejected before any
    // native object is created. The null checks come first, since getEngine() needs a non-null
    // subquery.
    if (leftSubquery.getEngine() != parentEngine)
    {
      throw new InvalidObjectException("invalid first query: parent engine mismatch");
    }
    if (rightSubquery.getEngine() != parentEngine)
    {
      throw new InvalidObjectException("invalid second query: parent engine mismatch");
    }
    
    // Only the native references go into the initializer. Query's static initializer has already
    // run, since initializing OrQuery initializes its superclass first.
    voBinaryQueryInitializer initializer = new voBinaryQueryInitializer();
    // The left operand goes into query1 and the right into query2, matching the parameter order of
    // create().
    initializer.query1.set(leftSubquery.getNativeReference());
    initializer.query2.set(rightSubquery.getNativeReference());
  
    // Create associated native object
    final int reference = Library.createObject(parentEngine.getNativeReference(),
                                                     VO_INKSEARCH_T.VO_OrQuery.getValue(),
                                                     new Pointer(initializer));
    // Reached only if native creation succeeded. Otherwise createObject throws and no wrapper is
    // returned.
    return new OrQuery(parentEngine, reference);
  }
  
  // Prevents unplanned instantiation
  OrQuery(Engine parentEngine, int reference)
    throws
      NullPointerException,
      IllegalArgumentException
  {
    // Package-private, so create() is the only public entry point.
    super(parentEngine, reference);
  }
}
