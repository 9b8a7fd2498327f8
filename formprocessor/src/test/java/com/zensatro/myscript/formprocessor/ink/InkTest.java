/*
 * Writes an ink with the writer factory and reads it back with the reader factory. It then checks
 * the page id, the session's source, a plain stroke and an Anoto stroke with integer channels. A
 * second test checks that the reader rejects bytes that are not ink.
 */
package com.zensatro.myscript.formprocessor.ink;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.junit.jupiter.api.Test;

class InkTest {

    @Test
    void writesAndReadsInkInBothStrokeFormats() throws IOException {
        Ink ink = new Ink();
        InkPage page = ink.newPage("1");
        InkSession session = ink.newSession(new InkSource("Acme", "Pen", "42"));
        InkStroke plain = session.createStroke();
        plain.addPoint(new float[] { 1.5f, 2.25f });
        plain.addPoint(new float[] { 3f, 4f });
        page.addStroke(plain);
        // The Anoto stroke is filled one channel at a time: addPoint returns the new point's
        // index, and each set call then writes to that point.
        InkStroke anoto = session.createStroke(StrokeFormat.ANOTO);
        int point = anoto.addPoint();
        anoto.set(DataType.X, point, 12.3f);
        anoto.set(DataType.Y, point, 4f);
        anoto.set(DataType.T, point, 1249000000123L);
        anoto.set(DataType.F, point, 64L);
        page.addStroke(anoto);

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        InkWriterFactory.newInkWriter().write(ink, bytes);
        Ink read = InkReaderFactory.newInkReader().read(new ByteArrayInputStream(bytes.toByteArray()));

        assertEquals("1", read.getPage(0).getId());
        assertEquals(new InkSource("Acme", "Pen", "42"), read.getSession(0).getInkSource());
        InkStroke readPlain = read.getPage(0).getStroke(0);
        assertEquals(2, readPlain.getPointCount());
        assertEquals(2.25f, readPlain.getYAsDecimal(0));
        InkStroke readAnoto = read.getPage(0).getStroke(1);
        assertEquals("Anoto", readAnoto.getFormat().getId());
        // X is written as 12.3 and expected back as 12.25, so the Anoto format does not keep X
        // exactly, while the plain stroke keeps 2.25.
        assertEquals(12.25f, readAnoto.getXAsDecimal(0));
        assertEquals(1249000000123L, readAnoto.getAsInteger(DataType.T, 0));
        assertEquals(64L, readAnoto.getAsInteger(DataType.F, 0));
    }

    @Test
    void rejectsDataThatIsNoInk() {
        // The reader must report these bytes with an InkFormatException and not with another
        // exception.
        byte[] notInk = "<ink/> is not the ink format".getBytes();
        assertThrows(InkFormatException.class,
                () -> InkReaderFactory.newInkReader().read(new ByteArrayInputStream(notInk)));
    }
}
