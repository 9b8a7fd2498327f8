/*
 * Exposes a resource's symbol list, giving the count and the symbol at an index either as a String
 * or as bytes in a chosen Charset. Every call is forwarded to one static invoker shared by all
 * instances, with this object passed as the target.
 */
package com.zensatro.myscript.hwr;

import com.zensatro.myscript.engine.Charset;
import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.internal.hwr.IAlphabetInvoker;

public abstract class AlphabetKnowledge extends Resource implements IAlphabet {

  /**
   * Static and shared, so each method passes this to tell the invoker which resource to query.
   */
  private static final IAlphabetInvoker iAlphabetInvoker = new IAlphabetInvoker();

  @Override
  public final int getSymbolCount() throws IllegalStateException {
    return iAlphabetInvoker.getSymbolCount(this);
  }

  @Override
  public final String getSymbolAt(final int index) throws IllegalStateException, IndexOutOfBoundsException {
    return iAlphabetInvoker.getSymbolAt(this, index);
  }

  @Override
  public final byte[] getSymbolAt(final int index, final Charset charset) throws NullPointerException, IllegalStateException, IndexOutOfBoundsException {
    return iAlphabetInvoker.getSymbolAt(this, index, charset);
  }

  /**
   * Package-private, so only classes in this package wrap an existing native reference as alphabet
   * knowledge.
   */
  AlphabetKnowledge(final Engine engine, final int nativeReference) throws NullPointerException, IllegalArgumentException {
    super(engine, nativeReference);
  }

}
