package com.zensatro.myscript.hwr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zensatro.myscript.engine.CanceledException;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.engine.FloatStructuredInput;
import com.zensatro.myscript.engine.FloatUnstructuredInput;
import com.zensatro.myscript.engine.InputUnit;
import com.zensatro.myscript.engine.TestEngines;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Recognition on the stand-in engine, which reads each stroke as the enabled symbol at (point count - 1) modulo their number. */
class RecognitionTest extends TestEngines {

	/** Writes a word: a stroke of each number of points, each from where the one before ends, one unit wide (a dot for one point). */
	static void write(FloatUnstructuredInput input, float x, float y, int... points) {
		for (int n : points) {
			float[] xs = new float[n], ys = new float[n];
			for (int i = 0; i < n; i++) {
				xs[i] = n == 1 ? x : x + (float) i / (n - 1);
				ys[i] = y;
			}
			input.addStroke(xs, ys);
			x = xs[n - 1];
		}
	}

	/** An unstructured input recognizer reading the input with the hand-printed alphabet and the resources given. */
	private UnstructuredInputRecognizer recognizer(FloatUnstructuredInput input, EngineObject... resources) {
		UnstructuredInputRecognizer recognizer = UnstructuredInputRecognizer.create(engine);
		recognizer.attach(ResourceTest.latin(engine));
		for (EngineObject resource : resources) {
			recognizer.attach(resource);
		}
		recognizer.setSource(input);
		return recognizer;
	}

	private static List<String> labels(CandidateIterator candidates) {
		List<String> labels = new ArrayList<String>();
		for (; !candidates.isAtEnd(); candidates.next()) {
			labels.add(candidates.getLabel());
		}
		return labels;
	}

	/** The labels of the text candidates of a run. */
	private static List<String> texts(Recognizer recognizer) {
		recognizer.run();
		return labels(recognizer.getResult().getCandidates());
	}

	private static Lexicon lexicon(Lexicon lexicon, String... words) {
		for (String word : words) {
			lexicon.addWord(word);
		}
		lexicon.compile();
		return lexicon;
	}

	private static void assertElement(int unit, int component, int first, int last, InputRangeElement element) {
		assertEquals(Arrays.asList(unit, component, first, unit, component, last), Arrays.asList(element.getFirst().getUnitIndex(),
				element.getFirst().getComponentIndex(), element.getFirst().getItemIndex(), element.getLast().getUnitIndex(),
				element.getLast().getComponentIndex(), element.getLast().getItemIndex()));
	}

	/** A subset knowledge restricts the symbols ink is read with: none at first, then some, or all but some. */
	@Test
	void subsetKnowledgeRestrictsTheSymbols() {
		FloatUnstructuredInput input = FloatUnstructuredInput.create(engine);
		write(input, 0, 0, 1, 2, 3);
		SubsetKnowledge subset = SubsetKnowledge.create(engine);
		UnstructuredInputRecognizer recognizer = recognizer(input, subset);
		assertThrows(MissingAlphabetKnowledgeException.class, recognizer::run);
		subset.enableCharacters("xyz");
		subset.disableCharacters("y");
		assertEquals("xzx", texts(recognizer).get(0));
		subset.enableAllCharacters();
		subset.disableCharacters("ab");
		assertEquals("cde", texts(recognizer).get(0));
		subset.disableAllCharacters();
		subset.enableCharacters("q");
		assertEquals("qqq", texts(recognizer).get(0));
	}

	/** A recognizer reads with what is attached to it: a lexicon turns a misread word into its nearest entry; its mode and compromise are set and reset. */
	@Test
	void lexiconGivesTheNearestEntry() {
		FloatUnstructuredInput input = FloatUnstructuredInput.create(engine);
		write(input, 0, 0, 3, 2, 2);
		assertEquals("cbb", texts(recognizer(input)).get(0));
		UnstructuredInputRecognizer recognizer = recognizer(input, lexicon(Lexicon.create(engine), "dog", "cab"));
		recognizer.setRecognitionMode(RecognitionMode.SYNCHRONOUS);
		recognizer.setSpeedQualityCompromise(SpeedQualityCompromise.make((short) 200));
		assertEquals("cab", texts(recognizer).get(0));
		assertEquals(1 - 1 / 3f, recognizer.getResult().getResemblanceScore());
		assertSame(RecognitionMode.SYNCHRONOUS, recognizer.getRecognitionMode());
		assertEquals(200, recognizer.getSpeedQualityCompromise().getValue());
		recognizer.resetRecognitionMode();
		recognizer.resetSpeedQualityCompromise();
		assertSame(RecognitionMode.AUTO, recognizer.getRecognitionMode());
		assertEquals(128, recognizer.getSpeedQualityCompromise().getValue());
	}

