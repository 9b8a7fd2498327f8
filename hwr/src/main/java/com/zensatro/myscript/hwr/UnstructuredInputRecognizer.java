/*
 * Creates a native unstructured-input recognizer and reads, writes or resets its single boolean
 * property, the multiple-lines flag. The flag crosses the native boundary as a one-byte UInt8
 * wrapped in a Pointer. That Pointer is passed to Library.getProperty or Library.setProperty
 * together with the engine's native reference, this object's native reference and the property id.
 */
package com.zensatro.myscript.hwr;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.LimitExceededException;
import com.zensatro.myscript.engine.OutOfMemoryException;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.Pointer;
import com.zensatro.myscript.internal.engine.UInt8;
import com.zensatro.myscript.internal.hwr.VO_HWR_T;
import com.zensatro.myscript.internal.hwr.VO_UNSTRUCTUREDINPUTRECOGNIZER_PROP;

public final class UnstructuredInputRecognizer extends Recognizer {

  /**
   * The null check runs before engine is dereferenced, so callers get a descriptive
   * NullPointerException. The int returned by Library.createObject becomes this wrapper's native
   * reference.
   */
  public static final UnstructuredInputRecognizer create(Engine engine) throws NullPointerException, IllegalStateException, LimitExceededException, OutOfMemoryException {
    if (engine == null) { throw new NullPointerException("invalid parent engine: null is not allowed"); }
    return new UnstructuredInputRecognizer(engine, Library.createObject(engine.getNativeReference(), VO_HWR_T.VO_UnstructuredInputRecognizer.getValue()));
  }

  public final boolean getDisableMultipleLines() throws IllegalStateException {
    UInt8 value = new UInt8();
    Pointer pointer = new Pointer(value);
    Library.getProperty(getEngine().getNativeReference(), getNativeReference(), VO_UNSTRUCTUREDINPUTRECOGNIZER_PROP.VO_DISABLE_MULTIPLE_LINES.getValue(), pointer);
    // Any nonzero byte written back by the native call reads as true.
    return value.get() != 0;
  }

  public final void setDisableMultipleLines(boolean disableMultipleLines) throws IllegalStateException {
    UInt8 value = new UInt8();
    // Only true writes a byte, which is 1; false leaves the UInt8 as constructed.
    if (disableMultipleLines) {
      value.set(1);
    }
    Pointer pointer = new Pointer(value);
    Library.setProperty(getEngine().getNativeReference(), getNativeReference(), VO_UNSTRUCTUREDINPUTRECOGNIZER_PROP.VO_DISABLE_MULTIPLE_LINES.getValue(), pointer);
  }

  public final void resetDisableMultipleLines() throws IllegalStateException {
    // The only difference from the setter is that the Pointer here is built without a value.
    Pointer pointer = new Pointer();
    Library.setProperty(getEngine().getNativeReference(), getNativeReference(), VO_UNSTRUCTUREDINPUTRECOGNIZER_PROP.VO_DISABLE_MULTIPLE_LINES.getValue(), pointer);
  }

  UnstructuredInputRecognizer(Engine engine, int nativeReference) throws NullPointerException, IllegalArgumentException {
    super(engine, nativeReference);
  }

}
