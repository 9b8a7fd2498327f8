/*
 * Tests how engine objects are stored to and loaded from paths and byte channels, and how clones,
 * disposal and reference counts work together. Each test runs against the engine that TestEngines
 * opens before it and disposes of after it. The load helper reads a charset resource bundled
 * beside the Engine class, and stored compares objects by the text the engine writes for them.
 */
package com.zensatro.myscript.engine;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.nio.channels.Channels;
import java.nio.channels.NonWritableChannelException;
import java.nio.channels.ReadableByteChannel;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EngineObjectTest extends TestEngines {

	/**
	 * Reads a resource relative to the Engine class. getResourceAsStream gives null for an absent
	 * name, so a misspelt resource fails in Channels.newChannel before the engine sees it.
	 */
	private EngineObject load(String resource) {
		return EngineObject.load(engine, Channels.newChannel(Engine.class.getResourceAsStream(resource)));
	}

	/** Store to a path and load it back, as the same kind of object with the same content. */
	@Test
	void storeToAPathAndLoadIt(@TempDir Path directory) throws Exception {
		// A charset with no coded character set (null), the UTF-16LE scheme and 'x' as default
		// character. The mapping from 'a' to 'b' is what the round trip must keep.
		Charset charset = Charset.create(engine, null, CharacterEncodingScheme.UTF_16LE, 'x');
		charset.addMapping('a', 'b');
		String path = directory.resolve("charset").toString();
		charset.store(path, StoringOptions.DEFAULT);
		// Loading from a path makes a new object, so isSame is false while the scheme, default
		// character and mapping still match.
		Charset loaded = (Charset) EngineObject.load(engine, path);
		assertFalse(loaded.isSame(charset));
		assertSame(CharacterEncodingScheme.UTF_16LE, loaded.getCharacterEncodingScheme());
		assertEquals('x', loaded.getDefaultCharacter());
		Charset utf8 = Charset.create(engine);
		// Worked case: "ab" in UTF-16LE goes through the loaded mapping, a becoming b, and is
		// written as UTF-8, giving "bb". A charset that lost its mapping would give "ab".
		assertArrayEquals("bb".getBytes("UTF-8"), loaded.convert(utf8, "ab".getBytes("UTF-16LE")));
	}

	@Test
	void storingIntoAReadOnlyChannelFails(@TempDir Path directory) throws Exception {
		// The file is created empty so the stream can open it. A FileInputStream's channel is
		// readable only, so store must throw NonWritableChannelException.
		try (FileInputStream in = new FileInputStream(Files.createFile(directory.resolve("charset")).toFile())) {
			assertThrows(NonWritableChannelException.class, () -> Charset.create(engine).store(in.getChannel()));
		}
	}

	/** Store then load gives an equal object for every storable type; objects follow one another in a stream. */
	@Test
	void everyStorableTypeLoadsAsItWasStored() throws Exception {
		Charset charset = (Charset) load("windows-1252.charset");
		// Adds one mapping so the stored charset differs from the resource it was loaded from.
		charset.addMapping(0xA4, 0x20AC);
		FloatStructuredInput structured = FloatStructuredInput.create(engine);
		structured.setGuideBox(1, 2, 3, 4);
		structured.addString("x");
		structured.startInputUnit(InputUnit.MULTI_LINE_TEXT);
		structured.addString("line\none\\two");
		structured.startInputUnit(InputUnit.CHAR);
		structured.addStroke(new float[] { 1.5f }, new float[] { -2 });
		IntStructuredInput ints = IntStructuredInput.create(engine);
		ints.setMultipleGuideLines(2, 10, 30, 5, 20, 4);
		FloatUnstructuredInput floats = FloatUnstructuredInput.create(engine);
		floats.setCoordinateResolution(0.5f);
		floats.addStroke(new float[] { 1, 2 }, new float[] { 3, 4 });
		IntUnstructuredInput unstructured = IntUnstructuredInput.create(engine);
		unstructured.setGuideBox(0, 0, 8, 8);
		// Seven objects, including the charset's coded character set and a fresh default charset,
		// are written to one stream in this order.
		EngineObject[] objects = { charset, charset.getCodedCharacterSet(), structured, ints, floats, unstructured, Charset.create(engine) };

		ByteArrayOutputStream all = new ByteArrayOutputStream();
		for (EngineObject object : objects) {
			// Every store appends to the same buffer, so the stream holds the objects back to
			// back.
			object.store(Channels.newChannel(all));
		}
		ReadableByteChannel in = Channels.newChannel(new ByteArrayInputStream(all.toByteArray()));
		for (EngineObject object : objects) {
			// Each load must consume exactly one object's bytes, or the next load would start
			// mid-object. Loading in stored order checks this.
			EngineObject loaded = EngineObject.load(engine, in);
			assertSame(object.getClass(), loaded.getClass());
			// Compared by stored text, since a loaded object is new and isSame would be false.
			assertEquals(stored(object), stored(loaded));
		}
	}

	/** A clone is another reference to the same object; each reference is disposed of on its own. */
	@Test
	void cloneDisposeAndReferenceCounts() throws Exception {
		// Usage before the test, which includes the engine's default charset. After all disposals,
		// usage must come back to this figure.
		long held = engine.getMemoryStatistics().getCurrentMemoryUsage();
		Charset charset = (Charset) load("windows-1252.charset");
		Charset copy = (Charset) charset.clone();
		assertNotSame(charset, copy);
		assertTrue(copy.isSame(charset));
		// The clone shares the native object, so either reference reports a user count of 2.
		assertEquals(2, charset.getUserReferenceCount());

		CodedCharacterSet ccs = charset.getCodedCharacterSet();
		assertEquals(1, ccs.getUserReferenceCount());
		assertEquals(1, ccs.getAttachReferenceCount()); // held by the charset
		Charset other = Charset.create(engine, ccs, CharacterEncodingScheme.SINGLE_BYTE, '?');
		assertFalse(other.isSame(charset));
		// Attaching the same coded character set to a second charset raises its attach count to 2
		// without adding a user reference.
		assertEquals(2, ccs.getAttachReferenceCount());

		copy.dispose();
		assertTrue(copy.isDisposed());
		assertEquals(1, charset.getUserReferenceCount());
		charset.dispose();
		other.dispose();
		// With both charsets gone, nothing holds ccs attached, but it is still a user object, so
		// the engine counts exactly one.
		assertEquals(0, ccs.getAttachReferenceCount());
		assertEquals(1, EngineObject.getUserCount(engine));
		ccs.dispose();
		assertEquals(held, engine.getMemoryStatistics().getCurrentMemoryUsage());

		Charset left = Charset.create(engine);
		// Disposing the engine disposes of objects still open in it, so left reads as disposed and
		// its own dispose call does not fail.
		engine.dispose();
		assertTrue(left.isDisposed());
		left.dispose();
	}
}
