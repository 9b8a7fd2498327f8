/*
 * Mirrors a native extractor-statistics structure: a version field followed by two float rates,
 * for matched characters and matched sentences.
 */
package com.zensatro.myscript.internal.trainer;

import com.zensatro.myscript.internal.engine.Structure;

public final class voTrainingSetExtractorStats extends Structure {
  public final UInt32 structVersion = new UInt32(this);

  public final Float32 matchedCharacterRate = new Float32(this);

  public final Float32 matchedSentenceRate = new Float32(this);
}
