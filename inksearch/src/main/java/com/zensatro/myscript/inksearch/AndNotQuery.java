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
 * Implementation of {@link Query} class which implements the AND NOT boolean query.
 */
public final class AndNotQuery extends Query
{
  /**
   * Create an {@code AndNotQuery} object.
   * 
   * @param parentEngine
   * a non-{@code null} parent {@code Engine} object.
   * @param leftSubquery
   * a non-{@code null} {@code Query} object
   * @param rightSubquery
   * a non-{@code null} {@code Query} object
   * @return
   * an {@code AndNotQuery} instance.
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
  public static final AndNotQuery create(Engine parentEngine, Query leftSubquery, Query rightSubquery)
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
    // Engines are compared by identity, so a subquery made by another Engine instance is rejected
    // here. The null checks come first because getEngine() cannot be called on a null subquery.
    if (leftSubquery.getEngine() != parentEngine)
    {
      throw new InvalidObjectException("invalid first query: parent engine mismatch");
    }
    if (rightSubquery.getEngine() != parentEngine)
    {
      throw new InvalidObjectException("invalid second query: parent engine mismatch");
    }
    
    // Before this static method runs, Query's static initializer has already called
    // ServiceInitializer.initialize(), because initializing a class first initializes its
    // superclass.
    voBinaryQueryInitializer initializer = new voBinaryQueryInitializer();
    // The left operand goes into query1 and the right into query2. AND NOT is not commutative, so
    // swapping these two lines changes which side is excluded from the result.
    initializer.query1.set(leftSubquery.getNativeReference());
    initializer.query2.set(rightSubquery.getNativeReference());
  
    // Create associated native object
    final int reference = Library.createObject(parentEngine.getNativeReference(),
                                                     VO_INKSEARCH_T.VO_AndNotQuery.getValue(),
                                                     new Pointer(initializer));
    // The Java wrapper is built only after the native object exists. If createObject throws, no
    // AndNotQuery is returned.
    return new AndNotQuery(parentEngine, reference);
  }
  
  // Prevents unplanned instantiation
  AndNotQuery(Engine parentEngine, int reference)
    throws
      NullPointerException,
      IllegalArgumentException
  {
    // Package-private, so create() is the only way client code gets an instance.
    super(parentEngine, reference);
  }
}
