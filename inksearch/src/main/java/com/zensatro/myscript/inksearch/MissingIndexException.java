package com.zensatro.myscript.inksearch;

/**
 * The <code>MissingIndexException</code> is raised when a find is started with no index attached.
 * 
 */
public final class MissingIndexException extends RuntimeException {

  /**
   * Fixed so serialized instances stay compatible across recompiles. The class is unchecked, so
   * callers are not forced to catch it.
   */
  private static final long serialVersionUID = 1L;

  /** Default constructor. */
  public MissingIndexException() {
  }

  /** Constructor allowing to set a message. */
  public MissingIndexException(String message) {
    super(message);
  }

  /** Constructor allowing to set the cause */
  public MissingIndexException(Throwable cause) {
    super(cause);
  }

  /** Constructor allowing to set a message and a cause. */
  public MissingIndexException(String message, Throwable cause) {
    super(message, cause);
  }

}
