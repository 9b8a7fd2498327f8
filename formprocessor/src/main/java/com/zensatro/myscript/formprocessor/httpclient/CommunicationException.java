package com.zensatro.myscript.formprocessor.httpclient;

/**
 * The exchange with the form processor server failed: transport error, protocol violation or an HTTP status other
 * than 200.
 */
public class CommunicationException extends RuntimeException {
	
	private static final long serialVersionUID = 1L;
	
	public CommunicationException(String message) {
		super(message);
	}
	
	public CommunicationException(String message, Throwable cause) {
		super(message, cause);
	}
	
	public CommunicationException(Throwable cause) {
		super(cause);
	}
	
}
