package com.zensatro.myscript.engine;

import static org.junit.jupiter.api.Assertions.assertSame;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;

import org.junit.jupiter.api.Test;

class CharacterEncodingSchemeTest {

	/** Charset.getCharacterEncodingScheme maps the engine's value back with this lookup. */
	@Test
	void everySchemeIsFoundByItsValue() {
		CharacterEncodingScheme[] all = { CharacterEncodingScheme.SINGLE_BYTE, CharacterEncodingScheme.UTF_8,
				CharacterEncodingScheme.UTF_16LE, CharacterEncodingScheme.UTF_16BE };
		for (CharacterEncodingScheme ces : all) {
			assertSame(ces, TypeSafeEnum.valueOf(CharacterEncodingScheme.class, ces.getValue())[0], ces.toString());
		}
	}
}
