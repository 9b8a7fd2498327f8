package com.zensatro.myscript.engine;

/**
 * The <code>IOFailureException</code> is raised when reading or writing a file or a channel fails.
 */
public final class IOFailureException extends RuntimeException {

  private static final long serialVersionUID = 1L;

  /** Default constructor. */
  public IOFailureException() {
  }

  /** Constructor allowing to set a message. */
  public IOFailureException(String message) {
    super(message);
  }

  /** Constructor allowing to set the cause */
  public IOFailureException(Throwable cause) {
    super(cause);
  }

  /** Constructor allowing to set a message and a cause. */
  public IOFailureException(String message, Throwable cause) {
    super(message, cause);
  }

}
