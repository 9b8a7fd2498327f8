/*
 * Grammar kind of linguistic knowledge adding no behavior; only this package constructs it.
 */
package com.zensatro.myscript.hwr;

import com.zensatro.myscript.engine.Engine;

public final class Grammar extends LinguisticKnowledge {

  Grammar(final Engine engine, final int nativeReference) throws NullPointerException, IllegalArgumentException {
    super(engine, nativeReference);
  }

}
