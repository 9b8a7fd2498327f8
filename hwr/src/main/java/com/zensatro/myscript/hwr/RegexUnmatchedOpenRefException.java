package com.zensatro.myscript.hwr;

/**
 * The <code>RegexUnmatchedOpenRefException</code> is raised when a regular expression opens a reference ({) that it
 * does not close.
 * 
 */
public final class RegexUnmatchedOpenRefException extends IllegalArgumentException {

  /**
   * Fixed so serialized instances stay compatible across recompiles. The class is unchecked, like
   * the IllegalArgumentException it refines.
   */
  private static final long serialVersionUID = 1L;

  /** Default constructor. */
  public RegexUnmatchedOpenRefException() {
  }

  /** Constructor allowing to set a message. */
  public RegexUnmatchedOpenRefException(String message) {
    super(message);
  }

  /** Constructor allowing to set the cause */
  public RegexUnmatchedOpenRefException(Throwable cause) {
    super(cause);
  }

  /** Constructor allowing to set a message and a cause. */
  public RegexUnmatchedOpenRefException(String message, Throwable cause) {
    super(message, cause);
  }

}
