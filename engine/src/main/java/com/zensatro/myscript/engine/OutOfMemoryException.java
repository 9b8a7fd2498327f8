package com.zensatro.myscript.engine;

/**
 * The <code>OutOfMemoryException</code> is raised when the engine runs out of memory.
 */
public final class OutOfMemoryException extends RuntimeException {

  private static final long serialVersionUID = 1L;

  /** Default constructor. */
  public OutOfMemoryException() {
  }

  /** Constructor allowing to set a message. */
  public OutOfMemoryException(String message) {
    super(message);
  }

  /** Constructor allowing to set the cause */
  public OutOfMemoryException(Throwable cause) {
    super(cause);
  }

  /** Constructor allowing to set a message and a cause. */
  public OutOfMemoryException(String message, Throwable cause) {
    super(message, cause);
  }

}
