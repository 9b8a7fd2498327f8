package com.zensatro.myscript.engine;

/**
 * The <code>ModificationAccessDeniedException</code> is raised when an object cannot be modified in its current state.
 */
public final class ModificationAccessDeniedException extends RuntimeException {

  private static final long serialVersionUID = 1L;

  /** Default constructor. */
  public ModificationAccessDeniedException() {
  }

  /** Constructor allowing to set a message. */
  public ModificationAccessDeniedException(String message) {
    super(message);
  }

  /** Constructor allowing to set the cause */
  public ModificationAccessDeniedException(Throwable cause) {
    super(cause);
  }

  /** Constructor allowing to set a message and a cause. */
  public ModificationAccessDeniedException(String message, Throwable cause) {
    super(message, cause);
  }

}
