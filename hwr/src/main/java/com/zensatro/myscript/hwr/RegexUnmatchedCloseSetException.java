package com.zensatro.myscript.hwr;

/**
 * The <code>RegexUnmatchedCloseSetException</code> is raised when a regular expression closes a set (]) that it did
 * not open.
 * 
 */
public final class RegexUnmatchedCloseSetException extends IllegalArgumentException {

  /**
   * Fixed so serialized instances stay compatible across recompiles. The class is unchecked, like
   * the IllegalArgumentException it refines.
   */
  private static final long serialVersionUID = 1L;

  /** Default constructor. */
  public RegexUnmatchedCloseSetException() {
  }

  /** Constructor allowing to set a message. */
  public RegexUnmatchedCloseSetException(String message) {
    super(message);
  }

  /** Constructor allowing to set the cause */
  public RegexUnmatchedCloseSetException(Throwable cause) {
    super(cause);
  }

  /** Constructor allowing to set a message and a cause. */
  public RegexUnmatchedCloseSetException(String message, Throwable cause) {
    super(message, cause);
  }

}
