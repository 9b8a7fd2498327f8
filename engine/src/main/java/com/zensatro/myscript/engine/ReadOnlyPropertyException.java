package com.zensatro.myscript.engine;

/**
 * The <code>ReadOnlyPropertyException</code> is raised when a read-only property is set.
 */
public final class ReadOnlyPropertyException extends RuntimeException {

  private static final long serialVersionUID = 1L;

  /** Default constructor. */
  public ReadOnlyPropertyException() {
  }

  /** Constructor allowing to set a message. */
  public ReadOnlyPropertyException(String message) {
    super(message);
  }

  /** Constructor allowing to set the cause */
  public ReadOnlyPropertyException(Throwable cause) {
    super(cause);
  }

  /** Constructor allowing to set a message and a cause. */
  public ReadOnlyPropertyException(String message, Throwable cause) {
    super(message, cause);
  }

}
