package com.zensatro.myscript.inksearch;

/**
 * The <code>MissingQueryException</code> is raised when a find is started with no query attached.
 * 
 */
public final class MissingQueryException extends RuntimeException {

  /**
   * Fixed so serialized instances stay compatible across recompiles. The class is unchecked, so
   * callers are not forced to catch it.
   */
  private static final long serialVersionUID = 1L;

  /** Default constructor. */
  public MissingQueryException() {
  }

  /** Constructor allowing to set a message. */
  public MissingQueryException(String message) {
    super(message);
  }

  /** Constructor allowing to set the cause */
  public MissingQueryException(Throwable cause) {
    super(cause);
  }

  /** Constructor allowing to set a message and a cause. */
  public MissingQueryException(String message, Throwable cause) {
    super(message, cause);
  }

}
