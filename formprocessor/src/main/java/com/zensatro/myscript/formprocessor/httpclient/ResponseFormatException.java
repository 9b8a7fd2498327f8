package com.zensatro.myscript.formprocessor.httpclient;

/**
 * The server answered, but its response does not have the expected media type or format.
 */
public class ResponseFormatException extends CommunicationException {
	
	private static final long serialVersionUID = 1L;
	
	public ResponseFormatException(String message) {
		super(message);
	}
	
	public ResponseFormatException(String message, Throwable cause) {
		super(message, cause);
	}
	
	public ResponseFormatException(Throwable cause) {
		super(cause);
	}
	
}
