package com.zensatro.myscript.internal.engine;

/**
 * The <code>InvalidOptionException</code> is raised when an option passed to the native side is not valid.
 */
public final class InvalidOptionException extends RuntimeException {

  private static final long serialVersionUID = 1L;

  /** Default constructor. */
  public InvalidOptionException() {
  }

  /** Constructor allowing to set a message. */
  public InvalidOptionException(String message) {
    super(message);
  }

  /** Constructor allowing to set the cause */
  public InvalidOptionException(Throwable cause) {
    super(cause);
  }

  /** Constructor allowing to set a message and a cause. */
  public InvalidOptionException(String message, Throwable cause) {
    super(message, cause);
  }

}
