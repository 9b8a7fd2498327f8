package com.zensatro.myscript.inksearch;

import com.zensatro.myscript.engine.Charset;
import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.InvalidObjectException;
import com.zensatro.myscript.engine.Iterator;
import com.zensatro.myscript.engine.LimitExceededException;
import com.zensatro.myscript.hwr.InputItemLocator;
import com.zensatro.myscript.hwr.InputRange;
import com.zensatro.myscript.hwr.InputRangeElement;
import com.zensatro.myscript.internal.hwr.voInputRangeElement;
import com.zensatro.myscript.internal.inksearch.IOccurrenceIteratorInvoker;

/**
 * Traverse the occurrences found by a {@link com.zensatro.myscript.inksearch.FindResult}.
 */
public final class OccurrenceIterator extends Iterator
{
  /**
   * Get the label of the current occurrence.
   * <p>
   * Associated to the current occurrence label, you can have an considered alternative.
   * </p>
   *
   * @return
   * the String corresponding to the current occurrence label internally coded with one byte per character.
   * The returned value may be invalid if there is no current position to query data from
   * (end position reached, hole in the current iterator).
   * @throws java.lang.IllegalStateException
   * if there is no current primitive.
   */
  public final String getLabel()
    throws
      IllegalStateException
  {
    // The label is built from one byte per character. getLabel(Charset) returns the bytes in a
    // chosen encoding instead.
    return iOccurrenceIteratorInvoker.getLabel(this);
  }
  
  /**
   * Get the label of the current occurrence.
   * <p>
   * Associated to the current occurrence label, you can have an considered alternative.
   * </p>
   *
   * @param charset
   * a non-{@code null} {@code Charset}.
   * @return
   * an existing occurrence label in the given character encoding, or
   * {@code null} if the iterator is not attached to a valid occurrence label.
   * @throws java.lang.NullPointerException
   * if {@code charset} is {@code null}.
   * @throws java.lang.IllegalStateException
   * if the parent engine is unlocked.
   */
  public final byte[] getLabel(Charset charset)
    throws
      NullPointerException,
      IllegalStateException,
      InvalidObjectException
  {
    // Returns null when the iterator is not on a valid occurrence, for example at the end
    // position, so the result must be checked.
    return iOccurrenceIteratorInvoker.getLabel(this, charset);
  }

  /**
   * Get the score of the current occurrence.
   * <p>
   * Associated to the current occurrence in the result iterator, you retrieve its respective score.
   * </p>
   *
   * @return
   * the score of the occurrence included in the range {@code 0.0f ... 1.0f}.
   * @throws java.lang.IllegalStateException
   * if the parent engine is unlocked.
   */
  public final float getScore()
    throws
      IllegalStateException
  {
    // Reads the score of the current position only. Each occurrence has its own score in the 0.0f
    // to 1.0f range, unlike the index-level FindResult.getGlobalScore().
    return iOccurrenceIteratorInvoker.getScore(this);
  }
  
  /**
   * Get the input range of the current occurrence.
   * <p>
   * If the current occurrence is not at the end of iterator, the returned range must be
   * defined else an exception is thrown.
   * </p>
   *
   * @return
   * the corresponding input range.
   * @throws java.lang.IllegalStateException
   * if the parent engine is unlocked.
   */
  public final InputRange getInputRange()
    throws
      IllegalStateException
  {
    // The native range is copied element by element into public types. Callers never hold the
    // native buffer.
    voInputRangeElement[] buffer = iOccurrenceIteratorInvoker.getInputRange(this);
    
    // Same length as the native buffer. With no elements the loop is skipped and an empty
    // InputRange is returned.
    InputRangeElement[] inputRangeElements = new InputRangeElement[buffer.length];
    for (int i = 0; i < inputRangeElements.length; i++)
    {
      // The locator arguments are positional, in the order unit, component, item. All three come
      // from the same native element.
      InputItemLocator firstLocator = new InputItemLocator(buffer[i].first.unitIndex.get(),    
                                                           buffer[i].first.componentIndex.get(),
                                                           buffer[i].first.itemIndex.get());
      // The last locator is filled the same way from the element's last field. Both ends of an
      // element must come from the same index i.
      InputItemLocator lastLocator = new InputItemLocator(buffer[i].last.unitIndex.get(),    
                                                          buffer[i].last.componentIndex.get(),
                                                          buffer[i].last.itemIndex.get());
      inputRangeElements[i] = new InputRangeElement(firstLocator, lastLocator);
    }
    return new InputRange(inputRangeElements);
  }

  /**
   * Get the matching search unit.
   * <p>
   * In a multi-unit index, this is the value of the unit having its label that was found in the index.
   * </p>
   * 
   * @return
   * a 16 bits integer value.
   * @throws java.lang.IllegalStateException
   * if the parent engine is unlocked.
   */
  public final short getSearchUnit()
    throws
      IllegalStateException
  {
    // In a multi-unit index this identifies which unit matched. It is returned as a Java short,
    // whose range is -32768 to 32767.
    return iOccurrenceIteratorInvoker.getSearchUnit(this);
  }

  /**
   * Returns an iterator through the characters of the current occurrence.
   * <p>
   * For example, in the "hello" text search, if one looks for the "o"
   * character, the current occurrence of an iterator on occurrence has a character iterator with only one match:
   *   - label() : "hello"
   *   - search-unit() : 0
   * Calling getCharacters() on this iterator return an {@link com.zensatro.myscript.inksearch.OccurrenceCharacterIterator} which has
   * one match in its alternatives: "h", "e", "l", "l", "o"... and only one current position on which
   * the character label is "o".
   * </p>
   * 
   * @return
   * an {@code OccurrenceCharacterIterator} object.
   * @throws java.lang.IllegalStateException
   * if the parent engine is unlocked.
   * @throws com.zensatro.myscript.engine.LimitExceededException
   * if the parent has no remaining limitation count available.
   */
  public final OccurrenceCharacterIterator getCharacters()
    throws
      IllegalStateException,
      LimitExceededException
  {
    // Returns a new engine object, which is why LimitExceededException can be thrown. The
    // character iterator covers only the current occurrence.
    return iOccurrenceIteratorInvoker.getCharacters(this);
  }
  
  // Constructor
  OccurrenceIterator(Engine parentEngine, int reference)
  {
    // Package-private; instances come from FindResult.getOccurrences().
    super(parentEngine, reference);
  }

  // Internal, do not access directly
  private static final IOccurrenceIteratorInvoker iOccurrenceIteratorInvoker = new IOccurrenceIteratorInvoker();
}
