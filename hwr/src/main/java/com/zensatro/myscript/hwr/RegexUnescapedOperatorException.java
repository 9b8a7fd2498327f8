package com.zensatro.myscript.hwr;

/**
 * The <code>RegexUnescapedOperatorException</code> is raised when a regular expression holds an operator character
 * that must be escaped there.
 * 
 */
public final class RegexUnescapedOperatorException extends IllegalArgumentException {

  /**
   * Fixed so serialized instances stay compatible across recompiles. The class is unchecked, like
   * the IllegalArgumentException it refines.
   */
  private static final long serialVersionUID = 1L;

  /** Default constructor. */
  public RegexUnescapedOperatorException() {
  }

  /** Constructor allowing to set a message. */
  public RegexUnescapedOperatorException(String message) {
    super(message);
  }

  /** Constructor allowing to set the cause */
  public RegexUnescapedOperatorException(Throwable cause) {
    super(cause);
  }

  /** Constructor allowing to set a message and a cause. */
  public RegexUnescapedOperatorException(String message, Throwable cause) {
    super(message, cause);
  }

}
