package com.zensatro.myscript.engine;

/**
 * The <code>PrematureEndOfDataException</code> is raised when loaded data ends before the object is complete.
 */
public final class PrematureEndOfDataException extends RuntimeException {

  private static final long serialVersionUID = 1L;

  /** Default constructor. */
  public PrematureEndOfDataException() {
  }

  /** Constructor allowing to set a message. */
  public PrematureEndOfDataException(String message) {
    super(message);
  }

  /** Constructor allowing to set the cause */
  public PrematureEndOfDataException(Throwable cause) {
    super(cause);
  }

  /** Constructor allowing to set a message and a cause. */
  public PrematureEndOfDataException(String message, Throwable cause) {
    super(message, cause);
  }

}
