package com.zensatro.myscript.hwr;

/**
 * The <code>RegexUnmatchedCloseRefException</code> is raised when a regular expression closes a reference (}) that it
 * did not open.
 * 
 */
public final class RegexUnmatchedCloseRefException extends IllegalArgumentException {

  /**
   * Fixed so serialized instances stay compatible across recompiles. The class is unchecked, like
   * the IllegalArgumentException it refines.
   */
  private static final long serialVersionUID = 1L;

  /** Default constructor. */
  public RegexUnmatchedCloseRefException() {
  }

  /** Constructor allowing to set a message. */
  public RegexUnmatchedCloseRefException(String message) {
    super(message);
  }

  /** Constructor allowing to set the cause */
  public RegexUnmatchedCloseRefException(Throwable cause) {
    super(cause);
  }

  /** Constructor allowing to set a message and a cause. */
  public RegexUnmatchedCloseRefException(String message, Throwable cause) {
    super(message, cause);
  }

}
