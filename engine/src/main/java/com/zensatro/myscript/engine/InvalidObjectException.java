package com.zensatro.myscript.engine;

/**
 * The <code>InvalidObjectException</code> is raised when an object is not valid for an operation: it lacks the interface,
 * belongs to another engine or is not attached where it should be.
 */
public final class InvalidObjectException extends RuntimeException {

  private static final long serialVersionUID = 1L;

  /** Default constructor. */
  public InvalidObjectException() {
  }

  /** Constructor allowing to set a message. */
  public InvalidObjectException(String message) {
    super(message);
  }

  /** Constructor allowing to set the cause */
  public InvalidObjectException(Throwable cause) {
    super(cause);
  }

  /** Constructor allowing to set a message and a cause. */
  public InvalidObjectException(String message, Throwable cause) {
    super(message, cause);
  }

}
