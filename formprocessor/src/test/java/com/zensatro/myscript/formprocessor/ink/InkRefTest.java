/*
 * Checks that InkRef text references pick strokes and point spans out of an Ink. It checks them
 * against a real ink and also as bare syntax through valueOf. A shared helper builds a fixed ink,
 * so every index in a reference points at a known point.
 */
package com.zensatro.myscript.formprocessor.ink;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class InkRefTest {

    /**
     * Builds one page of three strokes with four points each, so stroke i holds points (i, 0) to
     * (i, 3) and a point's y equals its index.
     */
    private static Ink inkOfThreeStrokes() {
        Ink ink = new Ink();
        InkPage page = ink.newPage("1");
        InkSession session = ink.newSession();
        for (int i = 0; i < 3; i++) {
            InkStroke stroke = session.createStroke();
            for (int j = 0; j < 4; j++)
                stroke.addPoint(new float[] { i, j });
            page.addStroke(stroke);
        }
        return ink;
    }

    @Test
    void refersToStrokesAndPoints() {
        Ink ink = inkOfThreeStrokes();
        InkRef fromPoint = new InkRef(ink, "0:1");
        // A start point with no end runs to the stroke's last point, here points 1 to 3, giving
        // three points.
        assertEquals(1, fromPoint.getStrokeRef(0).getFirstPointIndex());
        assertEquals(3, fromPoint.getStrokeRef(0).getLastPointIndex());
        assertEquals(3, fromPoint.getStroke(0).getPointCount());

        InkRef range = new InkRef(ink, "0:2-2:1");
        assertEquals(3, range.getStrokeCount());
        assertEquals("0:2-2:1", range.toString());
        assertEquals(1.0f, range.getStroke(2).getYAsDecimal(1));

        StrokeRef part = new InkRef(ink, "1:1-1:2").getStrokeRef(0);
        assertEquals(part, new InkRef(ink, part.toString()).getStrokeRef(0));
    }

    @Test
    void readsTheReferenceSyntax() {
        // Stroke 1, strokes 3 to 5 and strokes 7 to 8 make six strokes in all.
        assertEquals(6, InkRef.valueOf("1,3-5,7:2-8:1").getStrokeCount());
        assertEquals("1,3-5", InkRef.valueOf("1,3,4-5").toString());
        assertThrows(IllegalArgumentException.class, () -> InkRef.valueOf("1;2"));
        assertThrows(IllegalArgumentException.class, () -> InkRef.valueOf("a"));
        // The helper's ink has only strokes 0 to 2, so stroke 5 is out of range.
        assertThrows(IllegalArgumentException.class, () -> new InkRef(inkOfThreeStrokes(), "5"));
    }
}
