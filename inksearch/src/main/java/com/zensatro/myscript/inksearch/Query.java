package com.zensatro.myscript.inksearch;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.internal.inksearch.ServiceInitializer;

/**
 * Abstract class defining boolean combination of {@link com.zensatro.myscript.inksearch.Matcher}.
 * <p>
 * Must be used by a {@link com.zensatro.myscript.inksearch.Finder} to perform the actual search.
 * </p>
 */
public abstract class Query extends EngineObject
{
  /**
   * Package-private, so every Query subclass must live in this package.
   */
  Query(Engine parentEngine, int reference)
    throws
      NullPointerException,
      IllegalArgumentException
  {
    super(parentEngine, reference);
  }

  static
  {
    // Runs before any subclass's create(), because initializing a subclass first initializes
    // Query.
    ServiceInitializer.initialize();
  }
}
