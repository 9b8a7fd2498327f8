package com.zensatro.myscript.engine;

/**
 * The <code>UnmatchedInputUnitException</code> is raised when an input unit is ended without a matching start.
 */
public final class UnmatchedInputUnitException extends RuntimeException {

  private static final long serialVersionUID = 1L;

  /** Default constructor. */
  public UnmatchedInputUnitException() {
  }

  /** Constructor allowing to set a message. */
  public UnmatchedInputUnitException(String message) {
    super(message);
  }

  /** Constructor allowing to set the cause */
  public UnmatchedInputUnitException(Throwable cause) {
    super(cause);
  }

  /** Constructor allowing to set a message and a cause. */
  public UnmatchedInputUnitException(String message, Throwable cause) {
    super(message, cause);
  }

}
