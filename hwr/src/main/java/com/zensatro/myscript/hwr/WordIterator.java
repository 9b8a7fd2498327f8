/*
 * Iterator over recognized words whose two accessors forward to one shared static
 * IWordIteratorInvoker. That invoker returns the current word either as a Java String or as bytes
 * encoded in a given engine charset.
 */
package com.zensatro.myscript.hwr;

import com.zensatro.myscript.engine.Charset;
import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.InvalidObjectException;
import com.zensatro.myscript.engine.Iterator;
import com.zensatro.myscript.internal.hwr.IWordIteratorInvoker;

public final class WordIterator extends Iterator {

  /**
   * A single invoker serves every WordIterator, and each call passes this iterator as the target.
   */
  private static final IWordIteratorInvoker iWordIteratorInvoker = new IWordIteratorInvoker();

  public final String get() throws IllegalStateException {
    return iWordIteratorInvoker.get(this);
  }

  public final byte[] get(Charset charset) throws NullPointerException, IllegalStateException, InvalidObjectException {
    return iWordIteratorInvoker.get(this, charset);
  }

  WordIterator(Engine engine, int nativeReference) {
    super(engine, nativeReference);
  }

}
