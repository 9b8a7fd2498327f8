package com.zensatro.myscript.internal.engine;

/**
 * The <code>TypeNotConcreteException</code> is raised when an object of an abstract type is created.
 */
public final class TypeNotConcreteException extends RuntimeException {

  private static final long serialVersionUID = 1L;

  /** Default constructor. */
  public TypeNotConcreteException() {
  }

  /** Constructor allowing to set a message. */
  public TypeNotConcreteException(String message) {
    super(message);
  }

  /** Constructor allowing to set the cause */
  public TypeNotConcreteException(Throwable cause) {
    super(cause);
  }

  /** Constructor allowing to set a message and a cause. */
  public TypeNotConcreteException(String message, Throwable cause) {
    super(message, cause);
  }

}
