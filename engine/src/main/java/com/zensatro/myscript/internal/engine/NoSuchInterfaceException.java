package com.zensatro.myscript.internal.engine;

/**
 * The <code>NoSuchInterfaceException</code> is raised when an interface id is unknown to the native side.
 */
public final class NoSuchInterfaceException extends RuntimeException {

  private static final long serialVersionUID = 1L;

  /** Default constructor. */
  public NoSuchInterfaceException() {
  }

  /** Constructor allowing to set a message. */
  public NoSuchInterfaceException(String message) {
    super(message);
  }

  /** Constructor allowing to set the cause */
  public NoSuchInterfaceException(Throwable cause) {
    super(cause);
  }

  /** Constructor allowing to set a message and a cause. */
  public NoSuchInterfaceException(String message, Throwable cause) {
    super(message, cause);
  }

}
