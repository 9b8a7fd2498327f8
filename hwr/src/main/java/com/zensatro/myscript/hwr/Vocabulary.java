/*
 * Base class for vocabulary knowledge objects, exposing four native properties: frequency scale,
 * reserved recognition paths and recognition path limit as floats, and a casing-rules flag as a
 * byte. Each getter wraps a fresh Float32 or UInt8 in a Pointer and passes it to
 * Library.getProperty with the engine's reference, this object's reference and the property id. It
 * then reads back whatever the call stored. Each setter first validates its argument in Java and
 * then calls Library.setProperty with a filled value. Each reset calls setProperty with an empty
 * Pointer. Concrete subclasses supply the native reference through the package-private
 * constructor.
 */
package com.zensatro.myscript.hwr;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.ModificationAccessDeniedException;
import com.zensatro.myscript.internal.engine.Float32;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.Pointer;
import com.zensatro.myscript.internal.engine.UInt8;
import com.zensatro.myscript.internal.hwr.VO_VOCABULARY_PROP;

public abstract class Vocabulary extends LinguisticKnowledge {

  /**
   * The result is whatever Library.getProperty stored in the Float32 through the pointer.
   */
  public final float getFrequencyScale() throws IllegalStateException {
    Float32 value = new Float32();
    Pointer pointer = new Pointer(value);
    int engineReference = getEngine().getNativeReference();
    int vocabularyReference = getNativeReference();
    int property = VO_VOCABULARY_PROP.VO_FREQUENCY_SCALE.getValue();
    Library.getProperty(engineReference, vocabularyReference, property, pointer);
    return value.get();
  }

  public final void setFrequencyScale(float frequencyScale) throws IllegalStateException, IllegalArgumentException, ModificationAccessDeniedException {
    // NaN is tested first because every comparison with NaN is false, so the later <= 0.0f test
    // alone would let NaN through.
    if (Float.isNaN(frequencyScale)) {
      throw new IllegalArgumentException("invalid frequency scale: NaN is not allowed");
    }
    // Negative infinity would also fail the positive test, but positive infinity would pass it, so
    // infinite values are rejected here.
    if (Float.isInfinite(frequencyScale)) {
      throw new IllegalArgumentException("invalid frequency scale: infinitely large magnitude is not allowed");
    }
    // Zero is rejected as well: 0.0f fails, while 0.5f and even Float.MIN_VALUE pass.
    if (frequencyScale <= 0.0f) {
      throw new IllegalArgumentException("invalid frequency scale: must be a strictly positive float value");
    }
    Float32 value = new Float32();
    value.set(frequencyScale);
    Pointer pointer = new Pointer(value);
    int engineReference = getEngine().getNativeReference();
    int vocabularyReference = getNativeReference();
    int property = VO_VOCABULARY_PROP.VO_FREQUENCY_SCALE.getValue();
    Library.setProperty(engineReference, vocabularyReference, property, pointer);
  }

  public final void resetFrequencyScale() throws IllegalStateException {
    Pointer pointer = new Pointer();
    int engineReference = getEngine().getNativeReference();
    int vocabularyReference = getNativeReference();
    int property = VO_VOCABULARY_PROP.VO_FREQUENCY_SCALE.getValue();
    Library.setProperty(engineReference, vocabularyReference, property, pointer);
  }

  public final float getReservedRecognitionPaths() throws IllegalStateException {
    Float32 value = new Float32();
    Pointer pointer = new Pointer(value);
    int engineReference = getEngine().getNativeReference();
    int vocabularyReference = getNativeReference();
    int property = VO_VOCABULARY_PROP.VO_RESERVED_RECOGNITION_PATHS.getValue();
    Library.getProperty(engineReference, vocabularyReference, property, pointer);
    return value.get();
  }

  public final void setReservedRecognitionPaths(float reservedRecognitionPaths) throws IllegalStateException, IllegalArgumentException, ModificationAccessDeniedException {
    // NaN needs its own check because it compares false against both range bounds below and would
    // otherwise slip through.
    if (Float.isNaN(reservedRecognitionPaths)) {
      throw new IllegalArgumentException("invalid frequency scale: NaN is not allowed");
    }
    if (Float.isInfinite(reservedRecognitionPaths)) {
      throw new IllegalArgumentException("invalid frequency scale: infinitely large magnitude is not allowed");
    }
    // Both bounds are inclusive, so 0.0f and 1.0f are accepted and 1.0001f is rejected.
    if ((reservedRecognitionPaths < 0.0f) || (reservedRecognitionPaths > 1.0f)) {
      throw new IllegalArgumentException("invalid reserved recognition paths: must lie in the 0.0f ... 1.0f range");
    }
    Float32 value = new Float32();
    value.set(reservedRecognitionPaths);
    Pointer pointer = new Pointer(value);
    int engineReference = getEngine().getNativeReference();
    int vocabularyReference = getNativeReference();
    int property = VO_VOCABULARY_PROP.VO_RESERVED_RECOGNITION_PATHS.getValue();
    Library.setProperty(engineReference, vocabularyReference, property, pointer);
  }

