package com.zensatro.myscript.internal.engine;

/**
 * The <code>NoSuchTypeException</code> is raised when a type id is unknown to the native side.
 */
public final class NoSuchTypeException extends RuntimeException {

  private static final long serialVersionUID = 1L;

  /** Default constructor. */
  public NoSuchTypeException() {
  }

  /** Constructor allowing to set a message. */
  public NoSuchTypeException(String message) {
    super(message);
  }

  /** Constructor allowing to set the cause */
  public NoSuchTypeException(Throwable cause) {
    super(cause);
  }

  /** Constructor allowing to set a message and a cause. */
  public NoSuchTypeException(String message, Throwable cause) {
    super(message, cause);
  }

}