	/** A context reads its source; clear forgets the result; without a source, run fails. */
	@Test
	void sourceAndClear() {
		FloatUnstructuredInput input = FloatUnstructuredInput.create(engine);
		write(input, 0, 0, 1);
		UnstructuredInputRecognizer recognizer = recognizer(input);
		assertTrue(input.isSame((EngineObject) recognizer.getSource()));
		assertEquals("a", texts(recognizer).get(0));
		recognizer.clear(false);
		assertThrows(IllegalStateException.class, recognizer::getResult);
		recognizer.setSource(null);
		assertNull(recognizer.getSource());
		assertThrows(MissingSourceException.class, recognizer::run);
	}

	/** Ink is read stroke by stroke into words, with progress; a word of several strokes has an input range element per stroke. */
	@Test
	void inkIsReadStrokeByStroke() {
		FloatUnstructuredInput input = FloatUnstructuredInput.create(engine);
		write(input, 0, 0, 1, 2, 3);
		write(input, 5, 0, 28);
		UnstructuredInputRecognizer recognizer = recognizer(input);
		List<Float> progress = new ArrayList<Float>();
		recognizer.run(amountDone -> progress.add(amountDone));
		assertEquals(1f, progress.get(progress.size() - 1));
		CandidateIterator text = recognizer.getResult().getCandidates();
		assertEquals("abc a", text.getLabel());
		InputRangeElement[] elements = text.getSegments().getInputRange().getElements();
		assertEquals(3, elements.length);
		assertElement(0, 0, 0, 0, elements[0]);
		assertElement(0, 1, 0, 1, elements[1]);
		assertElement(0, 2, 0, 2, elements[2]);
	}

	/** Strings are read as they are, a word for each input unit; segments point at the strings they came from. */
	@Test
	void resultsOfStrings() {
		FloatStructuredInput input = FloatStructuredInput.create(engine);
		for (String word : new String[] { "hello", "world" }) {
			input.startInputUnit(InputUnit.SINGLE_LINE_TEXT);
			input.addString(word);
			input.endInputUnit(InputUnit.SINGLE_LINE_TEXT);
		}
		StructuredInputRecognizer recognizer = StructuredInputRecognizer.create(engine);
		recognizer.attach(ResourceTest.latin(engine));
		recognizer.attach(lexicon(Lexicon.create(engine), "hello", "world"));
		recognizer.setSource(input);
		recognizer.run();
		CandidateIterator text = recognizer.getResult().getCandidates();
		assertEquals("hello world", text.getLabel());
		assertEquals(1f, text.getResemblanceScore());
		SegmentIterator words = text.getSegments();
		assertElement(0, 0, 0, 4, words.getInputRange().getElements()[0]);
		assertEquals(0, words.getSelectedCandidateIndex());
		SegmentIterator characters = words.getCandidates().getSegments();
		assertElement(0, 0, 0, 0, characters.getInputRange().getElements()[0]);
		assertEquals("h", characters.getCandidates().getLabel());
		words.next();
		assertElement(1, 0, 0, 4, words.getInputRange().getElements()[0]);
		words.next();
		assertTrue(words.isAtEnd());
	}

	/** Without an alphabet knowledge, neither a recognizer nor a trainer works. */
	@Test
	void missingAlphabetKnowledge() {
		FloatUnstructuredInput input = FloatUnstructuredInput.create(engine);
		write(input, 0, 0, 1);
		StructuredInputRecognizer recognizer = StructuredInputRecognizer.create(engine);
		recognizer.attach(Lexicon.create(engine));
		recognizer.setSource(input);
		assertThrows(MissingAlphabetKnowledgeException.class, recognizer::run);
		WriterAdaptationTrainer trainer = WriterAdaptationTrainer.create(engine);
		trainer.setSource(input);
		assertThrows(MissingAlphabetKnowledgeException.class, () -> trainer.recordSample("a"));
	}

