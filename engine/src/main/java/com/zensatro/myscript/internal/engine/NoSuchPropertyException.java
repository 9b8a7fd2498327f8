package com.zensatro.myscript.internal.engine;

/**
 * The <code>NoSuchPropertyException</code> is raised when a property id is unknown for the type or object.
 */
public final class NoSuchPropertyException extends RuntimeException {

  private static final long serialVersionUID = 1L;

  /** Default constructor. */
  public NoSuchPropertyException() {
  }

  /** Constructor allowing to set a message. */
  public NoSuchPropertyException(String message) {
    super(message);
  }

  /** Constructor allowing to set the cause */
  public NoSuchPropertyException(Throwable cause) {
    super(cause);
  }

  /** Constructor allowing to set a message and a cause. */
  public NoSuchPropertyException(String message, Throwable cause) {
    super(message, cause);
  }

}
