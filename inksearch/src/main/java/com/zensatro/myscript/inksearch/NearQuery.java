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
 * Implementation of {@link Query} class designed as a pseudo-binary boolean query. Its behavior
 * is basically a "and" operation associated with a proximity constraint.
 * <p>
 * If a constraint has to be set, one has to specify the type of this constraint by using one of
 * the following specializations:
 * <ul>
 * <li>{@code PolarNearQuery} is defined to create a near query using polar distance (Euclidean)</li>
 * <li>{@code ProjectionNearQuery} is defined to create a near query using projection distance. In this case,
 * the distance is not computed along any given direction but a rectangle is formed around the area found.
 * </li>
 * </ul>
 * </p>
 */
public final class NearQuery extends Query
{
  /**
   * Create a {@code NearQuery} object.
   * <p>
   * If a constraint has to be set, one has to specify the type of this constraint by using one of
   * the following specializations:
   * <ul>
   * <li>{@code PolarNearQuery} is defined to create a near query using polar distance (Euclidean)</li>
   * <li>{@code ProjectionNearQuery} is defined to create a near query using projection distance. In this case,
   * the distance is not computed along a given direction but a rectangle is formed around the area found.
   * </li>
   * </ul>
   * </p>
   * 
   * @param parentEngine
   * a non-{@code null} parent {@code Engine} object.
   * @param leftSubquery
   * the query used for computing the left boundaries.
   * @param rightSubquery
   * the query used for computing the right boundaries.
   * @return
   * a {@code NearQuery} instance.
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
  public static final NearQuery create(Engine parentEngine, Query leftSubquery, Query rightSubquery)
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
    // Identity comparison: both subqueries must belong to this exact Engine instance. The null
    // checks precede this because getEngine() needs a non-null subquery.
    if (leftSubquery.getEngine() != parentEngine)
    {
      throw new InvalidObjectException("invalid first query: parent engine mismatch");
    }
    if (rightSubquery.getEngine() != parentEngine)
    {
      throw new InvalidObjectException("invalid second query: parent engine mismatch");
    }
    
    // The initializer carries only the two subquery references. No distance or proximity
    // constraint is set by this method, so the near query is created without one.
    voBinaryQueryInitializer initializer = new voBinaryQueryInitializer();
    // query1 is the left subquery, used for the left boundaries, and query2 the right one.
    // Swapping them swaps which side each boundary comes from.
    initializer.query1.set(leftSubquery.getNativeReference());
    initializer.query2.set(rightSubquery.getNativeReference());
  
    // Create associated native object
    final int reference = Library.createObject(parentEngine.getNativeReference(),
                                                     VO_INKSEARCH_T.VO_NearQuery.getValue(),
                                                     new Pointer(initializer));
    // The wrapper is created only after createObject returns. A native failure surfaces as an
    // exception, and no NearQuery is returned.
    return new NearQuery(parentEngine, reference);
  }
  
  // Prevents unplanned instantiation
  NearQuery(Engine parentEngine, int reference)
    throws
      NullPointerException,
      IllegalArgumentException
  {
    // Package-private, so create() is the only public way to obtain an instance. Query's static
    // initializer has run before this, because superclass initialization comes first.
    super(parentEngine, reference);
  }
}
