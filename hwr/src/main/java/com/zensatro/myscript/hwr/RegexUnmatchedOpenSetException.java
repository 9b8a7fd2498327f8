package com.zensatro.myscript.hwr;

/**
 * The <code>RegexUnmatchedOpenSetException</code> is raised when a regular expression opens a set ([) that it does
 * not close.
 * 
 */
public final class RegexUnmatchedOpenSetException extends IllegalArgumentException {

  /**
   * Fixed so serialized instances stay compatible across recompiles. The class is unchecked, like
   * the IllegalArgumentException it refines.
   */
  private static final long serialVersionUID = 1L;

  /** Default constructor. */
  public RegexUnmatchedOpenSetException() {
  }

  /** Constructor allowing to set a message. */
  public RegexUnmatchedOpenSetException(String message) {
    super(message);
  }

  /** Constructor allowing to set the cause */
  public RegexUnmatchedOpenSetException(Throwable cause) {
    super(cause);
  }

  /** Constructor allowing to set a message and a cause. */
  public RegexUnmatchedOpenSetException(String message, Throwable cause) {
    super(message, cause);
  }

}
