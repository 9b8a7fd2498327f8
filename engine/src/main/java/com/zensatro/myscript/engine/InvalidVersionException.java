package com.zensatro.myscript.engine;

/**
 * The <code>InvalidVersionException</code> is raised when the requested engine version is not supported.
 */
public final class InvalidVersionException extends RuntimeException {

  private static final long serialVersionUID = 1L;

  /** Default constructor. */
  public InvalidVersionException() {
  }

  /** Constructor allowing to set a message. */
  public InvalidVersionException(String message) {
    super(message);
  }

  /** Constructor allowing to set the cause */
  public InvalidVersionException(Throwable cause) {
    super(cause);
  }

  /** Constructor allowing to set a message and a cause. */
  public InvalidVersionException(String message, Throwable cause) {
    super(message, cause);
  }

}
