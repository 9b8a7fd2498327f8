package com.zensatro.myscript.internal.engine;

/**
 * The <code>NoSuchConstructorException</code> is raised when a type has no constructor for the initializer given.
 */
public final class NoSuchConstructorException extends RuntimeException {

  private static final long serialVersionUID = 1L;

  /** Default constructor. */
  public NoSuchConstructorException() {
  }

  /** Constructor allowing to set a message. */
  public NoSuchConstructorException(String message) {
    super(message);
  }

  /** Constructor allowing to set the cause */
  public NoSuchConstructorException(Throwable cause) {
    super(cause);
  }

  /** Constructor allowing to set a message and a cause. */
  public NoSuchConstructorException(String message, Throwable cause) {
    super(message, cause);
  }

}
