package com.zensatro.myscript.internal.engine;

/**
 * The <code>NoSuchObjectException</code> is raised when an object reference is unknown to the native side.
 */
public final class NoSuchObjectException extends RuntimeException {

  private static final long serialVersionUID = 1L;

  /** Default constructor. */
  public NoSuchObjectException() {
  }

  /** Constructor allowing to set a message. */
  public NoSuchObjectException(String message) {
    super(message);
  }

  /** Constructor allowing to set the cause */
  public NoSuchObjectException(Throwable cause) {
    super(cause);
  }

  /** Constructor allowing to set a message and a cause. */
  public NoSuchObjectException(String message, Throwable cause) {
    super(message, cause);
  }

}
