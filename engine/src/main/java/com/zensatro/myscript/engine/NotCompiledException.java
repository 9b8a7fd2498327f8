package com.zensatro.myscript.engine;

/**
 * The <code>NotCompiledException</code> is raised when an operation needs an object that has been compiled.
 */
public final class NotCompiledException extends RuntimeException {

  private static final long serialVersionUID = 1L;

  /** Default constructor. */
  public NotCompiledException() {
  }

  /** Constructor allowing to set a message. */
  public NotCompiledException(String message) {
    super(message);
  }

  /** Constructor allowing to set the cause */
  public NotCompiledException(Throwable cause) {
    super(cause);
  }

  /** Constructor allowing to set a message and a cause. */
  public NotCompiledException(String message, Throwable cause) {
    super(message, cause);
  }

}