  public final void resetReservedRecognitionPaths() throws IllegalStateException {
    Pointer pointer = new Pointer();
    int engineReference = getEngine().getNativeReference();
    int vocabularyReference = getNativeReference();
    int property = VO_VOCABULARY_PROP.VO_RESERVED_RECOGNITION_PATHS.getValue();
    Library.setProperty(engineReference, vocabularyReference, property, pointer);
  }

  /**
   * Uses the same checks and the same inclusive 0.0f to 1.0f range as setReservedRecognitionPaths,
   * but writes the recognition-path-limit property.
   */
  public final void setRecognitionPathLimit(float limit) throws IllegalStateException, IllegalArgumentException, ModificationAccessDeniedException {
    if (Float.isNaN(limit)) {
      throw new IllegalArgumentException("invalid frequency scale: NaN is not allowed");
    }
    if (Float.isInfinite(limit)) {
      throw new IllegalArgumentException("invalid frequency scale: infinitely large magnitude is not allowed");
    }
    if ((limit < 0.0f) || (limit > 1.0f)) {
      throw new IllegalArgumentException("invalid reserved recognition paths: must lie in the 0.0f ... 1.0f range");
    }
    Float32 value = new Float32();
    value.set(limit);
    Pointer pointer = new Pointer(value);
    int engineReference = getEngine().getNativeReference();
    int vocabularyReference = getNativeReference();
    int property = VO_VOCABULARY_PROP.VO_RECOGNITION_PATH_LIMIT.getValue();
    Library.setProperty(engineReference, vocabularyReference, property, pointer);
  }

  /**
   * Reads the limit written by setRecognitionPathLimit, or whatever value the native object holds
   * after a reset.
   */
  public final float getRecognitionPathLimit() throws IllegalStateException {
    Float32 value = new Float32();
    Pointer pointer = new Pointer(value);
    int engineReference = getEngine().getNativeReference();
    int vocabularyReference = getNativeReference();
    int property = VO_VOCABULARY_PROP.VO_RECOGNITION_PATH_LIMIT.getValue();
    Library.getProperty(engineReference, vocabularyReference, property, pointer);
    return value.get();
  }

  public final void resetRecognitionPathLimit() throws IllegalStateException {
    Pointer pointer = new Pointer();
    int engineReference = getEngine().getNativeReference();
    int vocabularyReference = getNativeReference();
    int property = VO_VOCABULARY_PROP.VO_RECOGNITION_PATH_LIMIT.getValue();
    Library.setProperty(engineReference, vocabularyReference, property, pointer);
  }

  public final boolean getDisableCasingRules() throws IllegalStateException {
    UInt8 value = new UInt8();
    Pointer pointer = new Pointer(value);
    int engineReference = getEngine().getNativeReference();
    int vocabularyReference = getNativeReference();
    int property = VO_VOCABULARY_PROP.VO_DISABLE_CASING_RULES.getValue();
    Library.getProperty(engineReference, vocabularyReference, property, pointer);
    // True only for exactly 1, so a native byte of 2 reads as false here, whereas
    // UnstructuredInputRecognizer treats any nonzero byte as true.
    return value.get() == 1;
  }

  public final void setDisableCasingRules(boolean disableCasingRules) throws IllegalStateException, ModificationAccessDeniedException {
    UInt8 value = new UInt8();
    // The byte is set explicitly in both cases, so the native side always receives 1 or 0.
    value.set(disableCasingRules ? 1 : 0);
    Pointer pointer = new Pointer(value);
    int engineReference = getEngine().getNativeReference();
    int vocabularyReference = getNativeReference();
    int property = VO_VOCABULARY_PROP.VO_DISABLE_CASING_RULES.getValue();
    Library.setProperty(engineReference, vocabularyReference, property, pointer);
  }

  public final void resetDisableCasingRules() throws IllegalStateException {
    Pointer pointer = new Pointer();
    int engineReference = getEngine().getNativeReference();
    int vocabularyReference = getNativeReference();
    int property = VO_VOCABULARY_PROP.VO_DISABLE_CASING_RULES.getValue();
    Library.setProperty(engineReference, vocabularyReference, property, pointer);
  }

  /**
   * Package-private, so only classes in this package can wrap a native reference as a vocabulary.
   */
  Vocabulary(Engine engine, int nativeReference) throws NullPointerException, IllegalArgumentException {
    super(engine, nativeReference);
  }

}
