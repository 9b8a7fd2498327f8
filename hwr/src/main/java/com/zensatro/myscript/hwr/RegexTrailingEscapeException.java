package com.zensatro.myscript.hwr;

/**
 * The <code>RegexTrailingEscapeException</code> is raised when a regular expression ends with an escape character.
 * 
 */
public final class RegexTrailingEscapeException extends IllegalArgumentException {

  /**
   * Fixed so serialized instances stay compatible across recompiles. The class is unchecked, like
   * the IllegalArgumentException it refines.
   */
  private static final long serialVersionUID = 1L;

  /** Default constructor. */
  public RegexTrailingEscapeException() {
  }

  /** Constructor allowing to set a message. */
  public RegexTrailingEscapeException(String message) {
    super(message);
  }

  /** Constructor allowing to set the cause */
  public RegexTrailingEscapeException(Throwable cause) {
    super(cause);
  }

  /** Constructor allowing to set a message and a cause. */
  public RegexTrailingEscapeException(String message, Throwable cause) {
    super(message, cause);
  }

}
