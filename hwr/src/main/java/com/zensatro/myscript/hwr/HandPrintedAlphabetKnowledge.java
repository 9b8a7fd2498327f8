/*
 * Marks alphabet knowledge as hand-printed and adds no behavior; only this package can construct
 * it.
 */
package com.zensatro.myscript.hwr;

import com.zensatro.myscript.engine.Engine;

public final class HandPrintedAlphabetKnowledge extends AlphabetKnowledge {

  HandPrintedAlphabetKnowledge(final Engine engine, final int nativeReference) throws NullPointerException, IllegalArgumentException {
    super(engine, nativeReference);
  }

}
