package stubs.engine;

import static stubs.engine.Ids.*;

/**
 * Stand-in for the native engine library: a structured or unstructured input recognizer, with the
 * properties of VO_RECOGNIZER_PROP (and DISABLE_MULTIPLE_LINES for the unstructured one). Its run
 * reads the source with the attached resources (Reading) and makes a result (NativeResult).
 * Multiple lines are allowed in a structured input's multi-line units and units of no type, and in
 * an unstructured input unless disabled.
 */
public final class NativeRecognizer extends NativeContext implements Interfaces.Running
{
    public static final int DEFAULT_LIST_SIZE = 2;
    /** The recognition mode, kept as it is given. */
    int mode;
    /** The candidate list sizes of characters, words and texts. */
    final int[] sizes = { DEFAULT_LIST_SIZE, DEFAULT_LIST_SIZE, DEFAULT_LIST_SIZE };
    boolean discardCaseVariations, disableMultipleLines;

    NativeRecognizer(final NativeEngine engine, final int type)
    {
        super(engine, type);
    }

    /** IRecognitionResultProvider: 0 getResult, once run. */
    static void register()
    {
        Functions.define(I_RECOGNITION_RESULT_PROVIDER, 0, 0, call -> call.target(NativeRecognizer.class).result.acquire());
    }

    @Override
    public void run(final Progress progress)
    {
        final Reading reading = new Reading(resources(), discardCaseVariations);
        final boolean multipleLines = type == STRUCTURED_INPUT_RECOGNIZER || !disableMultipleLines;
        result.keep(NativeResult.of(engine, reading.read(source(), multipleLines, progress), sizes, discardCaseVariations));
    }
}