	/** Each list holds at most its candidate list size: texts, word candidates, character candidates. */
	@Test
	void candidateListSizes() {
		FloatStructuredInput input = FloatStructuredInput.create(engine);
		input.addString("cat");
		StructuredInputRecognizer recognizer = StructuredInputRecognizer.create(engine);
		recognizer.attach(ResourceTest.latin(engine));
		recognizer.attach(lexicon(Lexicon.create(engine), "cat", "bat", "car", "hat"));
		recognizer.setSource(input);
		recognizer.setCharacterCandidateListSize(1);
		recognizer.setWordCandidateListSize(3);
		assertEquals(Arrays.asList("cat", "bat"), texts(recognizer));
		SegmentIterator word = recognizer.getResult().getCandidates().getSegments();
		CandidateIterator candidates = word.getCandidates();
		assertEquals(Arrays.asList("cat", "bat", "Bat"), labels(word.getCandidates()));
		assertEquals(Arrays.asList("c"), labels(candidates.getSegments().getCandidates()));
		recognizer.setTextCandidateListSize(5);
		assertEquals(Arrays.asList("cat", "bat", "Bat"), texts(recognizer));
	}

	/** Case variations are candidates unless discarded. */
	@Test
	void discardCaseVariations() {
		FloatUnstructuredInput input = FloatUnstructuredInput.create(engine);
		write(input, 0, 0, 2, 1);
		UnstructuredInputRecognizer recognizer = recognizer(input);
		assertEquals(Arrays.asList("ba", "Ba"), texts(recognizer));
		recognizer.setDiscardCaseVariations(true);
		assertEquals(Arrays.asList("ba"), texts(recognizer));
		assertEquals(Arrays.asList("b"), labels(recognizer.getResult().getCandidates().getSegments().getCandidates().getSegments().getCandidates()));
	}

	/** A stroke left of and below the one before starts a new line, unless multiple lines are disabled. */
	@Test
	void multipleLinesDisabled() {
		FloatUnstructuredInput input = FloatUnstructuredInput.create(engine);
		write(input, 10, 0, 1, 2);
		write(input, 0, 10, 3);
		UnstructuredInputRecognizer recognizer = recognizer(input);
		assertEquals("ab\nc", texts(recognizer).get(0));
		recognizer.setDisableMultipleLines(true);
		assertEquals("abc", texts(recognizer).get(0));
	}

	/** A run is canceled when its progress object answers false, and leaves no result. */
	@Test
	void cancelThroughProgress() {
		FloatUnstructuredInput input = FloatUnstructuredInput.create(engine);
		write(input, 0, 0, 1);
		UnstructuredInputRecognizer recognizer = recognizer(input);
		assertThrows(CanceledException.class, () -> recognizer.run(amountDone -> false));
		assertThrows(IllegalStateException.class, recognizer::getResult);
	}

	/** A matcher accepts what its vocabulary takes, with its first letter's case changed unless casing rules are disabled. */
	@Test
	void digitalTextMatcher() {
		DigitalTextMatcher matcher = DigitalTextMatcher.create(engine);
		Lexicon lexicon = lexicon(Lexicon.create(engine), "hello");
		matcher.attach(lexicon);
		assertTrue(matcher.matches("hello"));
		assertTrue(matcher.matches("Hello"));
		assertFalse(matcher.matches("help"));
		lexicon.setDisableCasingRules(true);
		assertFalse(matcher.matches("Hello"));
	}

	/** Writer adaptation gives an alphabet that reads a stroke like a recorded one as its label, the label's character added. */
	@Test
	void writerAdaptation() {
		WriterAdaptationTrainer trainer = WriterAdaptationTrainer.create(engine);
		trainer.attach(ResourceTest.latin(engine));
		FloatUnstructuredInput sample = FloatUnstructuredInput.create(engine);
		trainer.setSource(sample);
		assertThrows(IncompleteTrainingSetException.class, trainer::run);
		write(sample, 0, 0, 3);
		trainer.recordSample("ñ");
		trainer.run();
		AlphabetKnowledge adapted = (AlphabetKnowledge) trainer.getResult();
		assertTrue(adapted instanceof HandPrintedAlphabetKnowledge);
		assertEquals("ñ", adapted.getSymbolAt(27));
		FloatUnstructuredInput input = FloatUnstructuredInput.create(engine);
		write(input, 50, 50, 3);
		input.addStroke(new float[] { 60, 60, 60 }, new float[] { 0, 1, 2 });
		UnstructuredInputRecognizer recognizer = UnstructuredInputRecognizer.create(engine);
		recognizer.attach(adapted);
		recognizer.setSource(input);
		assertEquals("ñ c", texts(recognizer).get(0));
	}
}
