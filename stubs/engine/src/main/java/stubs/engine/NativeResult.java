package stubs.engine;

import static stubs.engine.Ids.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the native engine library: a recognition result, made by a recognizer's run from
 * the words it read (Reading). It holds a tree of candidates and segments: text candidates, whose
 * segments are the words; a word's candidates, whose segments are their characters; a character's
 * candidates (the character, then its case variant), which have none. Each list is bounded by the
 * recognizer's candidate list size of its level. A candidate's resemblance score is its reading
 * score (a text's, the mean of its words'; a character's, 1 when it is the character read, else
 * 0), its normalized recognition score that score's share of its list's. A text candidate is the
 * best of each word, or the best with one word's candidate changed, the best first. A segment
 * has its input range and the index of the candidate on the path that leads to it.
 */
public final class NativeResult extends NativeObject
{
    static final class Candidate
    {
        final String label;
        final float score;
        float share;
        final List<Segment> segments = new ArrayList<Segment>();

        Candidate(final String label, final float score)
        {
            this.label = label;
            this.score = score;
        }
    }

    static final class Segment
    {
        final List<Candidate> candidates;
        final int selected;
        final List<Reading.Element> range;

        Segment(final List<Candidate> candidates, final int selected, final List<Reading.Element> range)
        {
            this.candidates = candidates;
            this.selected = selected;
            this.range = range;
        }
    }

    private final List<Candidate> texts = new ArrayList<Candidate>();

    private NativeResult(final NativeEngine engine)
    {
        super(engine, RECOGNITION_RESULT);
    }

    /**
     * IRecognitionResult: 0 getResemblanceScore, 1 getCandidates. ICandidateIterator: 2 getLabel
     * [charset, string], 3 getNormalizedRecognitionScore, 4 getSegments, 5 getResemblanceScore.
     * ISegmentIterator: 2 getInputRange [voInputRange], 3 getSelectedCandidateIndex, 4
     * getResemblanceScore, 5 getCandidates.
     */
    static void register()
    {
        Functions.define(I_RECOGNITION_RESULT, 0, -1f, call -> {
            final List<Candidate> texts = call.target(NativeResult.class).texts;
            return texts.isEmpty() ? 0f : texts.get(0).score;
        });
        Functions.define(I_RECOGNITION_RESULT, 1, 0, call -> call.engine.adopt(new NativeIterator(call.engine, CANDIDATE_ITERATOR, call.target(NativeResult.class).texts)));
        Functions.action(I_CANDIDATE_ITERATOR, 2, call -> HwrService.answer(call, candidate(call).label));
        Functions.define(I_CANDIDATE_ITERATOR, 3, -1f, call -> candidate(call).share);
        Functions.define(I_CANDIDATE_ITERATOR, 4, 0, call -> call.engine.adopt(new NativeIterator(call.engine, SEGMENT_ITERATOR, candidate(call).segments)));
        Functions.define(I_CANDIDATE_ITERATOR, 5, -1f, call -> candidate(call).score);
        Functions.action(I_SEGMENT_ITERATOR, 2, call -> HwrService.answer(call, segment(call).range));
        Functions.define(I_SEGMENT_ITERATOR, 3, -1, call -> segment(call).selected);
        Functions.define(I_SEGMENT_ITERATOR, 4, -1f, call -> {
            final Segment segment = segment(call);
            return segment.candidates.get(segment.selected).score;
        });
        Functions.define(I_SEGMENT_ITERATOR, 5, 0, call -> call.engine.adopt(new NativeIterator(call.engine, CANDIDATE_ITERATOR, segment(call).candidates)));
    }

    private static Candidate candidate(final Call call)
    {
        return (Candidate) NativeIterator.current(call, CANDIDATE_ITERATOR);
    }

    private static Segment segment(final Call call)
    {
        return (Segment) NativeIterator.current(call, SEGMENT_ITERATOR);
    }

    /**
     * The result of the words read, within the candidate list sizes of characters, words and
     * texts; with case variations discarded, characters have no case variant.
     */
    static NativeResult of(final NativeEngine engine, final List<Reading.Word> words, final int[] sizes, final boolean discardCaseVariations)
    {
        final NativeResult result = new NativeResult(engine);
        final List<List<Candidate>> lists = new ArrayList<List<Candidate>>();
        for (final Reading.Word word : words)
        {
            final List<Candidate> list = new ArrayList<Candidate>();
            for (final Reading.Candidate read : word.candidates.subList(0, Math.min(sizes[1], word.candidates.size())))
            {
                final Candidate candidate = new Candidate(read.label, read.score);
                final int[] characters = read.label.codePoints().toArray();
                for (int i = 0; i < characters.length; i++)
                {
                    final String character = new String(characters, i, 1), variant = Reading.caseVariant(character);
                    final int place = word.place(read.label, i);
                    final List<Candidate> alternatives = new ArrayList<Candidate>();
                    for (final String label : discardCaseVariations || variant.equals(character) ? new String[] { character } : new String[] { character, variant })
                        if (alternatives.size() < sizes[0])
                            alternatives.add(new Candidate(label, label.equals(word.characters.get(place)) ? 1 : 0));
                    candidate.segments.add(new Segment(shared(alternatives), 0, Collections.singletonList(word.sources.get(place))));
                }
                list.add(candidate);
            }
            lists.add(shared(list));
        }
        final List<int[]> choices = new ArrayList<int[]>();
        for (int w = 0; w < lists.size(); w++)
            for (int c = 1; c < lists.get(w).size(); c++)
            {
                final int[] choice = new int[lists.size()];
                choice[w] = c;
                choices.add(choice);
            }
        Collections.sort(choices, (a, b) -> Float.compare(score(lists, b), score(lists, a)));
        if (!lists.isEmpty())
            choices.add(0, new int[lists.size()]);
        for (final int[] choice : choices.subList(0, Math.min(sizes[2], choices.size())))
        {
            final StringBuilder label = new StringBuilder();
            final List<Segment> segments = new ArrayList<Segment>();
            for (int w = 0; w < choice.length; w++)
            {
                label.append(w == 0 ? "" : words.get(w).newLine ? "\n" : " ").append(lists.get(w).get(choice[w]).label);
                segments.add(new Segment(lists.get(w), choice[w], words.get(w).range()));
            }
            final Candidate text = new Candidate(label.toString(), score(lists, choice));
            text.segments.addAll(segments);
            result.texts.add(text);
            result.allocate(2 * label.length());
        }
        shared(result.texts);
        return result;
    }

    /** A text's score: the mean of its words'. */
    private static float score(final List<List<Candidate>> lists, final int[] choice)
    {
        float sum = 0;
        for (int w = 0; w < choice.length; w++)
            sum += lists.get(w).get(choice[w]).score;
        return sum / choice.length;
    }

    /** Sets each candidate's share of the list's scores. */
    private static List<Candidate> shared(final List<Candidate> candidates)
    {
        float sum = 0;
        for (final Candidate candidate : candidates)
            sum += candidate.score;
        for (final Candidate candidate : candidates)
            candidate.share = sum == 0 ? 0 : candidate.score / sum;
        return candidates;
    }
}
