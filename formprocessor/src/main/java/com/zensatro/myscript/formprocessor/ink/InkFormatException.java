/*
 * Unchecked exception raised when serialized ink cannot be decoded, such as an unknown format tag
 * or a negative length.
 */
package com.zensatro.myscript.formprocessor.ink;

public class InkFormatException extends RuntimeException
{
	private static final long serialVersionUID = 1L;

	public InkFormatException( String message )
	{
		super( message );
	}

	public InkFormatException( String message, Throwable cause )
	{
		super( message, cause );
	}
}
