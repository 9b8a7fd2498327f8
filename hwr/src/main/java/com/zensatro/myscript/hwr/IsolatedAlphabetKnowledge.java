/*
 * Marks alphabet knowledge as isolated and adds no behavior; only this package can construct it.
 */
package com.zensatro.myscript.hwr;

import com.zensatro.myscript.engine.Engine;

public final class IsolatedAlphabetKnowledge extends AlphabetKnowledge {

  IsolatedAlphabetKnowledge(final Engine engine, final int nativeReference) throws NullPointerException, IllegalArgumentException {
    super(engine, nativeReference);
  }

}
