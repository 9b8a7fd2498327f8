package stubs.engine;

import static stubs.engine.Ids.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Stand-in for the native engine library: how it reads an input, since it can't really read
 * handwriting; the recognizers and the ink search indexer (NativeIndexer) read their source with
 * it.
 * <ul>
 * <li>Strings are read as they are, words ending at white space.</li>
 * <li>Each stroke is one character: the enabled symbol (of the alphabet knowledge, after the subset
 * knowledge) at (point count - 1) modulo their number; unless it is like a stroke recorded in the
 * alphabet by writer adaptation (as many points, each within a quarter of the recorded stroke's
 * size), then it is that sample's character.</li>
 * <li>A new word starts at each input unit, at white space, or where a stroke starts right of the
 * previous one by more than the previous stroke's width. Where multiple lines are allowed, a stroke
 * that starts left of and below the previous one (or a line break in a string) starts a new
 * line.</li>
 * <li>A word's candidates: with a lexicon or lexical unit attached, the vocabulary entries nearest
 * to the word read (edit distance; a lexicon's words, or what a lexical unit takes within two
 * edits; under casing rules, each with its first letter's case changed too), the word read first
 * when a vocabulary takes it; without any such entry, the word read and its case variant. At most
 * MAX_CANDIDATES, nearest first, then as found (a lexicon's words in order); with case variations discarded, none that differs from one
 * before it by case alone. Scores lie in [0, 1]: 1 - distance / length.</li>
 * </ul>
 */
public final class Reading
{
    /** The most candidates a list can show (the largest candidate list size). */
    public static final int MAX_CANDIDATES = 20;
    /** The most edits a lexical unit's entries are looked for within. */
    private static final int SEARCH = 2;

    /**
     * An element of an input range: items first to last (points of a stroke, characters of a
     * string) of one component of one input unit.
     */
    public static final class Element
    {
        public final int unit, component, first, last;

        Element(final int unit, final int component, final int first, final int last)
        {
            Failure.check(Math.max(Math.max(unit, component), last) <= Short.MAX_VALUE, INPUT_LIMIT_EXCEEDED);
            this.unit = unit;
            this.component = component;
            this.first = first;
            this.last = last;
        }
    }

    public static final class Candidate
    {
        public final String label;
        public final float score;

        Candidate(final String label, final float score)
        {
            this.label = label;
            this.score = score;
        }
    }

    /** A word: its characters as read, each with the element it came from, and its candidates. */
    public static final class Word
    {
        public final List<String> characters = new ArrayList<String>();
        public final List<Element> sources = new ArrayList<Element>();
        /** Whether the word starts a new line. */
        public final boolean newLine;
        /** Best first. */
        public List<Candidate> candidates;

        Word(final boolean newLine)
        {
            this.newLine = newLine;
        }

        public String text()
        {
            final StringBuilder text = new StringBuilder();
            for (final String character : characters)
                text.append(character);
            return text.toString();
        }

        /**
         * Where a character of a label came from: the index of the character read at the same
         * place, in proportion (in characters and sources).
         */
        public int place(final String label, final int character)
        {
            return character * sources.size() / length(label);
        }

        /** The word's input range: an element for each component it came from. */
        public List<Element> range()
        {
            final List<Element> range = new ArrayList<Element>();
            for (final Element source : sources)
            {
                final Element last = range.isEmpty() ? null : range.get(range.size() - 1);
                if (last != null && last.unit == source.unit && last.component == source.component)
                    range.set(range.size() - 1, new Element(source.unit, source.component, last.first, source.last));
                else
                    range.add(source);
            }
            return range;
        }
    }

    private final List<String> symbols = new ArrayList<String>();
    /** The recorded strokes of enabled characters, and their characters. */
    private final List<NativeInput.Stroke> samples = new ArrayList<NativeInput.Stroke>();
    private final List<String> sampleCharacters = new ArrayList<String>();
    private final Map<NativeVocabulary, Pattern> vocabularies = new LinkedHashMap<NativeVocabulary, Pattern>();
    private final boolean discardCaseVariations;

    /**
     * Reads with the resources given (an archive's in its place), the first alphabet knowledge and
     * subset knowledge among them and every vocabulary; fails without an alphabet knowledge.
     */
    public Reading(final List<NativeResource> resources, final boolean discardCaseVariations)
    {
        this.discardCaseVariations = discardCaseVariations;
        NativeAlphabet alphabet = null;
        NativeSubset subset = null;
        for (final NativeResource resource : resources)
            if (resource instanceof NativeAlphabet && alphabet == null)
                alphabet = (NativeAlphabet) resource;
            else if (resource instanceof NativeSubset && subset == null)
                subset = (NativeSubset) resource;
            else if (resource instanceof NativeVocabulary)
                vocabularies.put((NativeVocabulary) resource, Pattern.compile(((NativeVocabulary) resource).regex()));
        Failure.check(alphabet != null, MISSING_ALPHABET_KNOWLEDGE);
        for (final String symbol : alphabet.symbols)
            if (subset == null || symbol.codePoints().allMatch(subset::enables))
                symbols.add(symbol);
        for (final NativeAlphabet.Sample sample : alphabet.samples)
            for (int i = 0; i < sample.strokes.size(); i++)
            {
                final int[] label = sample.label.codePoints().toArray();
                final String character = new String(label, i * label.length / sample.strokes.size(), 1);
                if (symbols.contains(character))
                {
                    samples.add(sample.strokes.get(i));
                    sampleCharacters.add(character);
                }
            }
    }

    /** Whether a vocabulary takes a word: as it is or, under casing rules, as its case variant. */
    public static boolean accepts(final NativeVocabulary vocabulary, final Pattern pattern, final String word)
    {
        return pattern.matcher(word).matches() || !vocabulary.disableCasingRules && pattern.matcher(caseVariant(word)).matches();
    }

    /** The word with its first letter's case changed. */
    static String caseVariant(final String word)
    {
        if (word.isEmpty())
            return word;
        final int first = word.codePointAt(0);
        final int changed = Character.isUpperCase(first) ? Character.toLowerCase(first) : Character.toUpperCase(first);
        return new StringBuilder().appendCodePoint(changed).append(word.substring(Character.charCount(first))).toString();
    }

    /**
     * Reads an input into words, with their candidates; fails without an input. Multiple lines are
     * allowed in multi-line text units and, when asked, in the units of no type. Progress follows
     * the units read.
     */
    public List<Word> read(final NativeInput input, final boolean multipleLines, final Progress progress)
    {
        Failure.check(input != null, MISSING_SOURCE);
        final List<Word> words = new ArrayList<Word>();
        final List<NativeInput.Unit> units = input.units();
        for (int u = 0; u < units.size(); u++)
        {
            final NativeInput.Unit unit = units.get(u);
            final boolean lines = unit.type == MULTI_LINE_TEXT || unit.type < 0 && multipleLines;
            Word word = null;
            NativeInput.Stroke previous = null;
            boolean newLine = false;
            for (int c = 0; c < unit.components.size(); c++)
            {
                final Object component = unit.components.get(c);
                if (component instanceof String)
                {
                    final int[] characters = ((String) component).codePoints().toArray();
                    for (int i = 0; i < characters.length; i++)
                        if (Character.isWhitespace(characters[i]))
                        {
                            newLine |= lines && characters[i] == '\n';
                            word = null;
                        }
                        else
                        {
                            if (word == null)
                                words.add(word = new Word(newLine && !words.isEmpty()));
                            newLine = false;
                            word.characters.add(new String(characters, i, 1));
                            word.sources.add(new Element(u, c, i, i));
                        }
                    previous = null;
                    continue;
                }
                final NativeInput.Stroke stroke = (NativeInput.Stroke) component;
                if (stroke.x.length == 0)
                    continue;
                final boolean below = lines && previous != null && stroke.x[0] < min(previous.x) && stroke.y[0] > max(previous.y);
                if (word == null || below || previous != null && stroke.x[0] - max(previous.x) > max(previous.x) - min(previous.x))
                    words.add(word = new Word(below && !words.isEmpty()));
                word.characters.add(character(stroke));
                word.sources.add(new Element(u, c, 0, stroke.x.length - 1));
                previous = stroke;
            }
            progress.update((u + 1f) / units.size());
        }
        for (final Word word : words)
            word.candidates = candidates(word.text());
        return words;
    }

    /** The character a stroke reads as. */
    private String character(final NativeInput.Stroke stroke)
    {
        Failure.check(!symbols.isEmpty(), MISSING_ALPHABET_KNOWLEDGE); // the subset leaves no symbol
        String character = symbols.get(Math.floorMod(stroke.x.length - 1, symbols.size()));
        double nearest = Double.MAX_VALUE;
        for (int s = 0; s < samples.size(); s++)
        {
            final NativeInput.Stroke sample = samples.get(s);
            if (sample.x.length != stroke.x.length)
                continue;
            final double size = Math.max(max(sample.x) - min(sample.x), max(sample.y) - min(sample.y));
            double distance = 0;
            for (int i = 0; i < sample.x.length; i++)
                distance = Math.max(distance, Math.hypot(stroke.x[i] - stroke.x[0] - sample.x[i] + sample.x[0], stroke.y[i] - stroke.y[0] - sample.y[i] + sample.y[0]));
            if (distance <= size / 4 && distance < nearest)
            {
                nearest = distance;
                character = sampleCharacters.get(s);
            }
        }
        return character;
    }

    private List<Candidate> candidates(final String read)
    {
        final Map<String, Integer> entries = new LinkedHashMap<String, Integer>();
        for (final Map.Entry<NativeVocabulary, Pattern> vocabulary : vocabularies.entrySet())
            if (vocabulary.getKey() instanceof NativeLexicon)
                for (final String word : ((NativeLexicon) vocabulary.getKey()).words)
                {
                    entry(entries, read, word);
                    if (!vocabulary.getKey().disableCasingRules)
                        entry(entries, read, caseVariant(word));
                }
            else if (vocabulary.getKey() instanceof NativeLexicalUnit)
                search(entries, read, vocabulary.getKey(), vocabulary.getValue());
            else if (accepts(vocabulary.getKey(), vocabulary.getValue(), read))
                entry(entries, read, read);
        if (entries.isEmpty())
        {
            entry(entries, read, read);
            entry(entries, read, caseVariant(read));
        }
        final List<String> labels = new ArrayList<String>(entries.keySet());
        Collections.sort(labels, Comparator.comparing(entries::get)); // as found, among entries as near
        final List<Candidate> candidates = new ArrayList<Candidate>();
        final Set<String> folded = new HashSet<String>();
        for (final String label : labels)
            if (candidates.size() < MAX_CANDIDATES && (!discardCaseVariations || folded.add(label.toLowerCase(Locale.ROOT))))
                candidates.add(new Candidate(label, 1 - (float) entries.get(label) / Math.max(length(read), length(label))));
        return candidates;
    }

    private static void entry(final Map<String, Integer> entries, final String read, final String label)
    {
        if (!entries.containsKey(label))
            entries.put(label, distance(read, label));
    }

    /** The words a lexical unit takes within SEARCH edits of the word read, nearest first. */
    private void search(final Map<String, Integer> entries, final String read, final NativeVocabulary unit, final Pattern pattern)
    {
        final Set<String> seen = new HashSet<String>(Collections.singleton(read));
        List<String> ring = Collections.singletonList(read);
        for (int distance = 0; !ring.isEmpty() && entries.size() < MAX_CANDIDATES; distance++)
        {
            final List<String> next = new ArrayList<String>();
            for (final String word : ring)
            {
                if (accepts(unit, pattern, word))
                    entry(entries, read, word);
                if (distance < SEARCH)
                    for (final String edited : edits(word))
                        if (seen.add(edited))
                            next.add(edited);
            }
            ring = next;
        }
    }

    /** The words one edit away: a character deleted, replaced or inserted (by an enabled symbol). */
    private List<String> edits(final String word)
    {
        final int[] c = word.codePoints().toArray();
        final List<String> edits = new ArrayList<String>();
        for (int i = 0; i <= c.length; i++)
        {
            final String before = new String(c, 0, i);
            if (i < c.length)
                edits.add(before + new String(c, i + 1, c.length - i - 1));
            for (final String symbol : symbols)
            {
                edits.add(before + symbol + new String(c, i, c.length - i));
                if (i < c.length)
                    edits.add(before + symbol + new String(c, i + 1, c.length - i - 1));
            }
        }
        return edits;
    }

    /** The edit distance between two words, in characters. */
    static int distance(final String a, final String b)
    {
        final int[] x = a.codePoints().toArray(), y = b.codePoints().toArray();
        int[] row = new int[y.length + 1];
        for (int j = 0; j <= y.length; j++)
            row[j] = j;
        for (int i = 1; i <= x.length; i++)
        {
            final int[] next = new int[y.length + 1];
            next[0] = i;
            for (int j = 1; j <= y.length; j++)
                next[j] = Math.min(Math.min(row[j] + 1, next[j - 1] + 1), row[j - 1] + (x[i - 1] == y[j - 1] ? 0 : 1));
            row = next;
        }
        return row[y.length];
    }

    static int length(final String text)
    {
        return text.codePointCount(0, text.length());
    }

    private static double min(final double[] values)
    {
        double min = Double.MAX_VALUE;
        for (final double value : values)
            min = Math.min(min, value);
        return min;
    }

    private static double max(final double[] values)
    {
        double max = -Double.MAX_VALUE;
        for (final double value : values)
            max = Math.max(max, value);
        return max;
    }
}
