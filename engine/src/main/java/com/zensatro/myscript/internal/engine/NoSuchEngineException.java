package com.zensatro.myscript.internal.engine;

/**
 * The <code>NoSuchEngineException</code> is raised when an engine reference is unknown to the native side.
 */
public final class NoSuchEngineException extends RuntimeException {

  private static final long serialVersionUID = 1L;

  /** Default constructor. */
  public NoSuchEngineException() {
  }

  /** Constructor allowing to set a message. */
  public NoSuchEngineException(String message) {
    super(message);
  }

  /** Constructor allowing to set the cause */
  public NoSuchEngineException(Throwable cause) {
    super(cause);
  }

  /** Constructor allowing to set a message and a cause. */
  public NoSuchEngineException(String message, Throwable cause) {
    super(message, cause);
  }

}
