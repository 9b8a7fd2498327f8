/*
 * Tests that float and int, structured and unstructured inputs keep their resolution, guides,
 * strokes, input units and strings. Each test compares the text the engine stores for an input
 * with an expected string. That text opens with the type name and lists the settings. It then
 * gives one line per unit, stroke or string, and closes with "end".
 */
package com.zensatro.myscript.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class InputTest extends TestEngines {

	/** Float structured input with guides, every stroke form, input units and strings; then clear. */
	@Test
	void floatStructuredInputKeepsWhatItIsGiven() throws Exception {
		FloatStructuredInput input = FloatStructuredInput.create(engine);
		input.setCoordinateResolution(96);
		input.setGuideBox(10, 20, 100, 50);
		input.setMultipleGuideLines(3, 40, 30, 10);
		input.setHandwritingRecommendations(HandwritingRecommendations.NONE);
		input.startInputUnit(InputUnit.SINGLE_LINE_TEXT);
		input.addStroke(new float[] { 1, 2 }, new float[] { 3, 4.5f });
		// Offset form: x from index 1 gives 5, 6, and y from index 1 gives 7, 8, with count 2, so
		// the points are (5,7) and (6,8).
		input.addStroke(new float[] { 9, 5, 6 }, 1, new float[] { 9, 7, 8 }, 1, 2);
		// Offset and stride form: x {0,1,0,2} from 1 by 2 gives 1, 2, and y {3,0,4} from 0 by 2
		// gives 3, 4, so the stored stroke is "1.0 3.0 2.0 4.0".
		input.addStroke(new float[] { 0, 1, 0, 2 }, 1, 2, new float[] { 3, 0, 4 }, 0, 2, 2);
		input.addStroke(new IFloatStroke() {
			public int getPointCount() { return 1; }
			public float getX(int i) { return 7; }
			public float getY(int i) { return 8; }
		});
		input.addString("h\u00e9");
		// Strings added after the unit ends are stored under "unit none".
		input.endInputUnit(InputUnit.SINGLE_LINE_TEXT);
		Charset latin1 = Charset.create(engine, null, CharacterEncodingScheme.SINGLE_BYTE, '?');
		input.addString(latin1, new byte[] { 'o', (byte) 0xF9 });
		String guides = "FloatStructuredInput\nresolution 96.0\nbox 10.0 20.0 100.0 50.0\nlines 3.0 40.0 30.0 10.0\n";
		assertEquals(guides + "unit SINGLE_LINE_TEXT\nstroke 1.0 3.0 2.0 4.5\nstroke 5.0 7.0 6.0 8.0\n"
				+ "stroke 1.0 3.0 2.0 4.0\nstroke 7.0 8.0\nstring h\u00e9\nunit none\nstring o\u00f9\nend\n", stored(input));

		input.setGuideLines(50, 12, 20, 6);
		// clear(false) drops units, strokes and strings but keeps resolution, box and lines.
		input.clear(false);
		assertEquals(guides.replace("lines 3.0 40.0 30.0 10.0", "lines 1.0 50.0 0.0 12.0 20.0 6.0") + "end\n", stored(input));
	}

	/** The three other inputs take the same calls, the int ones in whole coordinates. */
	@Test
	void intAndUnstructuredInputsKeepTheirStrokes() throws Exception {
		IntStructuredInput structured = IntStructuredInput.create(engine);
		structured.setGuideLines(40, 10);
		structured.startInputUnit(InputUnit.CHAR);
		structured.addStroke(new int[] { -3, 70000 }, new int[] { 5, 6 });
		// The int structured input stores under the name LongStructuredInput, and 70000 comes back
		// whole. The CHAR unit is never ended, and the text carries "open 0" before "end".
		assertEquals("LongStructuredInput\nlines 1 40 0 10\nunit CHAR\nstroke -3 5 70000 6\nopen 0\nend\n", stored(structured));

		IntUnstructuredInput ints = IntUnstructuredInput.create(engine);
		ints.setCoordinateResolution(300);
		ints.addStroke(new int[] { 1, 2 }, new int[] { 3, 4 });
		ints.addStroke(new int[] { 5 }, new int[] { 6 });
		// No unit is started, so both strokes fall under "unit none".
		assertEquals("LongUnstructuredInput\nresolution 300\nunit none\nstroke 1 3 2 4\nstroke 5 6\nend\n", stored(ints));

		FloatUnstructuredInput floats = FloatUnstructuredInput.create(engine);
		floats.setGuideLines(20.5f);
		floats.addStroke(new float[] { 0.25f }, new float[] { 1e-3f });
		assertEquals("FloatUnstructuredInput\nlines 1.0 20.5 0.0\nunit none\nstroke 0.25 0.001\nend\n", stored(floats));
		floats.clear(true);
		assertEquals("FloatUnstructuredInput\nlines 1.0 20.5 0.0\nend\n", stored(floats));
	}

	/** An input unit ends only as the last one started, of the same kind. */
	@Test
	void inputUnitsEndInTheOrderTheyStarted() throws Exception {
		FloatStructuredInput input = FloatStructuredInput.create(engine);
		// Ending a unit when none is open fails.
		assertThrows(UnmatchedInputUnitException.class, () -> input.endInputUnit(InputUnit.CHAR));
		input.startInputUnit(InputUnit.MULTI_LINE_TEXT);
		input.startInputUnit(InputUnit.SINGLE_LINE_TEXT);
		input.addString("a");
		// Units nest, so only the innermost open unit may end, and only as the same kind.
		assertThrows(UnmatchedInputUnitException.class, () -> input.endInputUnit(InputUnit.MULTI_LINE_TEXT));
		input.endInputUnit(InputUnit.SINGLE_LINE_TEXT);
		input.addString("b");
		input.endInputUnit(InputUnit.MULTI_LINE_TEXT);
		assertThrows(UnmatchedInputUnitException.class, () -> input.endInputUnit(InputUnit.MULTI_LINE_TEXT));
		// The stored text groups strings by unit: the outer unit's "b" comes first, then the inner
		// unit with "a", whatever order they were added in.
		assertEquals("FloatStructuredInput\nunit MULTI_LINE_TEXT\nstring b\nunit SINGLE_LINE_TEXT\nstring a\nend\n", stored(input));
	}
}
