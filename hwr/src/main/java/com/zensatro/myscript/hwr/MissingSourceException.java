package com.zensatro.myscript.hwr;

/**
 * The <code>MissingSourceException</code> is raised when a recognition, an indexing or a training is started
 * with no input source set.
 * 
 */
public final class MissingSourceException extends RuntimeException {

  /**
   * Fixed so serialized instances stay compatible across recompiles. The class is unchecked, so
   * callers are not forced to catch it.
   */
  private static final long serialVersionUID = 1L;

  /** Default constructor. */
  public MissingSourceException() {
  }

  /** Constructor allowing to set a message. */
  public MissingSourceException(String message) {
    super(message);
  }

  /** Constructor allowing to set the cause */
  public MissingSourceException(Throwable cause) {
    super(cause);
  }

  /** Constructor allowing to set a message and a cause. */
  public MissingSourceException(String message, Throwable cause) {
    super(message, cause);
  }

}
