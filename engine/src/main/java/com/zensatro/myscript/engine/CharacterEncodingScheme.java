package com.zensatro.myscript.engine;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;

/**
 * How a {@link Charset} turns the characters of its coded character set into bytes. The engine
 * reports a charset's scheme by value, so the values must stay unique.
 */
public final class CharacterEncodingScheme extends TypeSafeEnum
{
	/** One byte per character. */
	public static final CharacterEncodingScheme SINGLE_BYTE = new CharacterEncodingScheme();
	/** UTF-8: one to four bytes per character. */
	public static final CharacterEncodingScheme UTF_8 = new CharacterEncodingScheme();
	/** UTF-16, little-endian. */
	public static final CharacterEncodingScheme UTF_16LE = new CharacterEncodingScheme();
	/** UTF-16, big-endian. */
	public static final CharacterEncodingScheme UTF_16BE = new CharacterEncodingScheme();

	private CharacterEncodingScheme() {
	}

	private static final long serialVersionUID = 1L;
}
