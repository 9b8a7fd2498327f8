/*
 * Checks that TextReader splits lines at CR, LF and CRLF and reports which ending closed each
 * line. Also checks that ParsedThrowable rebuilds the cause chain of a printed stack trace.
 */
package com.zensatro.myscript.util.text;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.IOException;
import java.io.StringReader;

import org.junit.jupiter.api.Test;

class TextReaderTest {

    @Test
    void splitsLinesAtEachLineEnding() throws IOException {
        TextReader reader = new TextReader(new StringReader("a\r\nb\rc\n\rd\re"));
        // LF followed by CR counts as two endings, so an empty line ended by CR falls between c
        // and d. The last line ends at end of input with no ending.
        String[] lines = { "a", "b", "c", "", "d", "e" };
        TextReader.LineEnding[] endings = { TextReader.LineEnding.CRLF, TextReader.LineEnding.CR,
                TextReader.LineEnding.LF, TextReader.LineEnding.CR, TextReader.LineEnding.CR, null };
        for (int i = 0; i < lines.length; i++) {
            assertEquals(lines[i], reader.readLine(true));
            assertEquals(endings[i], reader.getLineEnding());
        }
        assertNull(reader.readLine(true));
    }

    @Test
    void parsesEveryCauseOfAPrintedTrace() throws IOException {
        ParsedThrowable parsed = ParsedThrowable.parse(new StringReader("java.lang.RuntimeException: outer\n"
                + "\tat a.B.run(B.java:3)\nCaused by: java.lang.IllegalStateException: middle\n\tat a.B.call(B.java:7)\n"
                + "\t... 1 more\nCaused by: java.io.IOException: inner\n\tat a.B.open(B.java:9)\n\t... 2 more\n"));
        // Two Caused by sections give two nested causes. The innermost header splits at the colon
        // into a class name and a message.
        ParsedThrowable inner = (ParsedThrowable) parsed.getCause().getCause();
        assertEquals("java.io.IOException", inner.getClassName());
        assertEquals("inner", inner.getMessage());
    }
}
