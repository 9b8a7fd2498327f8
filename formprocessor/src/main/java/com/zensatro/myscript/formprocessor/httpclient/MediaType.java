package com.zensatro.myscript.formprocessor.httpclient;

import java.util.Locale;

/**
 * Media type of a response: the bare, lower-case "type/subtype" and the charset to decode text with.
 */
final class MediaType {
	
	/**
	 * Charset of a text response that names none (the HTTP/1.1 default).
	 */
	static final String DEFAULT_CHARSET = "ISO-8859-1";
	
	private final String name;
	
	private final String charset;
	
	/**
	 * @param name "type/subtype", any case
	 * @param charset the charset parameter, or null for {@link #DEFAULT_CHARSET}
	 */
	MediaType(String name, String charset) {
		this.name = name.toLowerCase(Locale.ROOT);
		this.charset = charset != null ? charset : DEFAULT_CHARSET;
	}
	
	/**
	 * @return "type/subtype", lower case, without parameters
	 */
	String getName() {
		return name;
	}
	
	/**
	 * @return the charset, never null
	 */
	String getCharset() {
		return charset;
	}
	
}
