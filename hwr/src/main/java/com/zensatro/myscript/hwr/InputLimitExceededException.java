package com.zensatro.myscript.hwr;

/**
 * The <code>InputLimitExceededException</code> is raised when the input holds more than the recognizer accepts.
 * 
 */
public final class InputLimitExceededException extends RuntimeException {

  /**
   * Fixed so serialized instances stay compatible across recompiles. The class is unchecked, so
   * callers are not forced to catch it.
   */
  private static final long serialVersionUID = 1L;

  /** Default constructor. */
  public InputLimitExceededException() {
  }

  /** Constructor allowing to set a message. */
  public InputLimitExceededException(String message) {
    super(message);
  }

  /** Constructor allowing to set the cause */
  public InputLimitExceededException(Throwable cause) {
    super(cause);
  }

  /** Constructor allowing to set a message and a cause. */
  public InputLimitExceededException(String message, Throwable cause) {
    super(message, cause);
  }

}
