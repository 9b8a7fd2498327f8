package com.zensatro.myscript.hwr;

import com.zensatro.myscript.engine.CanceledException;
import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.IProgress;
import com.zensatro.myscript.engine.IRunnable;
import com.zensatro.myscript.internal.engine.IRunnableInvoker;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.Pointer;
import com.zensatro.myscript.internal.engine.TypeSafeEnum;
import com.zensatro.myscript.internal.engine.UInt32;
import com.zensatro.myscript.internal.engine.UInt8;
import com.zensatro.myscript.internal.hwr.IRecognitionResultProviderInvoker;
import com.zensatro.myscript.internal.hwr.VO_RECOGNIZER_PROP;

/**
 * Base for recognition contexts. Each property accessor reads or writes one native property
 * through Library, using the engine's native reference and this object's. Setters check their
 * arguments in Java first, so a rejected value never reaches the native object.
 */
public abstract class Recognizer extends HandwritingContext implements IRunnable, IRecognitionResultProvider
  {
    /** The default size of character candidate lists. */
    public static final int DEFAULT_CHARACTER_LIST_SIZE = 2;
    
    /** The default size of word candidate lists. */
    public static final int DEFAULT_WORD_LIST_SIZE = 2;
    
    /** The default size of text candidate lists. */
    public static final int DEFAULT_TEXT_LIST_SIZE = 2;
    
    /**
     * <p>Starts the recognition of the input {@link Source}s attached to this recognition context.</p>
     *  
     * @throws    IllegalStateException    if this recognition context has not been properly configured and as such cannot be run.
     * @throws    MissingAlphabetKnowledgeException    if this method is not called with a correct AlphabetKnowledge.
     * @throws    MissingSourceException    if this method is not called with a correct Source.
     * @throws    CharStrokeLimitExceededException    if this method is not called with a correct Source.
     * @throws    InputLimitExceededException    if this method is not called with a correct Source.
     * 
     * @see    #run(IProgress)
     */
    public final void run() throws IllegalStateException, MissingAlphabetKnowledgeException, MissingSourceException, CharStrokeLimitExceededException, InputLimitExceededException
      {
        // Passes a null progress, so the run is given no progress object to report to or check for
        // cancelation.
        this.run(null);
      }
    
    /**
     * <p>Starts the recognition of the input {@link Source}s attached to this recognition context.</p>
     *  
     * @param    progress    The object whose instance methods will be called back during the run to update progression and check for cancelation.
     *  
     * @throws    IllegalStateException    if this recognition context has not been properly configured and as such cannot be run.
     * @throws    MissingAlphabetKnowledgeException    if this method is not called with a correct AlphabetKnowledge.
     * @throws    MissingSourceException    if this method is not called with a correct Source.
     * @throws   CanceledException    if the job has been canceled.
     * @throws    InputLimitExceededException    if this method is not called with a correct Source.
     * 
     * @see    #run()
     */
    public final void run(IProgress progress) throws IllegalStateException, MissingAlphabetKnowledgeException, MissingSourceException, CanceledException, InputLimitExceededException
      {
        // All recognizers share one static invoker, and the recognizer itself is passed on each
        // call.
        iRunnableInvoker.run(this, progress);
      }

    /**
     * <p>Retrieves the recognition result obtained by a previous run.</p> 
     * 
     * @return    The recognition results.
     * 
     * @throws    IllegalStateException    if this recognition context has not been properly configured or run and as such cannot provide a result.
     */
    public final RecognitionResult getResult() throws IllegalStateException
      {
        return iRecognitionResultProviderInvoker.getResult(this);
      }
    
    /**
     * Reads the mode as an unsigned 32-bit value and maps it back to a RecognitionMode through
     * TypeSafeEnum.
     */
    public final RecognitionMode getRecognitionMode() throws IllegalStateException
      {
        final UInt32 modeValue = new UInt32();
        Library.getProperty(this.getEngine().getNativeReference(), this.getNativeReference(), VO_RECOGNIZER_PROP.VO_RECOGNITION_MODE.getValue(), new Pointer(modeValue));
        // The RecognitionMode class is looked up by name on first use and cached in a static
        // field. The first element of the array that valueOf returns is taken as the mode.
        return (RecognitionMode)TypeSafeEnum.valueOf(recognitionModeClass == null ? recognitionModeClass = classForName("com.zensatro.myscript.hwr.RecognitionMode") : recognitionModeClass, (int)modeValue.get())[0];
      }

    public final void setRecognitionMode(RecognitionMode mode) throws IllegalStateException, NullPointerException
      {
        // Rejected with an explicit message before mode.getValue() would be dereferenced.
        if(mode == null)
          throw new NullPointerException("invalid recognition mode: null is not allowed");

        final UInt32 modeValue = new UInt32();
        modeValue.set(mode.getValue());
        Library.setProperty(this.getEngine().getNativeReference(), this.getNativeReference(), VO_RECOGNIZER_PROP.VO_RECOGNITION_MODE.getValue(), new Pointer(modeValue));
      }

    public final void resetRecognitionMode() throws IllegalStateException
      {
        // An empty Pointer, with no value behind it, is what makes this a reset rather than a set.
        // Every reset method in these classes uses the same form.
        Library.setProperty(this.getEngine().getNativeReference(), this.getNativeReference(), VO_RECOGNIZER_PROP.VO_RECOGNITION_MODE.getValue(), new Pointer());
      }

    /**
     * The native value is unsigned 32-bit. Sizes written through the setters lie between 1 and 20,
     * well within int range.
     */
    public final int getCharacterCandidateListSize() throws IllegalStateException
      {
        final UInt32 sizeValue = new UInt32();
        Library.getProperty(this.getEngine().getNativeReference(), this.getNativeReference(), VO_RECOGNIZER_PROP.VO_CHAR_CANDIDATE_LIST_SIZE.getValue(), new Pointer(sizeValue));
        return (int)sizeValue.get();
      }

    public final void setCharacterCandidateListSize(final int size) throws IllegalStateException, IllegalArgumentException
      { 
        // The accepted range is 1 to 20 inclusive, the same for word and text lists. The defaults
        // of 2 lie inside it, and both 0 and 21 throw before anything is written.
        if(size < 1)
          throw new IllegalArgumentException("invalid size: must be >= 1");
        else if(size > 20)
          throw new IllegalArgumentException("invalid size: must be <= 20");

        final UInt32 sizeValue = new UInt32();
        sizeValue.set(size);
        Library.setProperty(this.getEngine().getNativeReference(), this.getNativeReference(), VO_RECOGNIZER_PROP.VO_CHAR_CANDIDATE_LIST_SIZE.getValue(), new Pointer(sizeValue));
      }

    public final void resetCharacterCandidateListSize() throws IllegalStateException
      {
        Library.setProperty(this.getEngine().getNativeReference(), this.getNativeReference(), VO_RECOGNIZER_PROP.VO_CHAR_CANDIDATE_LIST_SIZE.getValue(), new Pointer());
      }

    public final int getWordCandidateListSize() throws IllegalStateException
      {
        final UInt32 sizeValue = new UInt32();
        Library.getProperty(this.getEngine().getNativeReference(), this.getNativeReference(), VO_RECOGNIZER_PROP.VO_WORD_CANDIDATE_LIST_SIZE.getValue(), new Pointer(sizeValue));
        return (int)sizeValue.get();
      }

    public final void setWordCandidateListSize(final int size) throws IllegalStateException, IllegalArgumentException
      { 
        if(size < 1)
          throw new IllegalArgumentException("invalid size: must be >= 1");
        else if(size > 20)
          throw new IllegalArgumentException("invalid size: must be <= 20");

        final UInt32 sizeValue = new UInt32();
        sizeValue.set(size);
        Library.setProperty(this.getEngine().getNativeReference(), this.getNativeReference(), VO_RECOGNIZER_PROP.VO_WORD_CANDIDATE_LIST_SIZE.getValue(), new Pointer(sizeValue));
      }

    public final void resetWordCandidateListSize() throws IllegalStateException
      {
        Library.setProperty(this.getEngine().getNativeReference(), this.getNativeReference(), VO_RECOGNIZER_PROP.VO_WORD_CANDIDATE_LIST_SIZE.getValue(), new Pointer());
      }

    public final int getTextCandidateListSize() throws IllegalStateException
      {
        final UInt32 sizeValue = new UInt32();
        Library.getProperty(this.getEngine().getNativeReference(), this.getNativeReference(), VO_RECOGNIZER_PROP.VO_TEXT_CANDIDATE_LIST_SIZE.getValue(), new Pointer(sizeValue));
        return (int)sizeValue.get();
      }

    public final void setTextCandidateListSize(final int size) throws IllegalStateException, IllegalArgumentException
      { 
        if(size < 1)
          throw new IllegalArgumentException("invalid size: must be >= 1");
        else if(size > 20)
          throw new IllegalArgumentException("invalid size: must be <= 20");

        final UInt32 sizeValue = new UInt32();
        sizeValue.set(size);
        Library.setProperty(this.getEngine().getNativeReference(), this.getNativeReference(), VO_RECOGNIZER_PROP.VO_TEXT_CANDIDATE_LIST_SIZE.getValue(), new Pointer(sizeValue));
      }

    public final void resetTextCandidateListSize() throws IllegalStateException
      {
        Library.setProperty(this.getEngine().getNativeReference(), this.getNativeReference(), VO_RECOGNIZER_PROP.VO_TEXT_CANDIDATE_LIST_SIZE.getValue(), new Pointer());
      }
    
    public final boolean getDiscardCaseVariations() throws IllegalStateException
      {
        final UInt8 flag = new UInt8();
        Library.getProperty(this.getEngine().getNativeReference(), this.getNativeReference(), VO_RECOGNIZER_PROP.VO_DISCARD_CASE_VARIATIONS.getValue(), new Pointer(flag));
        // Any nonzero byte counts as true, not only 1.
        return flag.get() != 0;
      }
    
    public final void setDiscardCaseVariations(final boolean enabled) throws IllegalStateException
      {
        // The flag is set to 1 only when enabled. When disabled it keeps the value a new UInt8
        // starts with.
        final UInt8 flag = new UInt8();
        if(enabled)
          flag.set(1);
        Library.setProperty(this.getEngine().getNativeReference(), this.getNativeReference(), VO_RECOGNIZER_PROP.VO_DISCARD_CASE_VARIATIONS.getValue(), new Pointer(flag));
      }

    public final void resetDiscardCaseVariations() throws IllegalStateException
      {
        Library.setProperty(this.getEngine().getNativeReference(), this.getNativeReference(), VO_RECOGNIZER_PROP.VO_DISCARD_CASE_VARIATIONS.getValue(), new Pointer());
      }

    /**
     * This is the only constructor and it is package-private, so only classes in this package can
     * extend Recognizer.
     */
    Recognizer(Engine engine, int nativeReference) throws NullPointerException, IllegalArgumentException
      {
      	super(engine, nativeReference);
      }
    
    // PRIVATE
  
    static private Class recognitionModeClass = null;

    /**
     * One invoker of each kind is shared by all recognizers, and each call passes the recognizer
     * it acts on.
     */
    static private final IRunnableInvoker iRunnableInvoker = new IRunnableInvoker();

    static private final IRecognitionResultProviderInvoker iRecognitionResultProviderInvoker = new IRecognitionResultProviderInvoker();

    /**
     * Turns the checked ClassNotFoundException into a NoClassDefFoundError that keeps it as the
     * cause, so getRecognitionMode needs no checked exception.
     */
    static private Class classForName(String className)
      {
        try
          {
            return  Class.forName(className);
          }
        catch (ClassNotFoundException e)
          {
            throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
          }
      }
  }
