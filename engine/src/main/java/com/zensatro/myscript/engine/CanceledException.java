package com.zensatro.myscript.engine;

/**
 * The <code>CanceledException</code> is raised when a job is canceled through the {@link IProgress} given to it.
 */
public final class CanceledException extends RuntimeException {

  private static final long serialVersionUID = 1L;

  /** Default constructor. */
  public CanceledException() {
  }

  /** Constructor allowing to set a message. */
  public CanceledException(String message) {
    super(message);
  }

  /** Constructor allowing to set the cause */
  public CanceledException(Throwable cause) {
    super(cause);
  }

  /** Constructor allowing to set a message and a cause. */
  public CanceledException(String message, Throwable cause) {
    super(message, cause);
  }

}
