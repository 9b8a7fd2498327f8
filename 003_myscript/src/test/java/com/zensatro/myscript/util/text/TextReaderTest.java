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
        String[] lines = { "a", "b", "c", "", "d", "e" };
        TextReader.LineEnding[] endings = { TextReader.LineEnding.CRLF, TextReader.LineEnding.CR,
                TextReader.LineEnding.LF, TextReader.LineEnding.CR, TextReader.LineEnding.CR, null };
        for (int i = 0; i < lines.length; i++) {
            assertEquals(lines[i], reader.readLine(true));
            assertEquals(endings[i], reader.getLineEnding());
        }
        assertNull(reader.readLine(true));
    }
}
