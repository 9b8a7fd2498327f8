package com.zensatro.myscript.internal.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;

import org.junit.jupiter.api.Test;

class VO_ENGINE_ITest {

	/** Library refuses interface id 0; ids 100 and up belong to the other services. */
	@Test
	void interfaceIdsAreUniqueAndBetween1And99() throws Exception {
		for (Field field : VO_ENGINE_I.class.getFields()) {
			int value = ((VO_ENGINE_I) field.get(null)).getValue();
			assertTrue(value >= 1 && value <= 99, field.getName() + " = " + value);
			assertEquals(1, TypeSafeEnum.valueOf(VO_ENGINE_I.class, value).length, field.getName() + " shares its id");
		}
	}
}
