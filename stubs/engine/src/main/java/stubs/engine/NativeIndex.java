package stubs.engine;

import static stubs.engine.Ids.*;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the native engine library: an index, made by a text indexer's run (NativeIndexer)
 * from the words it read (Reading), that is, per word, the element of the input each of its
 * characters came from and its candidates with their scores, best first; a finder searches it
 * (NativeQuery). In the store format, for each word a "word" line, a "source" line for each
 * character (unit, component, first and last item) and a "candidate" line for each candidate (its
 * score, then its label):
 * <pre>
 * Index
 * word
 * source 0 0 0 0
 * source 0 0 1 1
 * candidate 1.0 hi
 * candidate 0.5 Hi
 * end
 * </pre>
 */
public final class NativeIndex extends NativeObject
{
    final List<Reading.Word> words = new ArrayList<Reading.Word>();

    NativeIndex(final NativeEngine engine, final int type)
    {
        super(engine, type);
    }

    /** The index of the words read, with at most the given number of candidates each. */
    static NativeIndex of(final NativeEngine engine, final List<Reading.Word> read, final int candidates)
    {
        final NativeIndex index = new NativeIndex(engine, INDEX);
        for (final Reading.Word word : read)
        {
            final Reading.Word kept = index.word();
            for (final Reading.Element source : word.sources)
                index.add(kept, source);
            for (final Reading.Candidate candidate : word.candidates.subList(0, Math.min(candidates, word.candidates.size())))
                index.add(kept, candidate);
        }
        return index;
    }

    private Reading.Word word()
    {
        final Reading.Word word = new Reading.Word(false);
        word.candidates = new ArrayList<Reading.Candidate>();
        words.add(word);
        allocate(RECORD);
        return word;
    }

    private void add(final Reading.Word word, final Reading.Element source)
    {
        word.sources.add(source);
        allocate(8);
    }

    private void add(final Reading.Word word, final Reading.Candidate candidate)
    {
        word.candidates.add(candidate);
        allocate(4 + 2 * candidate.label.length());
    }

    @Override
    protected void store(final Text.Writer out)
    {
        for (final Reading.Word word : words)
        {
            out.line("word", "");
            for (final Reading.Element source : word.sources)
                out.line("source", source.unit + " " + source.component + " " + source.first + " " + source.last);
            for (final Reading.Candidate candidate : word.candidates)
                out.line("candidate", candidate.score + " " + candidate.label);
        }
    }

    /** A word's candidates come after its sources, each with a label. */
    @Override
    protected void load(final Text.Reader in) throws IOException
    {
        Reading.Word word = null;
        while (in.next())
            if (in.key().equals("word"))
                word = word();
            else if (in.key().equals("source") && word != null && word.candidates.isEmpty() && in.numbers().length == 4)
            {
                final double[] numbers = in.numbers();
                add(word, new Reading.Element((int) numbers[0], (int) numbers[1], (int) numbers[2], (int) numbers[3]));
            }
            else if (in.key().equals("candidate") && word != null && !word.sources.isEmpty() && in.value().matches("(?s)\\S+ .+"))
                try
                {
                    final int space = in.value().indexOf(' ');
                    add(word, new Reading.Candidate(in.value().substring(space + 1), Float.parseFloat(in.value().substring(0, space))));
                }
                catch (final NumberFormatException e)
                {
                    throw in.unknown();
                }
            else
                throw in.unknown();
    }
}
