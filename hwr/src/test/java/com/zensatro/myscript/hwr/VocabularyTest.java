package com.zensatro.myscript.hwr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zensatro.myscript.engine.CharacterEncodingScheme;
import com.zensatro.myscript.engine.Charset;
import com.zensatro.myscript.engine.InvalidOperationException;
import com.zensatro.myscript.engine.ModificationAccessDeniedException;
import com.zensatro.myscript.engine.NotCompiledException;
import com.zensatro.myscript.engine.TestEngines;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.NoSuchElementException;

import org.junit.jupiter.api.Test;

class VocabularyTest extends TestEngines {

	/** A lexicon's distinct words, counted, measured and, once compiled, iterated in order. */
	@Test
	void lexiconWords() throws Exception {
		Lexicon lexicon = Lexicon.create(engine, true);
		lexicon.addWord("pear");
		lexicon.addWord("apple");
		lexicon.addWord("pear");
		// The fourth word goes in as UTF-16LE bytes through a charset, not as a Java string, so
		// the iterator must decode it back to "été".
		lexicon.addWord(Charset.create(engine, null, CharacterEncodingScheme.UTF_16LE, '?'), "été".getBytes("UTF-16LE"));
		lexicon.compile();
		assertTrue(lexicon.isCompiled());
		// "pear" was added twice but counts once, so four additions give three words.
		assertEquals(3, lexicon.getWordCount());
		// "apple" sets the maximum of 5.
		assertEquals(5, lexicon.getMaxWordLength());
		List<String> words = new ArrayList<String>();
		WordIterator iterator = lexicon.getWords();
		for (; !iterator.isAtEnd(); iterator.next()) {
			words.add(iterator.get());
		}
		// Iteration is sorted rather than in insertion order. The accented word comes after the
		// ASCII ones.
		assertEquals(Arrays.asList("apple", "pear", "été"), words);
		// Stepping past the end throws rather than staying at the end.
		assertThrows(NoSuchElementException.class, iterator::next);
	}

	/** A lexicon takes words until compiled, and gives them once compiled, if made with word retrieval. */
	@Test
	void lexiconStates() {
		Lexicon lexicon = Lexicon.create(engine, true);
		lexicon.addWord("one");
		assertThrows(NotCompiledException.class, lexicon::getWords);
		assertThrows(NotCompiledException.class, lexicon::decompile);
		lexicon.compile();
		assertThrows(ModificationAccessDeniedException.class, () -> lexicon.addWord("two"));
		lexicon.decompile();
		assertFalse(lexicon.isCompiled());
		lexicon.addWord("two");
		assertEquals(2, lexicon.getWordCount());
		// Without the retrieval flag, listing words is refused even after compiling.
		Lexicon withoutRetrieval = Lexicon.create(engine);
		withoutRetrieval.compile();
		assertThrows(InvalidOperationException.class, withoutRetrieval::getWords);
	}

	/** A lexical unit of named regexes and imported vocabularies compiles, then stays as it is, stored and loaded. */
	@Test
	void lexicalUnitCompiles() throws Exception {
		Lexicon units = Lexicon.create(engine);
		units.addWord("km");
		LexicalUnit unit = LexicalUnit.create(engine);
		unit.importVocabulary("unit", units);
		unit.defineRegex("number", "[0-9]+(\\.[0-9]+)?", 0.5f);
		// The main regex refers to the named regex and to the imported lexicon by name in braces,
		// with an optional space between them.
		unit.defineMainRegex("{number} ?{unit}");
		assertFalse(unit.isCompiled());
		unit.compile();
		assertTrue(unit.isCompiled());
		assertThrows(ModificationAccessDeniedException.class, () -> unit.defineMainRegex("{unit}"));
		// The compiled state survives the store-and-load round trip that TestEngines provides.
		assertTrue(((LexicalUnit) storedAndLoaded(unit)).isCompiled());
		assertThrows(InvalidOperationException.class, LexicalUnit.create(engine)::compile); // no main regex
	}

	/** Each syntax error of a regex, and a reference to an unknown name, fails with its own exception. */
	@Test
	void regexErrors() {
		LexicalUnit unit = LexicalUnit.create(engine);
		unit.defineRegex("digit", "[0-9]");
		assertThrows(RegexSubExpImbalanceException.class, () -> unit.defineRegex("a", "(ab"));
		assertThrows(RegexSubExpImbalanceException.class, () -> unit.defineMainRegex("ab)"));
		assertThrows(RegexUnmatchedOpenSetException.class, () -> unit.defineRegex("a", "[ab"));
		assertThrows(RegexUnmatchedCloseSetException.class, () -> unit.defineRegex("a", "ab]"));
		assertThrows(RegexUnmatchedOpenRefException.class, () -> unit.defineRegex("a", "{digit"));
		assertThrows(RegexUnmatchedCloseRefException.class, () -> unit.defineRegex("a", "digit}"));
		assertThrows(RegexTrailingEscapeException.class, () -> unit.defineRegex("a", "ab\\"));
		assertThrows(RegexUnescapedOperatorException.class, () -> unit.defineRegex("a", "a|*b"));
		// A reversed range in a set is rejected as an invalid character.
		assertThrows(RegexInvalidCharacterException.class, () -> unit.defineRegex("a", "[z-a]"));
		assertThrows(RegexInvalidReferenceException.class, () -> unit.defineMainRegex("{digit}{letter}"));
		// Escaped parentheses and brackets, and "]" inside a set, are literals here, so none of
		// the errors above arise and the unit compiles.
		unit.defineRegex("a", "\\(\\][\\]]{digit}*");
		unit.defineMainRegex("{a}");
		unit.compile();
	}

	/** A vocabulary's settings, set and reset. */
	@Test
	void vocabularySettings() {
		Lexicon lexicon = Lexicon.create(engine);
		lexicon.setFrequencyScale(2.5f);
		lexicon.setReservedRecognitionPaths(0.25f);
		lexicon.setRecognitionPathLimit(0.5f);
		lexicon.setDisableCasingRules(true);
		assertEquals(2.5f, lexicon.getFrequencyScale());
		assertEquals(0.25f, lexicon.getReservedRecognitionPaths());
		assertEquals(0.5f, lexicon.getRecognitionPathLimit());
		assertTrue(lexicon.getDisableCasingRules());
		lexicon.resetFrequencyScale();
		lexicon.resetReservedRecognitionPaths();
		lexicon.resetRecognitionPathLimit();
		lexicon.resetDisableCasingRules();
		// After a reset, each setting reads back its default: scales of 1, no reserved paths,
		// casing rules enabled.
		assertEquals(1f, lexicon.getFrequencyScale());
		assertEquals(0f, lexicon.getReservedRecognitionPaths());
		assertEquals(1f, lexicon.getRecognitionPathLimit());
		assertFalse(lexicon.getDisableCasingRules());
	}
}
