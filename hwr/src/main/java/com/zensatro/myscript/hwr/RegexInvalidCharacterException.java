package com.zensatro.myscript.hwr;

/**
 * The <code>RegexInvalidCharacterException</code> is raised when a regular expression holds a character it does not
 * allow.
 * 
 */
public final class RegexInvalidCharacterException extends IllegalArgumentException {

  /**
   * Fixed so serialized instances stay compatible across recompiles. The class is unchecked, like
   * the IllegalArgumentException it refines.
   */
  private static final long serialVersionUID = 1L;

  /** Default constructor. */
  public RegexInvalidCharacterException() {
  }

  /** Constructor allowing to set a message. */
  public RegexInvalidCharacterException(String message) {
    super(message);
  }

  /** Constructor allowing to set the cause */
  public RegexInvalidCharacterException(Throwable cause) {
    super(cause);
  }

  /** Constructor allowing to set a message and a cause. */
  public RegexInvalidCharacterException(String message, Throwable cause) {
    super(message, cause);
  }

}
