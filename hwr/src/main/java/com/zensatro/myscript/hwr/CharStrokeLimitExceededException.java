package com.zensatro.myscript.hwr;

/**
 * The <code>CharStrokeLimitExceededException</code> is raised when a character of the input holds more strokes than the
 * recognizer accepts.
 * 
 */
public final class CharStrokeLimitExceededException extends RuntimeException {

  /**
   * Fixed so serialized instances stay compatible across recompiles. The class is unchecked, so
   * callers are not forced to catch it.
   */
  private static final long serialVersionUID = 1L;

  /** Default constructor. */
  public CharStrokeLimitExceededException() {
  }

  /** Constructor allowing to set a message. */
  public CharStrokeLimitExceededException(String message) {
    super(message);
  }

  /** Constructor allowing to set the cause */
  public CharStrokeLimitExceededException(Throwable cause) {
    super(cause);
  }

  /** Constructor allowing to set a message and a cause. */
  public CharStrokeLimitExceededException(String message, Throwable cause) {
    super(message, cause);
  }

}
