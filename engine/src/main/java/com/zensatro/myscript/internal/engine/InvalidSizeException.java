package com.zensatro.myscript.internal.engine;

/**
 * The <code>InvalidSizeException</code> is raised when a value or initializer does not have the size its type needs.
 */
public final class InvalidSizeException extends RuntimeException {

  private static final long serialVersionUID = 1L;

  /** Default constructor. */
  public InvalidSizeException() {
  }

  /** Constructor allowing to set a message. */
  public InvalidSizeException(String message) {
    super(message);
  }

  /** Constructor allowing to set the cause */
  public InvalidSizeException(Throwable cause) {
    super(cause);
  }

  /** Constructor allowing to set a message and a cause. */
  public InvalidSizeException(String message, Throwable cause) {
    super(message, cause);
  }

}
