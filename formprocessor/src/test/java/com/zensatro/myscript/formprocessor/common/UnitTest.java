/*
 * Checks Unit expressions and their conversion factors, units added with Unit.define, Measurement
 * conversion, and that units of different dimensions do not convert, even after conversions within
 * each dimension have already run both ways.
 */
package com.zensatro.myscript.formprocessor.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.zensatro.myscript.util.text.SyntaxErrorException;

import org.junit.jupiter.api.Test;

class UnitTest {

    /**
     * Returns the factor that turns a quantity in from into one in to; for example, m to cm gives
     * 100.
     */
    private static double multiplier(String from, String to) {
        return Unit.parse(from).getConvertToMultiplier(Unit.parse(to));
    }

    @Test
    void convertsUnitsAndMeasurements() {
        assertEquals(100, multiplier("m", "cm"), 1e-9);
        assertEquals(72, multiplier("in", "pt"), 1e-9);
        assertEquals(12, multiplier("pc", "pt"), 1e-9);
        // (2*3)*cm is 6 cm, so one of it is 60 mm.
        assertEquals(60, multiplier("(2*3)*cm", "mm"), 1e-9);
        // Registers px as a quarter millimetre, so px to cm is 0.25 / 10 = 0.025.
        Unit.define("px", "0.25*mm");
        assertEquals(0.025, Unit.forName("px").getConvertToMultiplier(Unit.forName("cm")), 1e-9);
        assertEquals("200.0 cm", new Measurement(2, "m").convertTo("cm").toString());
        assertFalse(Unit.parse("mm").canConvertTo(Unit.parse("s")));
    }

    @Test
    void unitsOfTwoDimensionsStayApartOnceConversionsAreCachedBothWays() {
        // Each pair is converted in both directions first, so the final check runs after those
        // conversions have already been done.
        multiplier("mm", "cm");
        multiplier("cm", "mm");
        multiplier("ms", "s");
        multiplier("s", "ms");
        assertFalse(Unit.parse("cm").canConvertTo(Unit.parse("s")));
    }

    @Test
    void rejectsWhatTheGrammarDoesNotAllow() {
        assertEquals("undefined unit foo", assertThrows(SyntaxErrorException.class, () -> Unit.parse("foo")).getMessage());
        assertThrows(SyntaxErrorException.class, () -> Unit.parse("2.5 * mm"));
        assertThrows(SyntaxErrorException.class, () -> Unit.parse("(mm"));
        // canConvertTo answers false for mm and s, while asking for the factor itself throws.
        assertThrows(IllegalArgumentException.class, () -> multiplier("mm", "s"));
    }
}
