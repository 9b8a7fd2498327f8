/*
 * Mirrors a native extraction-match structure: a version field, a float match score, a 64-bit
 * first extracted sample and a 32-bit extracted sample count.
 */
package com.zensatro.myscript.internal.trainer;

import com.zensatro.myscript.internal.engine.Structure;

public final class voTrainingSetExtractorMatchStats extends Structure {
  public final UInt32 structVersion = new UInt32(this);

  public final Float32 matchScore = new Float32(this);

  public final Int64 firstExtractedSample = new Int64(this);

  public final Int32 extractedSampleCount = new Int32(this);
}
