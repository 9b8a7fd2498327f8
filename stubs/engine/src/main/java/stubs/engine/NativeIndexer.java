package stubs.engine;

import static stubs.engine.Ids.*;

/**
 * Stand-in for the native engine library: a text indexer, a handwriting context with its
 * size/accuracy compromise, one unsigned byte. Its run reads the source with the attached
 * resources as a recognizer does (Reading), multiple lines allowed, and makes an index
 * (NativeIndex) of the words read, keeping the more candidates of each the more the compromise
 * leans to accuracy: 1 + compromise * (Reading.MAX_CANDIDATES - 1) / 255 of them.
 */
public final class NativeIndexer extends NativeContext implements Interfaces.Running
{
    public static final int DEFAULT_SIZE_ACCURACY = 128;
    int sizeAccuracy = DEFAULT_SIZE_ACCURACY;

    NativeIndexer(final NativeEngine engine, final int type)
    {
        super(engine, type);
    }

    /** IIndexingResultProvider: 0 getResult, once run. */
    static void register()
    {
        Functions.define(I_INDEXING_RESULT_PROVIDER, 0, 0, call -> call.target(NativeIndexer.class).result.acquire());
        Properties.object(INDEX_SIZE_ACCURACY_COMPROMISE, INDEXER, 1,
                (engine, target, address) -> Memory.putByte(address, ((NativeIndexer) target).sizeAccuracy),
                (engine, target, address) -> ((NativeIndexer) target).sizeAccuracy = address == 0 ? DEFAULT_SIZE_ACCURACY : Memory.getByte(address) & 0xFF);
    }

    @Override
    public void run(final Progress progress)
    {
        final Reading reading = new Reading(resources(), false);
        result.keep(NativeIndex.of(engine, reading.read(source(), true, progress), 1 + sizeAccuracy * (Reading.MAX_CANDIDATES - 1) / 255));
    }
}
