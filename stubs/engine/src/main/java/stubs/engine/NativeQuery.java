package stubs.engine;

import static stubs.engine.Ids.*;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Stand-in for the native engine library: a query, a tree that a finder (NativeFinder) looks for
 * in each index (NativeIndex) on its own. Its occurrences there:
 * <ul>
 * <li>a matcher, the leaf, made from a voString {Pointer bytes, UInt32 byteCount} in UTF-8: in each
 * word, the first candidate (best first) that scores above the finder's threshold and holds the
 * text; the occurrence's characters are those of the text's first place in the label;</li>
 * <li>And: those of both sides, where each side has one in the index;</li>
 * <li>Or: those of either side;</li>
 * <li>AndNot: those of the left side, where the right side has none in the index;</li>
 * <li>Near, the proximity rule: those of the left side that a right side's one follows, in the
 * same input unit, by one to NEAR words, and those right side's ones.</li>
 * </ul>
 * Occurrences of the same candidate of the same word are one, with the characters of each. The
 * binary queries are made from a voBinaryQueryInitializer {Int32 query1, Int32 query2}, the left
 * and right sides, and hold them.
 */
public final class NativeQuery extends NativeObject
{
    /** The most words a Near query's right side may follow its left side by. */
    public static final int NEAR = 2;

    /** An occurrence: a candidate of a word of an index, and the characters of its label found. */
    static final class Occurrence
    {
        final Reading.Word word;
        /** The word's place in the index. */
        final int place;
        final Reading.Candidate candidate;
        private final int choice;
        final SortedSet<Integer> characters = new TreeSet<Integer>();

        Occurrence(final Reading.Word word, final int place, final int choice)
        {
            this.word = word;
            this.place = place;
            this.choice = choice;
            this.candidate = word.candidates.get(choice);
        }

        /** The input unit it lies in: its search unit. */
        int unit()
        {
            return word.sources.get(0).unit;
        }

        /** Its characters found, each as a word of one character with the element it came from. */
        List<Reading.Word> characters()
        {
            final List<Reading.Word> characters = new ArrayList<Reading.Word>();
            final int[] label = candidate.label.codePoints().toArray();
            for (final int character : this.characters)
            {
                final Reading.Word one = new Reading.Word(false);
                one.characters.add(new String(label, character, 1));
                one.sources.add(word.sources.get(word.place(candidate.label, character)));
                characters.add(one);
            }
            return characters;
        }
    }

    private final String text;
    private final NativeQuery left, right;

    private NativeQuery(final NativeEngine engine, final int type, final String text, final NativeQuery left, final NativeQuery right)
    {
        super(engine, type);
        this.text = text;
        this.left = left;
        this.right = right;
    }

    static NativeObject make(final NativeEngine engine, final int type, final int initializer, final int size)
    {
        Failure.check(size == 8, INVALID_SIZE);
        if (type == MATCHER)
            return new NativeQuery(engine, type, new String(Memory.readString(initializer), StandardCharsets.UTF_8), null, null);
        final Cursor in = Cursor.structure(initializer);
        final NativeQuery left = engine.object(in.int32(), NativeQuery.class), right = engine.object(in.int32(), NativeQuery.class);
        left.hold();
        right.hold();
        return new NativeQuery(engine, type, null, left, right);
    }

    /** The occurrences in an index, by word and candidate, of candidates scoring above the threshold. */
    SortedMap<Long, Occurrence> find(final NativeIndex index, final float threshold)
    {
        if (type == MATCHER)
            return match(index, threshold);
        final SortedMap<Long, Occurrence> found = left.find(index, threshold), other = right.find(index, threshold);
        if (type == AND_QUERY && (found.isEmpty() || other.isEmpty()) || type == AND_NOT_QUERY && !other.isEmpty())
            return new TreeMap<Long, Occurrence>();
        if (type == AND_NOT_QUERY)
            return found;
        if (type == NEAR_QUERY)
        {
            final SortedMap<Long, Occurrence> near = new TreeMap<Long, Occurrence>();
            for (final Occurrence first : found.values())
                for (final Occurrence then : other.values())
                    if (then.unit() == first.unit() && then.place > first.place && then.place - first.place <= NEAR)
                    {
                        add(near, first);
                        add(near, then);
                    }
            return near;
        }
        for (final Occurrence occurrence : other.values())
            add(found, occurrence);
        return found;
    }

    private SortedMap<Long, Occurrence> match(final NativeIndex index, final float threshold)
    {
        final SortedMap<Long, Occurrence> found = new TreeMap<Long, Occurrence>();
        for (int w = 0; w < index.words.size(); w++)
        {
            final List<Reading.Candidate> candidates = index.words.get(w).candidates;
            for (int c = 0; c < candidates.size(); c++)
            {
                final String label = candidates.get(c).label;
                if (candidates.get(c).score > threshold && label.contains(text))
                {
                    final Occurrence occurrence = new Occurrence(index.words.get(w), w, c);
                    final int first = label.codePointCount(0, label.indexOf(text));
                    for (int i = 0; i < Reading.length(text); i++)
                        occurrence.characters.add(first + i);
                    add(found, occurrence);
                    break;
                }
            }
        }
        return found;
    }

    private static void add(final SortedMap<Long, Occurrence> occurrences, final Occurrence occurrence)
    {
        final long key = (long) occurrence.place << 32 | occurrence.choice;
        if (occurrences.containsKey(key))
            occurrences.get(key).characters.addAll(occurrence.characters);
        else
            occurrences.put(key, occurrence);
    }

    @Override
    protected void freed()
    {
        if (left != null)
        {
            left.unhold();
            right.unhold();
        }
    }
}
