package com.zensatro.myscript.inksearch;

import com.zensatro.myscript.engine.Charset;
import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.InvalidObjectException;
import com.zensatro.myscript.engine.Iterator;
import com.zensatro.myscript.hwr.InputItemLocator;
import com.zensatro.myscript.hwr.InputRange;
import com.zensatro.myscript.hwr.InputRangeElement;
import com.zensatro.myscript.internal.hwr.voInputRangeElement;
import com.zensatro.myscript.internal.inksearch.IOccurrenceCharacterIteratorInvoker;

/**
 * Traverse the individual characters of a text search occurrence in a {@link com.zensatro.myscript.inksearch.FindResult}.
 */
public final class OccurrenceCharacterIterator extends Iterator
{
  /**
   * Get the character label.
   * <p>
   * Associated to the current character label, you can have an considered alternative.
   * </p>
   *
   * @return
   * the String corresponding to the current character label internally coded with one byte per character.
   * The returned value may be invalid if there is no current position to query data from
   * (end position reached, hole in the current iterator).
   * @throws java.lang.IllegalStateException
   * if there is no current primitive.
   */
  public final String getLabel()
    throws
      IllegalStateException
  {
    // The label is built from one byte per character. Use getLabel(Charset) when the raw bytes in
    // a specific encoding are needed instead.
    return iOccurrenceCharacterIteratorInvoker.getLabel(this);
  }
  
  /**
   * Get the label of the current character iterator.
   * <p>
   * Associated to the current character label, you can have an considered alternative.
   * </p>
   *
   * @param charset
   * a non-{@code null} {@code Charset}.
   * @return
   * an existing character label in the given character encoding, or
   * {@code null} if the iterator is not attached to a valid character label.
   * @throws NullPointerException
   * if {@code charset} is {@code null}.
   * @throws IllegalStateException
   * if the parent engine is unlocked (deallocated or being deallocated).
   */
  public final byte[] getLabel(Charset charset)
    throws
      NullPointerException,
      IllegalStateException,
      InvalidObjectException
  {
    // May return null when the iterator is not on a valid character label, so callers must check
    // before using the array.
    return iOccurrenceCharacterIteratorInvoker.getLabel(this, charset);
  }

  /**
   * Get the input range of the current character.
   * <p>
   * If the current character is not at the end of iterator, the returned range must be
   * defined else an exception is thrown.
   * </p>
   *
   * @return
   * the corresponding input range.
   * @throws java.lang.IllegalStateException
   * if there is no current primitive.
   */
  public final InputRange getInputRange()
    throws
      IllegalStateException
  {
    // The native elements are copied into public InputRangeElement objects below. The returned
    // buffer is not exposed to callers.
    voInputRangeElement[] buffer = iOccurrenceCharacterIteratorInvoker.getInputRange(this);
    
    // The output has the same length as the native buffer. An empty buffer skips the loop and
    // yields an InputRange with no elements.
    InputRangeElement[] inputRangeElements = new InputRangeElement[buffer.length];
    for (int i = 0; i < inputRangeElements.length; i++)
    {
      // The arguments are positional in the order unit, component, item. Reordering them would
      // build a different locator without any error.
      InputItemLocator firstLocator = new InputItemLocator(buffer[i].first.unitIndex.get(),    
                                                           buffer[i].first.componentIndex.get(),
                                                           buffer[i].first.itemIndex.get());
      InputItemLocator lastLocator = new InputItemLocator(buffer[i].last.unitIndex.get(),    
                                                          buffer[i].last.componentIndex.get(),
                                                          buffer[i].last.itemIndex.get());
      // Each element pairs the first and last locators from the same native entry.
      inputRangeElements[i] = new InputRangeElement(firstLocator, lastLocator);
    }
    return new InputRange(inputRangeElements);
  }
  
  // Constructor
  OccurrenceCharacterIterator(Engine parentEngine, int reference)
  {
    // Package-private; instances are obtained through OccurrenceIterator.getCharacters().
    super(parentEngine, reference);
  }

  // Internal, do not access directly
  private static final IOccurrenceCharacterIteratorInvoker iOccurrenceCharacterIteratorInvoker = new IOccurrenceCharacterIteratorInvoker();
}
