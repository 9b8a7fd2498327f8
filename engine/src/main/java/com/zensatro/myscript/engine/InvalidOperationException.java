package com.zensatro.myscript.engine;

/**
 * The <code>InvalidOperationException</code> is raised when an operation is not allowed on an object in its current state.
 */
public final class InvalidOperationException extends RuntimeException {

  private static final long serialVersionUID = 1L;

  /** Default constructor. */
  public InvalidOperationException() {
  }

  /** Constructor allowing to set a message. */
  public InvalidOperationException(String message) {
    super(message);
  }

  /** Constructor allowing to set the cause */
  public InvalidOperationException(Throwable cause) {
    super(cause);
  }

  /** Constructor allowing to set a message and a cause. */
  public InvalidOperationException(String message, Throwable cause) {
    super(message, cause);
  }

}
