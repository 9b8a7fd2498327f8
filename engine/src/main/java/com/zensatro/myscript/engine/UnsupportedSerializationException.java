package com.zensatro.myscript.engine;

/**
 * The <code>UnsupportedSerializationException</code> is raised when an object cannot be stored the way it is asked to be.
 */
public final class UnsupportedSerializationException extends RuntimeException {

  private static final long serialVersionUID = 1L;

  /** Default constructor. */
  public UnsupportedSerializationException() {
  }

  /** Constructor allowing to set a message. */
  public UnsupportedSerializationException(String message) {
    super(message);
  }

  /** Constructor allowing to set the cause */
  public UnsupportedSerializationException(Throwable cause) {
    super(cause);
  }

  /** Constructor allowing to set a message and a cause. */
  public UnsupportedSerializationException(String message, Throwable cause) {
    super(message, cause);
  }

}
