package com.zensatro.myscript.formprocessor.ink;

import java.io.IOException;
import java.io.InputStream;

/**
 * Interface for reading a {@link Ink} instance from an I/O stream.
 */
public interface IInkReader
{
	/**
	 * Reads one {@link Ink} instance from an I/O stream.
	 * 
	 * @param inputStream The input stream to read data from.
	 * @return The new {@link Ink} instance having been read from the stream.
	 * @throws IOException The read operation encountered an I/O error.
	 * @throws InkFormatException The data read from the stream do not represent an ink.
	 */
	public Ink read( InputStream inputStream )
	throws IOException, InkFormatException;
}
