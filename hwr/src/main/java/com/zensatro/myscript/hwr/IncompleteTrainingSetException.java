package com.zensatro.myscript.hwr;

/**
 * The <code>IncompleteTrainingSetException</code> is raised whenever not all the requirements for an alphabet training
 * have been satisfied.
 * 
 */
public final class IncompleteTrainingSetException extends RuntimeException {

  /**
   * Fixed so serialized instances stay compatible across recompiles. The class is unchecked, so
   * callers are not forced to catch it.
   */
  private static final long serialVersionUID = 1L;

  /** Default constructor. */
  public IncompleteTrainingSetException() {
  }

  /** Constructor allowing to set a message. */
  public IncompleteTrainingSetException(String message) {
    super(message);
  }

  /** Constructor allowing to set the cause */
  public IncompleteTrainingSetException(Throwable cause) {
    super(cause);
  }

  /** Constructor allowing to set a message and a cause. */
  public IncompleteTrainingSetException(String message, Throwable cause) {
    super(message, cause);
  }

}
