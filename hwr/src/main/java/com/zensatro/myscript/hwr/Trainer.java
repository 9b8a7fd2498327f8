package com.zensatro.myscript.hwr;

import com.zensatro.myscript.engine.CanceledException;
import com.zensatro.myscript.engine.Charset;
import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.IProgress;
import com.zensatro.myscript.engine.IRunnable;
import com.zensatro.myscript.engine.InvalidObjectException;
import com.zensatro.myscript.internal.engine.IRunnableInvoker;
import com.zensatro.myscript.internal.hwr.ITrainerInvoker;
import com.zensatro.myscript.internal.hwr.ITrainingResultProviderInvoker;

/**
 * Base for training contexts. run, recordSample and getResult each delegate to a static invoker
 * shared by all trainers and pass this trainer.
 */
public abstract class Trainer extends HandwritingContext implements IRunnable, ITrainingResultProvider
  {
    /**
     * <p>Performs the training operation on the input sources previously recorded into this trainer.</p>  
     *
     * @throws    IllegalStateException    if the training context has not been properly configured and as such cannot be run.
     * @throws    MissingAlphabetKnowledgeException    if the trainer doesn't have a valid Alphabet Knowledge attached to it.
     * @throws    MissingSourceException if the trainer doesn't have any data samples attached to it.
     * @throws    IncompleteTrainingSetException    if the the trainer doesn't received sufficient data or the training sources do not suffice to train the recognizer properly. 
     */
    @Override
    public final void run() throws IllegalStateException, MissingAlphabetKnowledgeException, MissingSourceException, IncompleteTrainingSetException
      {
        // Passes a null progress, so the run is given no progress object to report to or check for
        // cancelation.
        this.run(null);
      }
    
    /**
     * <p>Performs the training operation on the input sources previously recorded into this trainer.</p>  
     *
     * @param    progress    The object whose instance methods will be called back during the run to update progression and check for cancellation.
     *
     * @throws    IllegalStateException    if the training context has not been properly configured and as such cannot be run.
     * @throws    MissingAlphabetKnowledgeException    if the trainer doesn't have a valid Alphabet Knowledge attached to it.
     * @throws    MissingSourceException if the trainer doesn't have any data samples attached to it.
     * @throws    CanceledException    if the job has been canceled.
     * @throws    IncompleteTrainingSetException    if the the trainer doesn't received sufficient data or the training sources do not suffice to train the recognizer properly. 
     */
    @Override
    public final void run(IProgress progress) throws IllegalStateException, MissingAlphabetKnowledgeException, MissingSourceException, CanceledException, IncompleteTrainingSetException
      {
        iRunnableInvoker.run(this, progress);
      }
    
    /**
     * <p>Sets the text to write in the input source(s) illustrating the data being recorded.</p>
     *  
     * @param    text    The sample text (UTF-8).
     *
     * @throws    IllegalStateException    if the training context has not been properly configured and as such cannot be run.
     * @throws    MissingAlphabetKnowledgeException   if the trainer doesn't have a valid alphabet knowledge attached to it.
     * @throws    MissingSourceException    if the trainer doesn't have any data samples attached to it.
     * @throws    NullPointerException    if <code>text</code> is <code>null</code>.
     * @throws    IllegalArgumentException    if <code>text</code> is empty of if the recognizer is configured in character mode (i.e. has a parent alphabet knowledge).
     */
    public final void recordSample(String text) throws IllegalStateException, NullPointerException, IllegalArgumentException, MissingAlphabetKnowledgeException, MissingSourceException
      {
        // Takes the text as a Java String; the charset form below takes raw bytes instead. Per the
        // docs, empty text and trainers in character mode are refused.
        iTrainerInvoker.recordSample(this, text);
      }
    
    /**
     * <p>Sets the text to write in the input source(s) illustrating the data being recorded.</p>
     *  
     * @param    charset    The charset used to encode the sample text.
     * @param    text    The sample text. 
     *
     * @throws    IllegalStateException    if the training context has not been properly configured and as such cannot be run.
     * @throws    MissingAlphabetKnowledgeException    if the trainer doesn't have a valid AlphabetKnowledge attached to it.
     * @throws    MissingSourceException    if the trainer doesn't have any data samples attached to it.
     * @throws    NullPointerException    if <code>text</code> is <code>null</code>.
     * @throws    InvalidObjectException    if <code>charset</code> is invalid.
     * @throws    IllegalArgumentException    if <code>text</code> is empty of if the recognizer is configured in character mode (i.e. has a parent alphabet knowledge). 
     */
    public final void recordSample(final Charset charset, final byte[] text) throws IllegalStateException, NullPointerException, InvalidObjectException, IllegalArgumentException, MissingAlphabetKnowledgeException, MissingSourceException
      {
        // The bytes are read in the given charset, and an invalid charset throws
        // InvalidObjectException.
        iTrainerInvoker.recordSample(this, charset, text);
      }

    /**
     * <p>Retrieves the training result provided by this trainer.</p>
     *  
     * @return    The newly created knowledge, or <code>null</code> if none.
     * 
     * @throws    IllegalStateException    if this trainer cannot provide a result because it has not been run.
     * 
     * @see    #run()
     */
    public final Resource getResult() throws IllegalStateException
      {
        // May return null when training produced no knowledge, so callers must check before use.
        // The return type is the base Resource type.
        return iTrainingResultProviderInvoker.getResult(this);
      }
    
    // PACKAGE
    
    Trainer(Engine engine, int nativeReference) throws NullPointerException, IllegalArgumentException
      {
      	// This is the only constructor and it is package-private, so only classes in this package
      	// can extend Trainer.
      	super(engine, nativeReference);
      }
    
    // PRIVATE

    static private final IRunnableInvoker iRunnableInvoker = new IRunnableInvoker();

    /**
     * One invoker of each kind is shared by all trainers, and each call passes the trainer it acts
     * on.
     */
    static private final ITrainerInvoker iTrainerInvoker = new ITrainerInvoker();

    static private final ITrainingResultProviderInvoker iTrainingResultProviderInvoker = new ITrainingResultProviderInvoker();
  }
