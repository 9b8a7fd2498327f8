package com.zensatro.myscript.hwr;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.Iterator;
import com.zensatro.myscript.internal.hwr.ISegmentIteratorInvoker;
import com.zensatro.myscript.internal.hwr.voInputRangeElement;

/**
 * Iterator over the segments of a recognition result; every accessor delegates to one shared
 * invoker.
 */
public final class SegmentIterator extends Iterator
  {
    /**
     * <p>Retrieves (a description of) the portion of the input handled by this segment.</p>
     * 
     * <p>The returned input range is a copy of one held internally by the underlying segment result. So that, it is independent from the result itself.</p>
     * 
     * @return    The input range as an {@link InputRange} instance.
     * 
     * @throws    IllegalStateException    if this segment iterator has been deleted.
     */
    public final InputRange getInputRange() throws IllegalStateException
      {
        // Copies each native range element into new Java objects, so the returned InputRange holds
        // only plain index values. Element order is kept, and an empty native array gives an empty
        // InputRange.
        final voInputRangeElement[] nativeElements = iSegmentIteratorInvoker.getInputRange(this);
        final InputRangeElement[] inputRangeElements = new InputRangeElement[nativeElements.length];
        for(int i = 0; i < inputRangeElements.length; i ++)
          {
            // A locator is a unit, component and item index; the first and last locators bound the
            // element.
            final InputItemLocator firstLocator = new InputItemLocator(nativeElements[i].first.unitIndex.get(), nativeElements[i].first.componentIndex.get(), nativeElements[i].first.itemIndex.get());
            final InputItemLocator lastLocator = new InputItemLocator(nativeElements[i].last.unitIndex.get(), nativeElements[i].last.componentIndex.get(), nativeElements[i].last.itemIndex.get());
            inputRangeElements[i] = new InputRangeElement(firstLocator, lastLocator);
          }
        
        return new InputRange(inputRangeElements);
      }

    /**
     * <p>Retrieves the index of the selected candidate.</p>
     * 
     * @return    The selected candidate index.
     * 
     * @throws    IllegalStateException    if this segment iterator has been deleted.
     */
    public final int getSelectedCandidateIndex() throws IllegalStateException
      {
        return iSegmentIteratorInvoker.getSelectedCandidateIndex(this);
      }
    
    /**
     * <p>Retrieves the resemblance score of this segment.</p>
     * 
     * @return    The resemblance score.
     *
     * @throws    IllegalStateException    if this segment iterator has been deleted.
     */
    public final float getResemblanceScore() throws IllegalStateException
      {
        return iSegmentIteratorInvoker.getResemblanceScore(this);
      }

    /**
     * <p>Accesses the list of candidates.</p>
     * 
     * @return    The iterator object associated to this candidate list.
     * 
     * @throws    IllegalStateException    if this segment iterator has been deleted.
     */
    public final CandidateIterator getCandidates() throws IllegalStateException
      {
        return iSegmentIteratorInvoker.getCandidates(this);
      }
    
    // PACKAGE
    
    SegmentIterator(Engine engine, int nativeReference)
      {
        super(engine, nativeReference);
      }
    
    // PRIVATE
    
    static private final ISegmentIteratorInvoker iSegmentIteratorInvoker = new ISegmentIteratorInvoker();
  }
