package stubs.engine;

import static stubs.engine.Ids.*;

import java.util.List;

/**
 * Stand-in for the native engine library: a find result, made by a finder's run (NativeFinder):
 * its global score and its occurrences (NativeQuery.Occurrence), index by index. An occurrence has
 * its candidate's label and score, its word's input range, its input unit as search unit and its
 * characters found, each with its label and the element it came from.
 */
public final class NativeFindResult extends NativeObject
{
    private final List<NativeQuery.Occurrence> occurrences;
    private final float score;

    NativeFindResult(final NativeEngine engine, final List<NativeQuery.Occurrence> occurrences, final float score)
    {
        super(engine, FIND_RESULT);
        this.occurrences = occurrences;
        this.score = score;
        allocate(RECORD * occurrences.size());
    }

    /**
     * IFindResult: 0 getGlobalScore, 1 getOccurrences. IOccurrenceIterator: 2 getLabel [charset,
     * string], 3 getScore, 4 getInputRange [voInputRange], 5 getSearchUnit, 6 getCharacters.
     * IOccurrenceCharacterIterator: 2 getLabel [charset, string], 3 getInputRange [voInputRange].
     */
    static void register()
    {
        Functions.define(I_FIND_RESULT, 0, -1f, call -> call.target(NativeFindResult.class).score);
        Functions.define(I_FIND_RESULT, 1, 0, call -> call.engine.adopt(new NativeIterator(call.engine, OCCURRENCE_ITERATOR, call.target(NativeFindResult.class).occurrences)));
        Functions.action(I_OCCURRENCE_ITERATOR, 2, call -> HwrService.answer(call, occurrence(call).candidate.label));
        Functions.define(I_OCCURRENCE_ITERATOR, 3, -1f, call -> occurrence(call).candidate.score);
        Functions.action(I_OCCURRENCE_ITERATOR, 4, call -> HwrService.answer(call, occurrence(call).word.range()));
        Functions.define(I_OCCURRENCE_ITERATOR, 5, -1, call -> occurrence(call).unit());
        Functions.define(I_OCCURRENCE_ITERATOR, 6, 0, call -> call.engine.adopt(new NativeIterator(call.engine, OCCURRENCE_CHARACTER_ITERATOR, occurrence(call).characters())));
        Functions.action(I_OCCURRENCE_CHARACTER_ITERATOR, 2, call -> HwrService.answer(call, character(call).text()));
        Functions.action(I_OCCURRENCE_CHARACTER_ITERATOR, 3, call -> HwrService.answer(call, character(call).range()));
    }

    private static NativeQuery.Occurrence occurrence(final Call call)
    {
        return (NativeQuery.Occurrence) NativeIterator.current(call, OCCURRENCE_ITERATOR);
    }

    private static Reading.Word character(final Call call)
    {
        return (Reading.Word) NativeIterator.current(call, OCCURRENCE_CHARACTER_ITERATOR);
    }
}
