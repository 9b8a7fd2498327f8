/*
 * Mirrors a native structure holding a signed type field followed by an unsigned field n.
 */
package com.zensatro.myscript.internal.trainer;

import com.zensatro.myscript.internal.engine.Structure;

public final class voCharacterMatchingModel extends Structure {
  public final Int32 type = new Int32(this);

  public final UInt32 n = new UInt32(this);
}
