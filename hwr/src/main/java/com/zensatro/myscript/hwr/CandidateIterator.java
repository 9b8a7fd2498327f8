/*
 * Reads candidate data through an Iterator: its label as a String or as encoded bytes, its
 * normalized recognition score, its resemblance score and a nested iterator over its segments.
 * None of the accessors takes an index, so each result depends on the iterator's own state. Every
 * call forwards to one shared static invoker, passing this iterator.
 */
package com.zensatro.myscript.hwr;

import com.zensatro.myscript.engine.Charset;
import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.InvalidObjectException;
import com.zensatro.myscript.engine.Iterator;
import com.zensatro.myscript.internal.hwr.ICandidateIteratorInvoker;

public final class CandidateIterator extends Iterator {

  private static final ICandidateIteratorInvoker iCandidateIteratorInvoker = new ICandidateIteratorInvoker();

  public final String getLabel() throws IllegalStateException {
    return iCandidateIteratorInvoker.getLabel(this);
  }

  /**
   * Byte form for callers needing a specific encoding; this overload alone declares
   * NullPointerException and InvalidObjectException, both tied to the charset argument.
   */
  public final byte[] getLabel(final Charset charset) throws NullPointerException, IllegalStateException, InvalidObjectException {
    return iCandidateIteratorInvoker.getLabel(this, charset);
  }

  public final float getNormalizedRecognitionScore() throws IllegalStateException {
    return iCandidateIteratorInvoker.getNormalizedRecognitionScore(this);
  }

  /**
   * Yields a separate SegmentIterator obtained from the same invoker for this iterator.
   */
  public final SegmentIterator getSegments() throws IllegalStateException {
    return iCandidateIteratorInvoker.getSegments(this);
  }

  public final float getResemblanceScore() throws IllegalStateException {
    return iCandidateIteratorInvoker.getResemblanceScore(this);
  }

  CandidateIterator(final Engine engine, final int nativeReference) throws NullPointerException, IllegalArgumentException {
    super(engine, nativeReference);
  }

}
