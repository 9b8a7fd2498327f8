package com.zensatro.myscript.engine;

/**
 * The <code>LimitExceededException</code> is raised when a limit on the number of engines or objects is reached.
 */
public final class LimitExceededException extends RuntimeException {

  private static final long serialVersionUID = 1L;

  /** Default constructor. */
  public LimitExceededException() {
  }

  /** Constructor allowing to set a message. */
  public LimitExceededException(String message) {
    super(message);
  }

  /** Constructor allowing to set the cause */
  public LimitExceededException(Throwable cause) {
    super(cause);
  }

  /** Constructor allowing to set a message and a cause. */
  public LimitExceededException(String message, Throwable cause) {
    super(message, cause);
  }

}
