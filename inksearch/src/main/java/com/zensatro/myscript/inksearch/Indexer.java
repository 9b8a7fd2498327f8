package com.zensatro.myscript.inksearch;

import com.zensatro.myscript.engine.CanceledException;
import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.IProgress;
import com.zensatro.myscript.engine.IRunnable;
import com.zensatro.myscript.hwr.HandwritingContext;
import com.zensatro.myscript.hwr.MissingAlphabetKnowledgeException;
import com.zensatro.myscript.hwr.MissingSourceException;
import com.zensatro.myscript.internal.engine.IRunnableInvoker;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.Pointer;
import com.zensatro.myscript.internal.engine.UInt8;
import com.zensatro.myscript.internal.inksearch.IIndexingResultProviderInvoker;
import com.zensatro.myscript.internal.inksearch.ServiceInitializer;
import com.zensatro.myscript.internal.inksearch.VO_INDEXER_PROP;

/**
 * A continuous handwriting recognition engine configuration that performs keyword spotting.
 * <p>
 * This class defines the behavior of the indexer, as well as procedures to run the indexing process.
 * </p>
 * <p>
 * It is advised to use the {@code TextIndexer} class, unless you want to recognize other inputs than text ({@code Input.Type.TEXT}).
 * </p>
 * 
 * @see com.zensatro.myscript.inksearch.TextIndexer
 */
public abstract class Indexer extends HandwritingContext implements IRunnable, IIndexingResultProvider
{
  /**
   * Retrieve the compromise between size and accuracy.
   *
   * @return
   * the current compromise between size and accuracy represented by a value.
   * @throws java.lang.IllegalStateException
   * if the parent engine is unlocked.
   */
  public final SizeAccuracyCompromise getSizeAccuracyCompromise()
    throws
      IllegalStateException
  {
    // The native property is a single byte, so UInt8 is used for both get and set. Changing the
    // width on one side only would break round-tripping.
    UInt8 buffer = new UInt8();
    Library.getProperty(getEngine().getNativeReference(),
                        getNativeReference(),
                        VO_INDEXER_PROP.VO_INDEX_SIZE_ACCURACY_COMPROMISE.getValue(),
                        new Pointer(buffer));
    // The raw byte is mapped back to the enum here. Callers never see the numeric value.
    return SizeAccuracyCompromise.make(buffer.get());
  }
  
  /**
   * Specify the compromise between size and accuracy.
   * <p>
   * A smaller index size leads to a decrease of the accuracy, but limits the memory footprint.
   * </p>
   * 
   * @param compromise
   * a size/accuracy compromise.
   * @throws java.lang.IllegalStateException
   * if parent engine is unlocked.
   * @throws java.lang.NullPointerException
   * if {@code compromise} is {@code null}.
   */
  public final void setSizeAccuracyCompromise(SizeAccuracyCompromise compromise)
    throws
      IllegalStateException,
      NullPointerException
  {
    // The null check comes before any buffer or native call, so a null compromise leaves the
    // property unchanged.
    if (compromise == null)
    {
      throw new NullPointerException("invalid compromise: null is not allowed");
    }
    
    // getValue() must fit in the one-byte UInt8 read back by getSizeAccuracyCompromise().
    UInt8 buffer = new UInt8();
    buffer.set(compromise.getValue());
    Library.setProperty(getEngine().getNativeReference(),
                        getNativeReference(),
                        VO_INDEXER_PROP.VO_INDEX_SIZE_ACCURACY_COMPROMISE.getValue(),
                        new Pointer(buffer));
  }
  
  /**
   * Reset the size/accuracy compromise to its default value.
   * 
   * @throws java.lang.IllegalStateException
   * if parent engine is unlocked.
   */
  public final void resetSizeAccuracyCompromise()
    throws
      IllegalStateException
  {
    // A Pointer with no buffer requests the default. There is no separate reset call.
    Library.setProperty(getEngine().getNativeReference(),
                        getNativeReference(),
                        VO_INDEXER_PROP.VO_INDEX_SIZE_ACCURACY_COMPROMISE.getValue(),
                        new Pointer());
  }
  
  @Override
  public final void run()
    throws
      IllegalStateException,
      MissingAlphabetKnowledgeException,
      MissingSourceException
  {
    // A null progress means no callback, so this overload cannot be canceled and does not declare
    // CanceledException.
    iRunnableInvoker.run(this, null);
  }

  @Override
  public final void run(IProgress progress)
    throws
      IllegalStateException,
      MissingAlphabetKnowledgeException,
      MissingSourceException,
      CanceledException
  {
    // A progress object makes cancellation possible, which is reported through CanceledException.
    iRunnableInvoker.run(this, progress);
  }
  
  // Result
  
  @Override
  public Index getResult()
    throws
      IllegalStateException
  {
    // Not final, unlike the other methods here, so a subclass may override it.
    return iIndexingResultProviderInvoker.getResult(this);
  }

  // Internal construction
  Indexer(Engine parentEngine, int reference)
    throws
      NullPointerException,
      IllegalArgumentException
  {
    // Package-private constructor on an abstract class. Only classes in this package can extend
    // Indexer.
    super(parentEngine, reference);
  }
  
  // Internal, do not access directly
  private static final IRunnableInvoker iRunnableInvoker = new IRunnableInvoker();
  private static final IIndexingResultProviderInvoker iIndexingResultProviderInvoker = new IIndexingResultProviderInvoker();

  static
  {
    // Runs once at class load. Subclasses trigger it first, because a superclass is initialized
    // before its subclass.
    ServiceInitializer.initialize();
  }
}
