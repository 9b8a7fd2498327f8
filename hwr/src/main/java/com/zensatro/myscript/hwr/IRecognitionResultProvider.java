package com.zensatro.myscript.hwr;

import com.zensatro.myscript.engine.IEngineObject;

/**
 * @category HWR API Engine Object Interface
 */
public interface IRecognitionResultProvider extends IEngineObject {

  /**
   * <p>
   * Gets a
   * {@link RecognitionResult}
   * on which this object is a view
   * </p>
   * @category HWR API Engine Object Interface function
   * @return The {@link RecognitionResult} provided by this object
   * @throws IllegalStateException If the object is not in a usable state
   */
  RecognitionResult getResult() throws IllegalStateException;

}
