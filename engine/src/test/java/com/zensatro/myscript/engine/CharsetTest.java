/*
 * Tests charsets against the engine from TestEngines: creating them with and without a coded
 * character set, reading and changing their scheme and default character, adding a mapping, and
 * converting bytes from one charset to another.
 */
package com.zensatro.myscript.engine;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.channels.Channels;

import org.junit.jupiter.api.Test;

class CharsetTest extends TestEngines {

	/**
	 * Loads a serialized charset from a resource beside Engine, only to borrow its windows-1252
	 * coded character set.
	 */
	private Charset windows1252() {
		return (Charset) EngineObject.load(engine, Channels.newChannel(Engine.class.getResourceAsStream("windows-1252.charset")));
	}

	/** Create, read and change a charset, then convert with it. */
	@Test
	void createChangeAndConvert() throws Exception {
		Charset utf8 = Charset.create(engine);
		assertSame(CharacterEncodingScheme.UTF_8, utf8.getCharacterEncodingScheme());
		assertNull(utf8.getCodedCharacterSet());

		CodedCharacterSet cp1252 = windows1252().getCodedCharacterSet();
		assertNotNull(cp1252);
		Charset latin = Charset.create(engine, cp1252, CharacterEncodingScheme.SINGLE_BYTE, '?');
		assertEquals('?', latin.getDefaultCharacter());
		latin.setDefaultCharacter('*');
		latin.addMapping('#', 0x2116); // № has no code in windows-1252: '#' stands for it
		// U+2116 becomes '#' through the mapping, while U+2713 has neither a code nor a mapping
		// and so becomes the default character, now '*' rather than '?'.
		assertArrayEquals("Gr\u00f6\u00dfe \u20ac # *".getBytes("windows-1252"), utf8.convert(latin, "Gr\u00f6\u00dfe \u20ac \u2116 \u2713".getBytes("UTF-8")));
		// Back the other way, '#' yields U+2116 and byte 0x80, the euro sign in windows-1252,
		// yields U+20AC.
		assertArrayEquals("\u2116\u20ac".getBytes("UTF-8"), latin.convert(utf8, new byte[] { '#', (byte) 0x80 }));

		for (CharacterEncodingScheme ces : new CharacterEncodingScheme[] { CharacterEncodingScheme.UTF_16BE,
				CharacterEncodingScheme.UTF_16LE, CharacterEncodingScheme.SINGLE_BYTE, CharacterEncodingScheme.UTF_8 }) {
			latin.setCharacterEncodingScheme(ces);
			assertSame(ces, latin.getCharacterEncodingScheme());
		}
		assertThrows(IllegalArgumentException.class, () -> latin.setDefaultCharacter(-2));
	}

	/** Output strings are read in two passes: the first gives the size, whichever way it changes. */
	@Test
	void convertGivesExactlyTheEncodedBytes() throws Exception {
		Charset utf8 = Charset.create(engine);
		Charset utf16 = Charset.create(engine, null, CharacterEncodingScheme.UTF_16BE, 0xFFFD);
		Charset latin1 = Charset.create(engine, null, CharacterEncodingScheme.SINGLE_BYTE, '?');
		String text = "a\u00e9\u20ac\ud83d\ude00";
		assertArrayEquals(text.getBytes("UTF-16BE"), utf8.convert(utf16, text.getBytes("UTF-8")));
		assertArrayEquals(text.getBytes("UTF-8"), utf16.convert(utf8, text.getBytes("UTF-16BE")));
		// Without a coded character set the single-byte charset keeps 'a' and U+00E9 but turns the
		// euro sign and the emoji into one '?' each, the surrogate pair counting as a single
		// character.
		assertArrayEquals("a\u00e9??".getBytes("ISO-8859-1"), utf16.convert(latin1, text.getBytes("UTF-16BE")));
		assertArrayEquals(new byte[] { 0 }, utf8.convert(latin1, new byte[0]));
	}
}
