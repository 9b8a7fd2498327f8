package com.zensatro.myscript.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class VersionTest {

	/** Engine binary-searches the values of its supported versions, kept in version order. */
	@Test
	void valuesOrderAsVersionsAndRoundTrip() {
		int[] values = { new Version(4, 0).getValue(), new Version(4, 1, 0).getValue(), new Version(4, 2).getValue(),
				new Version(4, 2, 1).getValue(), new Version(4, 10, 0).getValue(), new Version(5, 0, 0).getValue() };
		for (int i = 1; i < values.length; i++) {
			assertTrue(values[i - 1] < values[i], "version " + i + " out of order");
		}
		assertEquals(new Version(4, 2, 0).getValue(), values[2]);
		assertEquals(values[3], new Version(values[3]).getValue());
	}

	@Test
	void partsOutOfRangeAreRefused() {
		assertThrows(IllegalArgumentException.class, () -> new Version(-1, 0));
		assertThrows(IllegalArgumentException.class, () -> new Version(4, 256, 0));
		assertThrows(IllegalArgumentException.class, () -> new Version(-1));
	}
}
