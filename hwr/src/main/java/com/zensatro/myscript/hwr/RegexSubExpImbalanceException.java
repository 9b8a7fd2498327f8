package com.zensatro.myscript.hwr;

/**
 * The <code>RegexSubExpImbalanceException</code> is raised when the parentheses of a regular expression do not
 * balance.
 * 
 */
public final class RegexSubExpImbalanceException extends IllegalArgumentException {

  /**
   * Fixed so serialized instances stay compatible across recompiles. The class is unchecked, like
   * the IllegalArgumentException it refines.
   */
  private static final long serialVersionUID = 1L;

  /** Default constructor. */
  public RegexSubExpImbalanceException() {
  }

  /** Constructor allowing to set a message. */
  public RegexSubExpImbalanceException(String message) {
    super(message);
  }

  /** Constructor allowing to set the cause */
  public RegexSubExpImbalanceException(Throwable cause) {
    super(cause);
  }

  /** Constructor allowing to set a message and a cause. */
  public RegexSubExpImbalanceException(String message, Throwable cause) {
    super(message, cause);
  }

}
