package com.zensatro.myscript.hwr;

/**
 * The <code>MissingAlphabetKnowledgeException</code> is raised when a recognition, an indexing or a training is started
 * with no alphabet knowledge attached.
 * 
 */
public final class MissingAlphabetKnowledgeException extends RuntimeException {

  /**
   * Fixed so serialized instances stay compatible across recompiles. The class is unchecked, so
   * callers are not forced to catch it.
   */
  private static final long serialVersionUID = 1L;

  /** Default constructor. */
  public MissingAlphabetKnowledgeException() {
  }

  /** Constructor allowing to set a message. */
  public MissingAlphabetKnowledgeException(String message) {
    super(message);
  }

  /** Constructor allowing to set the cause */
  public MissingAlphabetKnowledgeException(Throwable cause) {
    super(cause);
  }

  /** Constructor allowing to set a message and a cause. */
  public MissingAlphabetKnowledgeException(String message, Throwable cause) {
    super(message, cause);
  }

}
