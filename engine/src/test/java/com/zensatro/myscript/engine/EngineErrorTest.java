/*
 * Feeds the engine serialized text and failing channels, checking which exception each load or
 * store raises and that a channel's own IOException is kept as the cause.
 */
package com.zensatro.myscript.engine;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.Channels;

import org.junit.jupiter.api.Test;

/** The engine's error codes come out as their exceptions, with the channel's own exception as cause. */
class EngineErrorTest extends TestEngines {

	private EngineObject load(String text) throws Exception {
		return EngineObject.load(engine, Channels.newChannel(new ByteArrayInputStream(text.getBytes("UTF-8"))));
	}

	@Test
	void unreadableDataIsRefused() {
		// Text that stops before its closing end line, or has no bytes at all, runs out of data.
		assertThrows(PrematureEndOfDataException.class, () -> load("Charset\nces UTF_8\n"));
		assertThrows(PrematureEndOfDataException.class, () -> load(""));
		// An unknown type name, an unknown key, an unknown charset name and a key that the input
		// type does not take are each refused as unsupported.
		assertThrows(UnsupportedSerializationException.class, () -> load("Alphabet\nend\n"));
		assertThrows(UnsupportedSerializationException.class, () -> load("Charset\ncolour red\nend\n"));
		assertThrows(UnsupportedSerializationException.class, () -> load("Charset\nccs CodedCharacterSet\nname no-such-charset\nend\nend\n"));
		assertThrows(UnsupportedSerializationException.class, () -> load("LongUnstructuredInput\nstroke 1 2 3\nend\n"));
	}

	@Test
	void channelFailuresBecomeIOFailures() {
		IOException gone = new IOException("disk gone");
		// Every read throws the same IOException, and assertSame checks that this very object, not
		// a copy, comes out as the cause.
		IOFailureException read = assertThrows(IOFailureException.class, () -> EngineObject.load(engine, Channels.newChannel(new InputStream() {
			public int read() throws IOException {
				throw gone;
			}
		})));
		assertSame(gone, read.getCause());
		IOFailureException write = assertThrows(IOFailureException.class, () -> Charset.create(engine).store(Channels.newChannel(new OutputStream() {
			public void write(int b) throws IOException {
				throw gone;
			}
		})));
		assertSame(gone, write.getCause());
	}
}
