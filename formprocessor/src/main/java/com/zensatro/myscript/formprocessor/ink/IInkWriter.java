package com.zensatro.myscript.formprocessor.ink;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Interface for writing {@link Ink} instances to an output stream.
 */
public interface IInkWriter
{
	/**
	 * Writes one {@link Ink} instance to an I/O stream.<br>
	 * 
	 * @param ink The {@link Ink} instance to write to the output stream.
	 * @param outputStream The output stream to write the data to.
	 * @throws IOException The write operation encountered an I/O error.
	 */
	public void write( Ink ink, OutputStream outputStream )
	throws IOException;
}
