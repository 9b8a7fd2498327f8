package com.zensatro.myscript.formprocessor.httpclient;

/**
 * The server reported a failure ("Failure." or "Error."), or its answer contradicts the request. The cause, when
 * present, is the server's throwable as parsed from the response ({@link com.zensatro.myscript.util.text.ParsedThrowable}).
 */
public class FormProcessorException extends RuntimeException {
	
	private static final long serialVersionUID = 1L;
	
	public FormProcessorException(String message) {
		super(message);
	}
	
	public FormProcessorException(String message, Throwable cause) {
		super(message, cause);
	}
	
}
