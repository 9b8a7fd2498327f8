package com.zensatro.myscript.inksearch;

import static java.util.Arrays.asList;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.engine.FloatStructuredInput;
import com.zensatro.myscript.engine.InputUnit;
import com.zensatro.myscript.engine.TestEngines;
import com.zensatro.myscript.hwr.InputItemLocator;
import com.zensatro.myscript.hwr.InputRange;
import com.zensatro.myscript.hwr.InputRangeElement;

import java.io.ByteArrayInputStream;
import java.nio.channels.Channels;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Ink search on the stand-in engine, which reads strings as they are, a word at each white space. */
class InkSearchTest extends TestEngines {

	/** A text indexer reading a structured input of a unit for each text given, with an alphabet knowledge. */
	private TextIndexer indexer(String... units) {
		FloatStructuredInput input = FloatStructuredInput.create(engine);
		for (String unit : units) {
			input.startInputUnit(InputUnit.MULTI_LINE_TEXT);
			input.addString(unit);
			input.endInputUnit(InputUnit.MULTI_LINE_TEXT);
		}
		TextIndexer indexer = TextIndexer.create(engine);
		indexer.attach(EngineObject.load(engine, Channels.newChannel(new ByteArrayInputStream("HandPrintedAlphabetKnowledge\nsymbol a\nend\n".getBytes()))));
		indexer.setSource(input);
		return indexer;
	}

	private Index index(String... units) {
		TextIndexer indexer = indexer(units);
		indexer.run();
		return indexer.getResult();
	}

	private Matcher matcher(String text) {
		return Matcher.create(engine, text);
	}

	private Finder finder(Query query, Index... indexes) {
		Finder finder = Finder.create(engine);
		for (Index index : indexes) {
			finder.attach(index);
		}
		finder.attach(query);
		return finder;
	}

	/** Runs the finder and answers the labels of the occurrences. */
	private static List<String> labels(Finder finder) {
		finder.run();
		List<String> labels = new ArrayList<String>();
		for (OccurrenceIterator occurrence = finder.getResult().getOccurrences(); !occurrence.isAtEnd(); occurrence.next()) {
			labels.add(occurrence.getLabel());
		}
		return labels;
	}

	/** Each occurrence as "label score unit range", then each of its characters as "label range". */
	private static List<String> occurrences(FindResult result) {
		List<String> found = new ArrayList<String>();
		for (OccurrenceIterator occurrence = result.getOccurrences(); !occurrence.isAtEnd(); occurrence.next()) {
			String text = occurrence.getLabel() + " " + occurrence.getScore() + " " + occurrence.getSearchUnit() + " " + range(occurrence.getInputRange());
			for (OccurrenceCharacterIterator character = occurrence.getCharacters(); !character.isAtEnd(); character.next()) {
				text += ", " + character.getLabel() + " " + range(character.getInputRange());
			}
			found.add(text);
		}
		return found;
	}

	/** Elements as "unit:component:item-unit:component:item". */
	private static String range(InputRange range) {
		String text = "";
		for (InputRangeElement element : range.getElements()) {
			text += (text.isEmpty() ? "" : " ") + locator(element.getFirst()) + "-" + locator(element.getLast());
		}
		return text;
	}

	private static String locator(InputItemLocator locator) {
		return locator.getUnitIndex() + ":" + locator.getComponentIndex() + ":" + locator.getItemIndex();
	}

	/** An indexer reads its source into an index, with progress; the index stored and loaded finds the same. */
	@Test
	void indexStoredAndLoaded() throws Exception {
		TextIndexer indexer = indexer("hello world", "good");
		List<Float> progress = new ArrayList<Float>();
		indexer.run(amountDone -> progress.add(amountDone));
		assertEquals(asList(0.5f, 1f), progress);
		Index index = indexer.getResult();
		Index loaded = (Index) storedAndLoaded(index);
		Finder finder = finder(matcher("o"), index);
		finder.run();
		Finder again = finder(matcher("o"), loaded);
		again.run();
		assertEquals(occurrences(finder.getResult()), occurrences(again.getResult()));
	}

	/** A text is found inside the words of an index: each occurrence with its characters found and their input ranges. */
	@Test
	void occurrencesAndTheirCharacters() {
		Finder finder = finder(matcher("o"), index("hello world", "good"));
		finder.run();
		FindResult result = finder.getResult();
		assertEquals(1f, result.getGlobalScore());
		assertEquals(asList("hello 1.0 0 0:0:0-0:0:4, o 0:0:4-0:0:4", "world 1.0 0 0:0:6-0:0:10, o 0:0:7-0:0:7", "good 1.0 1 1:0:0-1:0:3, o 1:0:1-1:0:1"),
				occurrences(result));
	}

	/** Queries combine the occurrences of their sides index by index; Near keeps a left one followed by a right one within two words. */
	@Test
	void queriesCombinePerIndex() {
		Index greeting = index("hello world"), other = index("hello to all out there");
		Matcher hello = matcher("hello");
		Finder and = finder(AndQuery.create(engine, hello, matcher("world")), greeting, other);
		hello.dispose(); // the query holds it
		assertEquals(asList("hello", "world"), labels(and));
		assertEquals(0.5f, and.getResult().getGlobalScore());
		assertEquals(asList("world", "there"), labels(finder(OrQuery.create(engine, matcher("world"), matcher("there")), greeting, other)));
		assertEquals(asList("hello"), labels(finder(AndNotQuery.create(engine, matcher("hello"), matcher("world")), other, greeting)));
		assertEquals(asList("hello", "world"), labels(finder(NearQuery.create(engine, matcher("hello"), matcher("world")), greeting)));
		assertEquals(Collections.emptyList(), labels(finder(NearQuery.create(engine, matcher("world"), matcher("hello")), greeting)));
		assertEquals(Collections.emptyList(), labels(finder(NearQuery.create(engine, matcher("hello"), matcher("there")), other)));
		assertEquals(asList("all", "there"), labels(finder(NearQuery.create(engine, matcher("all"), matcher("there")), other)));
	}

	/** The indexer keeps the more candidates the more its compromise leans to accuracy; the finder keeps those scoring strictly above its threshold. */
	@Test
	void candidatesKeptAndFound() {
		TextIndexer indexer = indexer("Hello"); // candidates Hello (1.0), hello (0.8)
		indexer.setSizeAccuracyCompromise(SizeAccuracyCompromise.make((short) 0));
		indexer.run();
		assertEquals(Collections.emptyList(), labels(finder(matcher("h"), indexer.getResult())));
		Finder finder = finder(matcher("h"), index("Hello"));
		finder.setFindScoreThreshold(0.8f);
		assertEquals(Collections.emptyList(), labels(finder));
		finder.setFindScoreThreshold(0.79f);
		assertEquals(asList("hello"), labels(finder));
	}

	/** A finder runs with an index and a query attached. */
	@Test
	void missingIndexOrQuery() {
		Finder finder = Finder.create(engine);
		assertThrows(MissingIndexException.class, finder::run);
		finder.attach(index("hello"));
		assertThrows(MissingQueryException.class, finder::run);
	}
}
