package com.zensatro.myscript.inksearch;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.LimitExceededException;
import com.zensatro.myscript.engine.OutOfMemoryException;
import com.zensatro.myscript.internal.engine.Int8;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.Pointer;
import com.zensatro.myscript.internal.engine.voString;
import com.zensatro.myscript.internal.inksearch.VO_INKSEARCH_T;

import java.io.UnsupportedEncodingException;

/**
 * Implementation of {@link Query} class which matches a text: the leaf of every query.
 */
public final class Matcher extends Query
{
  /**
   * Create a {@code Matcher} object.
   * 
   * @param parentEngine
   * a non-{@code null} parent {@code Engine} object.
   * @param text
   * a non-{@code null}, non-empty text to find.
   * @return
   * a {@code Matcher} instance.
   * @throws java.lang.NullPointerException
   * if {@code parentEngine} or {@code text} is {@code null}.
   * @throws java.lang.IllegalArgumentException
   * if {@code text} is empty.
   * @throws java.lang.IllegalStateException
   * if {@code parentEngine} is unlocked.
   * @throws com.zensatro.myscript.engine.LimitExceededException
   * if {@code parentEngine} has no remaining limitation count available.
   * @throws com.zensatro.myscript.engine.OutOfMemoryException
   * if the Virtual Machine is out of memory.
   */
  public static final Matcher create(Engine parentEngine, String text)
    throws
      NullPointerException,
      IllegalArgumentException,
      IllegalStateException,
      LimitExceededException,
      OutOfMemoryException
  {
    if (parentEngine == null)
    {
      throw new NullPointerException("invalid parent engine: null is not allowed");
    }
    if (text == null)
    {
      throw new NullPointerException("invalid text: null is not allowed");
    }
    if (text.length() == 0)
    {
      throw new IllegalArgumentException("invalid text: empty string is not allowed");
    }

    // The initializer is the text itself, a voString in UTF-8, as a charset slot of 0 means.
    voString initializer = new voString();
    try
    {
      byte[] utf8 = text.getBytes("UTF-8");
      initializer.bytes.set(Int8.newArray(utf8)[0]);
      initializer.byteCount.set(utf8.length);
    }
    catch (UnsupportedEncodingException e)
    {
      // UTF-8 is always supported
    }
    final int reference = Library.createObject(parentEngine.getNativeReference(),
                                                     VO_INKSEARCH_T.VO_Matcher.getValue(),
                                                     new Pointer(initializer));
    return new Matcher(parentEngine, reference);
  }

  Matcher(Engine parentEngine, int reference)
    throws
      NullPointerException,
      IllegalArgumentException
  {
    super(parentEngine, reference);
  }
}
