package com.zensatro.myscript.engine;

/**
 * The <code>InvalidCertificateException</code> is raised when the engine refuses the certificate given to create it.
 */
public final class InvalidCertificateException extends RuntimeException {

  private static final long serialVersionUID = 1L;

  /** Default constructor. */
  public InvalidCertificateException() {
  }

  /** Constructor allowing to set a message. */
  public InvalidCertificateException(String message) {
    super(message);
  }

  /** Constructor allowing to set the cause */
  public InvalidCertificateException(Throwable cause) {
    super(cause);
  }

  /** Constructor allowing to set a message and a cause. */
  public InvalidCertificateException(String message, Throwable cause) {
    super(message, cause);
  }

}
