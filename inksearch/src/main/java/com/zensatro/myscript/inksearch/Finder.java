package com.zensatro.myscript.inksearch;

import com.zensatro.myscript.engine.CanceledException;
import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.engine.IAttachTarget;
import com.zensatro.myscript.engine.IProgress;
import com.zensatro.myscript.engine.IRunnable;
import com.zensatro.myscript.engine.InvalidObjectException;
import com.zensatro.myscript.engine.LimitExceededException;
import com.zensatro.myscript.engine.ModificationAccessDeniedException;
import com.zensatro.myscript.engine.OutOfMemoryException;
import com.zensatro.myscript.internal.engine.Float32;
import com.zensatro.myscript.internal.engine.IAttachTargetInvoker;
import com.zensatro.myscript.internal.engine.IRunnableInvoker;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.Pointer;
import com.zensatro.myscript.internal.inksearch.IFindResultProviderInvoker;
import com.zensatro.myscript.internal.inksearch.ServiceInitializer;
import com.zensatro.myscript.internal.inksearch.VO_FINDER_PROP;
import com.zensatro.myscript.internal.inksearch.VO_INKSEARCH_T;

/**
 * Finder.
 */
public final class Finder extends EngineObject implements IAttachTarget, IRunnable, IFindResultProvider
{
  /**
   * Create a {@code Finder} object.
   * 
   * @param parentEngine
   * a non-{@code null} parent {@code Engine} object.
   * @return
   * a {@code Finder} instance.
   * @throws java.lang.NullPointerException
   * if {@code parentEngine} is {@code null}.
   * @throws java.lang.IllegalStateException
   * if {@code parentEngine} is unlocked.
   * @throws com.zensatro.myscript.engine.LimitExceededException
   * if {@code parentEngine} has no remaining limitation count available.
   * @throws com.zensatro.myscript.engine.OutOfMemoryException
   * if the Virtual Machine is out of memory.
   */
  public static final Finder create(Engine parentEngine)
    throws
      NullPointerException,
      IllegalStateException,
      LimitExceededException,
      OutOfMemoryException
  {
    // Argument checking
    if (parentEngine == null)
    {
      throw new NullPointerException("invalid parent engine: null is not allowed");
    }

    // Create associated native object
    final int reference = Library.createObject(parentEngine.getNativeReference(), VO_INKSEARCH_T.VO_Finder.getValue());
    return new Finder(parentEngine, reference);
  }

  /**
   * Get the score threshold.
   * <p>
   * Only occurrences with a score above this threshold will be returned.
   * </p>
   * 
   * @return
   * a value lying into the {@code 0.0f ... 1.0f} range.
   * @throws java.lang.IllegalStateException
   * if parent engine is unlocked.
   */
  public final float getFindScoreThreshold()
    throws
      IllegalStateException
  {
    // The native side writes the threshold into this Float32 through the Pointer. The value is
    // read only after getProperty returns.
    Float32 buffer = new Float32();
    Library.getProperty(getEngine().getNativeReference(),
                        getNativeReference(),
                        VO_FINDER_PROP.VO_FIND_SCORE_THRESHOLD.getValue(),
                        new Pointer(buffer));
    return buffer.get();
  }

  /**
   * Check and set the score threshold.
   * <p>
   * Only occurrences with a score above this threshold will be returned.
   * </p>
   * 
   * @param threshold
   * the threshold value to set.
   * @throws java.lang.IllegalStateException
   * if parent engine is unlocked.
   * @throws java.lang.IllegalArgumentException
   * if {@code threshold} does not lies in the {@code 0.0f ... 1.0f} range.
   */
  public final void setFindScoreThreshold(float threshold)
    throws
      IllegalStateException,
      IllegalArgumentException
  {
    // The bounds are inclusive, so 0.0f and 1.0f are accepted. Checking here keeps an out-of-range
    // value from ever reaching the native property.
    if (threshold < 0.0f || threshold > 1.0f)
    {
      throw new IllegalArgumentException("invalid threshold: must lie in the 0.0f ... 1.0f range");
    }
    
    Float32 property = new Float32();
    property.set(threshold);
    Library.setProperty(getEngine().getNativeReference(),
                        getNativeReference(),
                        VO_FINDER_PROP.VO_FIND_SCORE_THRESHOLD.getValue(),
                        new Pointer(property));
  }

  /**
   * Reset the score threshold to the default value.
   * <p>
   * Only occurrences with a score above this threshold will be returned.
   * </p>
   * 
   * @throws java.lang.IllegalStateException
   * if parent engine is unlocked.
   */
  public final void resetFindScoreThreshold()
    throws
      IllegalStateException
  {
    // A Pointer with no buffer is what makes this a reset rather than a set. Afterwards
    // getFindScoreThreshold() returns the native default.
    Library.setProperty(getEngine().getNativeReference(),
                        getNativeReference(),
                        VO_FINDER_PROP.VO_FIND_SCORE_THRESHOLD.getValue(),
                        new Pointer());
  }

  @Override
  public final void attach(EngineObject object)
    throws
      IllegalStateException,
      NullPointerException,
      IllegalArgumentException,
      InvalidObjectException,
      ModificationAccessDeniedException
  {
    // Attaching is how an index and a query are given to the finder. Both must be attached before
    // run().
    iAttachTargetInvoker.attach(this, object);
  }

  @Override
  public final void detach(EngineObject object)
    throws
      IllegalStateException,
      NullPointerException,
      IllegalArgumentException,
      InvalidObjectException,
      ModificationAccessDeniedException
  {
    iAttachTargetInvoker.detach(this, object);
  }

  @Override
  public final int getAttachedCount()
    throws
      IllegalStateException
  {
    return iAttachTargetInvoker.getAttachedCount(this);
  }

  @Override
  public final EngineObject getAttachedAt(int index)
    throws
      IllegalStateException,
      IndexOutOfBoundsException,
      LimitExceededException
  {
    return iAttachTargetInvoker.getAttachedAt(this, index);
  }

  /**
   * Passing null means no progress callback. That is why this overload does not declare
   * CanceledException: without a progress object there is nothing to cancel through.
   */
  @Override
  public final void run()
    throws
      IllegalStateException,
      MissingIndexException,
      MissingQueryException
  {
    iRunnableInvoker.run(this, null);
  }

  @Override
  public final void run(IProgress progress)
    throws
      IllegalStateException,
      MissingIndexException,
      MissingQueryException,
      CanceledException
  {
    // Uses the same invoker path as run(). The progress object is what allows the run to be
    // canceled.
    iRunnableInvoker.run(this, progress);
  }

  @Override
  public final FindResult getResult()
    throws
      IllegalStateException
  {
    return iFindResultProviderInvoker.getResult(this);
  }

  /**
   * Package-private constructor. Client code obtains a Finder only through create().
   */
  Finder(Engine parentEngine, int reference)
    throws
      NullPointerException,
      IllegalArgumentException
  {
    super(parentEngine, reference);
  }
  
  // Internal, do not access directly
  private static final IAttachTargetInvoker iAttachTargetInvoker = new IAttachTargetInvoker();
  private static final IRunnableInvoker iRunnableInvoker = new IRunnableInvoker();
  private static final IFindResultProviderInvoker iFindResultProviderInvoker = new IFindResultProviderInvoker();

  /**
   * Static initializers run in textual order, so the invoker fields above exist before this runs.
   * It completes at class load, before create() can reach native code.
   */
  static
  {
    ServiceInitializer.initialize();
  }
}
