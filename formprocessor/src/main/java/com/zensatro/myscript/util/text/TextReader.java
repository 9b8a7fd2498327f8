package com.zensatro.myscript.util.text;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

/*
 * File to read line by line, optionally storing the characters read, and providing the line ending
 * 
 * Notes: Only basic characters are dealt with lines.
 *        The combining characters are stored but not computed.
 *        As the surrogate pairs use high code points, they are not detected.
 */
public class TextReader {
	public static final class LineEnding {
		public static final LineEnding LF = new LineEnding("\n"); //$NON-NLS-1$
		public static final LineEnding CR = new LineEnding("\r"); //$NON-NLS-1$
		public static final LineEnding CRLF = new LineEnding("\r\n"); //$NON-NLS-1$
		public static final LineEnding LINE_SEPARATOR = new LineEnding("\u2028"); //$NON-NLS-1$
		public static final LineEnding PARAGRAPH_SEPARATOR = new LineEnding("\u2029"); //$NON-NLS-1$

		@Override
		public final String toString() {
			return value;
		}

		private final String value;

		private LineEnding(String value) {
			this.value = value;
		}
	}

	private final Reader reader;
	private final StringBuilder contentStore;

	private LineEnding lineEnding;
	private int nextChar;

	public TextReader(InputStream inputStream, String encoding) {
		try {
			reader = new InputStreamReader(inputStream, encoding);
		}
		catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
		lineEnding = null;
		nextChar = -1;
		contentStore = null;
	}

	public TextReader(Reader reader) {
		this.reader = reader;
		lineEnding = null;
		nextChar = -1;
		contentStore = null;
	}

	public TextReader(InputStream inputStream, String encoding, StringBuilder contentStore) {
		try {
			reader = new InputStreamReader(inputStream, encoding);
		}
		catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
		lineEnding = null;
		nextChar = -1;
		this.contentStore = contentStore;
	}

	public TextReader(Reader reader, StringBuilder contentStore) {
		this.reader = reader;
		lineEnding = null;
		nextChar = -1;
		this.contentStore = contentStore;
	}

	/**
	 * reads the next line
	 * 
	 * @param returnNullAtEndOfFile
	 *            - if true, returns null at the end of the file. If false, returns an empty String at the end of the file.
	 */
	public final String readLine(boolean returnNullAtEndOfFile) throws IOException {
		final StringBuilder line = new StringBuilder();
		int nbChRead = 0;

		// Stays null when a line ends at end of stream without an ending.
		lineEnding = null;

		int ch;
		if (nextChar != -1) {
			// The character pushed back after a lone CR is counted, which keeps the line it starts
			// from being taken as end of file. A CR starts a second CR ending, so "\r\r" gives two
			// empty lines.
			nbChRead++;
			if (nextChar == LineEnding.CR.toString().codePointAt(0)) {
				lineEnding = LineEnding.CR;
			}
			else if (nextChar == LineEnding.LINE_SEPARATOR.toString().codePointAt(0)) {
				lineEnding = LineEnding.LINE_SEPARATOR;
				nextChar = -1;
				return line.toString();
			}
			else if (nextChar == LineEnding.PARAGRAPH_SEPARATOR.toString().codePointAt(0)) {
				lineEnding = LineEnding.PARAGRAPH_SEPARATOR;
				nextChar = -1;
				return line.toString();
			}
			else {
				line.append((char) nextChar);
			}
			nextChar = -1;
		}

		while ((ch = reader.read()) != -1) {
			if (contentStore != null) {
				contentStore.append((char) ch);
			}
			nbChRead++;

			if (lineEnding == LineEnding.CR) {
				// 1) previous char was CR
				if (ch == LineEnding.LF.toString().codePointAt(0)) {
					lineEnding = LineEnding.CRLF;
					break;
				}
				else {
					// The character after a lone CR belongs to the next line. It is kept as
					// one-character lookahead and is already in contentStore, so it must not be
					// stored again when used.
					nextChar = ch;
					break;
				}
			}
			else {
				// 1) previous char was not line ending
				if (ch == LineEnding.CR.toString().codePointAt(0)) {
					// Wait for the next character to tell CR from CRLF. If the stream ends here,
					// the ending stays CR.
					lineEnding = LineEnding.CR;
					// 1.1) this line ends
					continue;
				}
				if (ch == LineEnding.LF.toString().codePointAt(0)) {
					lineEnding = LineEnding.LF;
					// 1.2) this line ends
					break;
				}
				if (ch == LineEnding.LINE_SEPARATOR.toString().codePointAt(0)) {
					lineEnding = LineEnding.LINE_SEPARATOR;
					// 1.3) this line ends
					break;
				}
				if (ch == LineEnding.PARAGRAPH_SEPARATOR.toString().codePointAt(0)) {
					lineEnding = LineEnding.PARAGRAPH_SEPARATOR;
					// 1.4) this line ends
					break;
				}
				line.append((char) ch);
			}
		}

		// nbChRead also counts line-ending characters, so a blank line returns "" and null only
		// means nothing was read at all.
		return returnNullAtEndOfFile && nbChRead == 0 ? null : line.toString();
	}

	/**
	 * reads the next line, returns an empty String if end of file is reached
	 * 
	 * @return next line, "" if end of file reached
	 */
	public final String readLine() throws IOException {
		return readLine(false);
	}

	/**
	 * returns the line ending used with the last read line
	 * 
	 * @return line ending
	 */
	public final LineEnding getLineEnding() {
		return lineEnding;
	}

	public final int readChar() throws IOException {
		int ch;
		// Give the lookahead left by readLine first. It is not appended again, and lineEnding is
		// left unchanged.
		if (nextChar != -1) {
			ch = nextChar;
			nextChar = -1;
		}
		else {
			ch = reader.read();
			if (ch != -1 && contentStore != null) {
				contentStore.append((char) ch);
			}
		}
		return ch;
	}
}
