package com.zensatro.myscript.formprocessor.httpclient;

import com.zensatro.myscript.util.text.ParsedThrowable;
import com.zensatro.myscript.util.text.TextReader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HeaderElement;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.NameValuePair;

/**
 * Request and response helpers shared by FormManager, Admin and ResultManager.
 */
final class HttpUtils {
	
	private HttpUtils() {
	}
	
	static NameValuePair[] toNameValuePair(NamedValue[] namedValues) {
		NameValuePair[] pairs = new NameValuePair[namedValues.length];
		for (int i = 0; i < namedValues.length; i++) {
			pairs[i] = namedValues[i].toNameValuePair();
		}
		return pairs;
	}
	
	/**
	 * @return the response body, or an empty stream when the response has none (never null, callers close it)
	 */
	static InputStream getResponseBodyStream(HttpMethod method) throws IOException {
		InputStream inputStream = method.getResponseBodyAsStream();
		return inputStream != null ? inputStream : new ByteArrayInputStream(new byte[0]);
	}
	
	/**
	 * @return the response's media type, or null when it has no Content-Type header
	 */
	static MediaType getContentType(HttpMethod method) {
		Header header = method.getResponseHeader("Content-Type");
		if (header == null || header.getElements().length == 0) {
			return null;
		}
		HeaderElement element = header.getElements()[0];
		NameValuePair charset = element.getParameterByName("charset");
		return new MediaType(element.getName(), charset != null ? charset.getValue() : null);
	}
	
	/**
	 * Parses a simple text response, the plain-text answer of reserveFormID, defineForm, updateForm, getThresholds
	 * and setThresholds, and the error answer of the other functions. It follows the append-ink response's conventions
	 * (lines end in LF):
	 * <pre>
	 * Successful.
	 * 
	 * ---------------- PARSE HINTS
	 * ^         ^
	 * formID    F1
	 * formName  My form
	 * </pre>
	 * The hints line holds only '^' and spaces, starting with '^'; its second '^' is the column where each value
	 * starts. Each following line, up to an empty line or the end, is a name (trimmed) padded up to that column, then
	 * the value (the rest of the line, as it is). No line gives an empty array. A failure that the server reports is
	 * answered with status 200 and:
	 * <pre>
	 * Failure.            (or Error.)
	 * 
	 * java.lang.IllegalStateException: message
	 * 	at pkg.Class.method(Class.java:12)
	 * Caused by: ...
	 * </pre>
	 * Any other status (such as 409 when reserveFormID finds the name or ID taken) ends in CommunicationException.
	 * 
	 * @param contentType text/plain, or null (then decoded as ISO-8859-1)
	 * @return the values, typed by {@link NamedValue#create(String, String)}
	 * @throws FormProcessorException on "Failure." or "Error.", with the server's parsed throwable as cause
	 * @throws ResponseFormatException on another media type or a malformed response
	 */
	static NamedValue[] parseSimpleTextResponse(InputStream inputStream, MediaType contentType) throws IOException {
		if (contentType != null && !contentType.getName().equals("text/plain")) {
			throw new ResponseFormatException("invalid media type " + contentType.getName() + ", expected text/plain");
		}
		TextReader textReader = new TextReader(inputStream,
		        contentType != null ? contentType.getCharset() : MediaType.DEFAULT_CHARSET);
		String statusLine = textReader.readLine();
		if (statusLine.equals("Failure.") || statusLine.equals("Error.")) {
			// empty line:
			textReader.readLine();
			throw new FormProcessorException(statusLine, ParsedThrowable.parse(textReader));
		}
		if (!statusLine.equals("Successful.")) {
			throw new ResponseFormatException("unrecognized response format");
		}
		// empty line:
		textReader.readLine();
		if (!textReader.readLine().equals("---------------- PARSE HINTS")) {
			throw new ResponseFormatException("unrecognized response format");
		}
		String hints = textReader.readLine();
		int valueColumn = hints.indexOf('^', 1);
		if (!hints.startsWith("^") || valueColumn == -1 || hints.replaceAll("\\^ *", "").length() != 0) {
			throw new ResponseFormatException("unrecognized response format");
		}
		List<NamedValue> values = new ArrayList<NamedValue>();
		String line;
		while ((line = textReader.readLine(true)) != null && line.length() != 0) {
			if (line.length() < valueColumn) {
				throw new ResponseFormatException("unrecognized response format");
			}
			values.add(NamedValue.create(line.substring(0, valueColumn).trim(), line.substring(valueColumn)));
		}
		return values.toArray(new NamedValue[values.size()]);
	}
	
}
