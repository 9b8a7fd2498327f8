package com.zensatro.myscript.hwr;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zensatro.myscript.engine.CharacterEncodingScheme;
import com.zensatro.myscript.engine.Charset;
import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.engine.TestEngines;
import com.zensatro.myscript.engine.UnsupportedSerializationException;
import com.zensatro.myscript.engine.Version;

import java.nio.channels.Channels;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ResourceTest extends TestEngines {

	/** The hand-written alphabet of the test resources: a to z, then é. */
	static AlphabetKnowledge latin(Engine engine) {
		return (AlphabetKnowledge) EngineObject.load(engine, Channels.newChannel(ResourceTest.class.getResourceAsStream("latin.res")));
	}

	private AlphabetKnowledge latin() {
		return latin(engine);
	}

	/** Resource and handwriting-context limits, per engine; the resource count counts every kind of resource. */
	@Test
	void limitsAndCounts() {
		Resource.setUserLimit(engine, 10);
		HandwritingContext.setUserLimit(engine, 3);
		assertEquals(10, Resource.getUserLimit(engine));
		assertEquals(3, HandwritingContext.getUserLimit(engine));
		Lexicon lexicon = Lexicon.create(engine);
		latin();
		assertEquals(2, Resource.getUserCount(engine));
		assertEquals(0, HandwritingContext.getUserCount(engine));
		lexicon.dispose();
		assertEquals(1, Resource.getUserCount(engine));
		Resource.resetUserLimit(engine);
		HandwritingContext.resetUserLimit(engine);
		assertEquals(Resource.DEFAULT_USER_LIMIT, Resource.getUserLimit(engine));
		assertEquals(HandwritingContext.DEFAULT_USER_LIMIT, HandwritingContext.getUserLimit(engine));
	}

	/** A resource loaded from the store format, named, versioned, stored to a path and loaded again. */
	@Test
	void loadNameVersionAndStore(@TempDir Path directory) {
		AlphabetKnowledge latin = latin();
		assertTrue(latin instanceof HandPrintedAlphabetKnowledge);
		assertEquals("latin-hp", latin.getName());
		assertEquals(new Version(1, 2).getValue(), latin.getVersion().getValue());
		latin.setName("latin/2.0");
		latin.setVersion(2, 0, 1);
		String path = directory.resolve("latin.res").toString();
		latin.store(path);
		AlphabetKnowledge loaded = (AlphabetKnowledge) EngineObject.load(engine, path);
		assertEquals("latin/2.0", loaded.getName());
		assertEquals(new Version(2, 0, 1).getValue(), loaded.getVersion().getValue());
		assertEquals(27, loaded.getSymbolCount());
	}

	/** A name has at most 56 letters, digits or _+/-. characters; the empty name is no name. */
	@Test
	void namePattern() {
		Archive archive = Archive.create(engine);
		assertNull(archive.getName());
		String longest = "a_+/-.Z9a_+/-.Z9a_+/-.Z9a_+/-.Z9a_+/-.Z9a_+/-.Z9a_+/-.Z9";
		archive.setName(longest);
		assertEquals(longest, archive.getName());
		assertThrows(IllegalArgumentException.class, () -> archive.setName(longest + "a"));
		assertThrows(IllegalArgumentException.class, () -> archive.setName("a b"));
		archive.setName("");
		assertNull(archive.getName());
	}

	/** An archive holds the resources attached to it, in order, and takes nothing else. */
	@Test
	void archiveAttachesAndDetaches() {
		Archive archive = Archive.create(engine);
		AlphabetKnowledge latin = latin();
		Lexicon lexicon = Lexicon.create(engine);
		archive.attach(latin);
		archive.attach(lexicon);
		archive.detach(latin);
		assertEquals(1, archive.getAttachedCount());
		assertTrue(archive.getAttachedAt(0).isSame(lexicon));
		assertThrows(IndexOutOfBoundsException.class, () -> archive.getAttachedAt(1));
		assertThrows(UnsupportedSerializationException.class, () -> archive.attach(Charset.create(engine)));
	}

	/** An archive is stored with the resources attached to it, which it holds, and loaded whole. */
	@Test
	void archiveIsStoredAndLoadedWhole() throws Exception {
		Archive archive = Archive.create(engine);
		AlphabetKnowledge latin = latin();
		Lexicon lexicon = Lexicon.create(engine);
		lexicon.addWord("word");
		archive.attach(latin);
		archive.attach(lexicon);
		latin.dispose();
		lexicon.dispose();
		Archive loaded = (Archive) storedAndLoaded(archive);
		archive.dispose();
		assertEquals(1, Resource.getUserCount(engine));
		assertEquals(2, loaded.getAttachedCount());
		assertEquals(27, ((AlphabetKnowledge) loaded.getAttachedAt(0)).getSymbolCount());
		assertEquals(1, ((Lexicon) loaded.getAttachedAt(1)).getWordCount());
	}

	/** An alphabet's symbols, as strings and in a charset. */
	@Test
	void alphabetSymbols() throws Exception {
		AlphabetKnowledge latin = latin();
		assertEquals(27, latin.getSymbolCount());
		assertEquals("a", latin.getSymbolAt(0));
		assertEquals("é", latin.getSymbolAt(26));
		Charset utf16 = Charset.create(engine, null, CharacterEncodingScheme.UTF_16LE, '?');
		assertArrayEquals("é".getBytes("UTF-16LE"), latin.getSymbolAt(26, utf16));
		assertThrows(IndexOutOfBoundsException.class, () -> latin.getSymbolAt(27));
	}
}
