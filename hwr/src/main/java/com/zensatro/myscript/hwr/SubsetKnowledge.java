package com.zensatro.myscript.hwr;

import com.zensatro.myscript.engine.Charset;
import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.InvalidObjectException;
import com.zensatro.myscript.engine.LimitExceededException;
import com.zensatro.myscript.engine.OutOfMemoryException;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.hwr.ISubsetKnowledgeInvoker;
import com.zensatro.myscript.internal.hwr.VO_HWR_T;

/**
 * <p>A resource allowing one to construct a language model as a subset of a <em>mother</em> model, i.e. a larger set of characters, classes and/or features.</p>
 * 
 * <p>Subset knowledge is obtained from a so-called mother alphabet knowledge loaded as a resource (for a particular language, alphabet and writing style for example). Given the mother alphabet knowledge, it is possible to create a subset of characters yielding a smaller <em>customized</em> writing model.</p>
 * 
 * <p>The API provides methods to select characters from the mother alphabet.</p>
 * 
 * @see    AlphabetKnowledge
 */
public final class SubsetKnowledge extends Resource
  {
    /**
     * <p>Creates a new subset knowledge which can be a customized writing model filtering the character set from a mother resource.</p>
     * 
     * <p>This method allocates the underlying subset knowledge object and set its parent engine instance (see {@link EngineObject#getEngine()}). The newly created subset knowledge will be an &quot;empty&quot; model, no characters will be enabled in this subset.</p> 
     * 
     * @param    engine    The engine instance in which to create the subset knowledge.
     * @return    The newly created subset knowledge object.
     *   
     * @throws    NullPointerException    if <code>engine</code> is <code>null</code>.
     * @throws    IllegalStateException    if <code>engine</code> has been deleted.
     * @throws    LimitExceededException    if the subset knowledge cannot be created because the limit on the number of resources installed has been reached (see {@link Resource#getUserLimit(Engine)}).
     * @throws    OutOfMemoryException    if the system runs out of memory.
     */
    static public final SubsetKnowledge create(Engine engine) throws NullPointerException, IllegalStateException, LimitExceededException, OutOfMemoryException
      {
      	// Checked before getNativeReference so that a null engine throws with an explicit message.
      	if(engine == null)
      	  throw new NullPointerException("invalid parent engine: null is not allowed");
      	
      	// Creating the native object counts against the engine's user limit. If createObject
      	// throws, it does so before any wrapper exists.
      	return new SubsetKnowledge(engine, Library.createObject(engine.getNativeReference(), VO_HWR_T.VO_SubsetKnowledge.getValue()));
      }
    
    /**
     * <p>Disables all possibilities of recognizing characters using this subset knowledge.</p>
     * 
     * @throws    IllegalStateException    if this subset knowledge was deleted.
     * 
     * @see    Recognizer#setDiscardCaseVariations(boolean)
     */
    public final void disableAllCharacters() throws IllegalStateException
      {
        // Returns the subset to the empty state that create gives it, after which characters can
        // be enabled one list at a time.
        iSubsetKnowledgeInvoker.disableAllCharacters(this);
      }
    
    /**
     * <p>Enables all characters so they can be recognized by this subset knowledge.</p>
     * 
     * <p><b>Important note:</b> All characters from this subset knowledge's mother model are enabled, they <em>all</em> have to be recognized, including those possibly not in the writing system of the recognized language!</p>
     * 
     * @throws    IllegalStateException    if this subset knowledge was deleted.
     * 
     * @see    #enableCharacters(Charset, byte[])
     * @see    #enableCharacters(String)
     * @see    Recognizer#setDiscardCaseVariations(boolean)
     */
    public final void enableAllCharacters() throws IllegalStateException
      {
        // Enables the whole mother alphabet at once, including characters outside the writing
        // system of the recognized language.
        iSubsetKnowledgeInvoker.enableAllCharacters(this);
      }
    
    /**
     * <p>Disables all characters given in an UTF-8 string so they cannot be recognized by this subset knowledge.</p>
     * 
     * @param    characterList    The character string (UTF-8).
     * 
     * @throws    IllegalStateException    if this subset knowledge was deleted.
     * @throws    IllegalArgumentException    if a character is out of range, or is declared in this subset knowledge or if it does not exist in the mother alphabet knowledge.
     * 
     * @see    Recognizer#setDiscardCaseVariations(boolean)
     */
    public final void disableCharacters(String characterList) throws IllegalStateException, NullPointerException, IllegalArgumentException
      {
        // This method adds no checks of its own; the list and this object go to the invoker as
        // given.
        iSubsetKnowledgeInvoker.disableCharacters(this, characterList);
      }
    
    /**
     * <p>Disables all characters given in a string buffer so they cannot be recognized by this subset knowledge.</p>
     *
     * <p>The character buffer can be encoded in a given character set given in the <code>charset</code> specification.
     * 
     * @param    charset    The character set in which the string buffer is encoded.
     * @param    characterList    A constant buffer containing the character list.
     * 
     * @throws    IllegalStateException    if this subset knowledge was deleted.
     * @throws    InvalidObjectException    if <code>charset</code> is invalid.
     * @throws    IllegalArgumentException    if a character is out of range, or declared in this subset knowledge or if it does not exist in the mother alphabet knowledge.
     * 
     * @see    #enableCharacters(Charset, byte[])
     * @see    Recognizer#setDiscardCaseVariations(boolean)
     * @see    Charset
     */
    public final void disableCharacters(Charset charset, byte[] characterList) throws IllegalStateException, NullPointerException, InvalidObjectException, IllegalArgumentException
      {
        // The bytes are read in the given charset, not as UTF-8. A list must always come with the
        // charset it was encoded in.
        iSubsetKnowledgeInvoker.disableCharacters(this, charset, characterList);
      }
    
    /**
     * <p>Enables all the characters given in an UTF-8 encoded string so they can be recognized by this subset knowledge.</p>
     * 
     * <p><b>Important notes:</b></p>
     * 
     * <ol>
     * <li>When a character enabled in this subset knowledge is also an existing character in the mother alphabet knowledge, the latter one will be used for recognition.</li>
     * <li>On the other hand, it is possible to enable characters that are <em>not</em> declared in the mother alphabet knowledge. These characters will be classified as unknown symbols and will not be recognized.</li>
     * </ol>
     * 
     * @param    characterList    The character list (UTF-8).
     * 
     * @throws    IllegalStateException    if this subset knowledge was deleted.
     * @throws    IllegalArgumentException    if a character is out of range or is already declared in this subset knowledge.
     * 
     * @see    #enableAllCharacters()
     * @see    #enableCharacters(Charset, byte[])
     * @see    Recognizer#setDiscardCaseVariations(boolean)
     */
    public final void enableCharacters(String characterList) throws IllegalStateException, NullPointerException, IllegalArgumentException
      {
        // This is the UTF-8 String form of the charset variant below; the list is passed through
        // unchanged.
        iSubsetKnowledgeInvoker.enableCharacters(this, characterList);
      }
    
    /**
     * <p>Enables all the characters given in a string buffer so they can be recognized by this subset knowledge.</p>
     * 
     * <p>The character buffer can be encoded in a given character set given in the <code>charset</code> specification.
     * 
     * <p><b>Important notes:</b></p>
     * 
     * <ol>
     * <li>When a character enabled in this subset knowledge is also an existing character in the mother alphabet knowledge, the latter one will be used for recognition.</li>
     * <li>On the other hand, it is possible to enable characters that are <em>not</em> declared in the mother alphabet knowledge. These characters will be classified as unknown symbols and will not be recognized.</li>
     * </ol>
     * 
     * @param    charset    The character set in which the string buffer is encoded.
     * @param    characterList    A constant buffer containing the character list.
     * 
     * @throws    IllegalStateException    if this subset knowledge was deleted.
     * @throws    InvalidObjectException    if <code>charset</code> is invalid.
     * @throws    IllegalArgumentException    if a character is out of range or is already declared in this subset knowledge.
     * 
     * @see    #enableAllCharacters()
     * @see    #enableCharacters(String)
     * @see    Recognizer#setDiscardCaseVariations(boolean)
     * @see    Charset
     */
    public final void enableCharacters(Charset charset, byte[] characterList) throws IllegalStateException, NullPointerException, InvalidObjectException, IllegalArgumentException
      {
        // The byte array is passed as given and read in the given charset.
        iSubsetKnowledgeInvoker.enableCharacters(this, charset, characterList);
      }
    
    // PACKAGE
    
    SubsetKnowledge(Engine engine, int nativeReference) throws NullPointerException, IllegalArgumentException
      {
      	// Package-private, so outside this package subsets come only from create.
      	super(engine, nativeReference);
      }
    
    // PRIVATE
    
    static private final ISubsetKnowledgeInvoker iSubsetKnowledgeInvoker = new ISubsetKnowledgeInvoker();
  }
