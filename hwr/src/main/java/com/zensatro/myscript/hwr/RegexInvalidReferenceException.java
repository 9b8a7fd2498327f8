package com.zensatro.myscript.hwr;

/**
 * The <code>RegexInvalidReferenceException</code> is raised when a regular expression refers to a name that is neither
 * a defined regular expression nor an imported vocabulary.
 * 
 */
public final class RegexInvalidReferenceException extends IllegalArgumentException {

  /**
   * Fixed so serialized instances stay compatible across recompiles. The class is unchecked, like
   * the IllegalArgumentException it refines.
   */
  private static final long serialVersionUID = 1L;

  /** Default constructor. */
  public RegexInvalidReferenceException() {
  }

  /** Constructor allowing to set a message. */
  public RegexInvalidReferenceException(String message) {
    super(message);
  }

  /** Constructor allowing to set the cause */
  public RegexInvalidReferenceException(Throwable cause) {
    super(cause);
  }

  /** Constructor allowing to set a message and a cause. */
  public RegexInvalidReferenceException(String message, Throwable cause) {
    super(message, cause);
  }

}
