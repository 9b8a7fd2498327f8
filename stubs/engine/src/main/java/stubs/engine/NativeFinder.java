package stubs.engine;

import static stubs.engine.Ids.*;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Stand-in for the native engine library: a finder, with its score threshold (a Float32) and the
 * indexes and queries attached to it, which it holds. Its run looks for the last query attached in
 * each index (NativeQuery), in the order they were attached, and makes a find result
 * (NativeFindResult) of the occurrences, whose global score is the share of the indexes with one.
 */
public final class NativeFinder extends NativeObject implements Interfaces.AttachTarget, Interfaces.Running
{
    public static final float DEFAULT_THRESHOLD = 0;
    float threshold = DEFAULT_THRESHOLD;
    private final List<NativeObject> attached = new ArrayList<NativeObject>();
    private final HeldResult result = new HeldResult();

    NativeFinder(final NativeEngine engine, final int type)
    {
        super(engine, type);
    }

    /** IFindResultProvider: 0 getResult, once run. */
    static void register()
    {
        Functions.define(I_FIND_RESULT_PROVIDER, 0, 0, call -> call.target(NativeFinder.class).result.acquire());
        Properties.object(FIND_SCORE_THRESHOLD, FINDER, 4, (engine, target, address) -> Memory.putFloat(address, ((NativeFinder) target).threshold),
                (engine, target, address) -> ((NativeFinder) target).threshold = address == 0 ? DEFAULT_THRESHOLD : Memory.getFloat(address));
    }

    @Override
    public List<NativeObject> attached()
    {
        return attached;
    }

    /** A finder takes indexes and queries. */
    @Override
    public void check(final NativeObject object)
    {
        Failure.check(object instanceof NativeIndex || object instanceof NativeQuery, INVALID_OBJECT);
    }

    @Override
    public void run(final Progress progress)
    {
        final List<NativeIndex> indexes = new ArrayList<NativeIndex>();
        NativeQuery query = null;
        for (final NativeObject object : attached)
            if (object instanceof NativeIndex)
                indexes.add((NativeIndex) object);
            else
                query = (NativeQuery) object;
        Failure.check(!indexes.isEmpty(), MISSING_INDEX);
        Failure.check(query != null, MISSING_QUERY);
        final List<NativeQuery.Occurrence> occurrences = new ArrayList<NativeQuery.Occurrence>();
        int found = 0;
        for (int i = 0; i < indexes.size(); i++)
        {
            final Collection<NativeQuery.Occurrence> in = query.find(indexes.get(i), threshold).values();
            occurrences.addAll(in);
            found += in.isEmpty() ? 0 : 1;
            progress.update((i + 1f) / indexes.size());
        }
        result.keep(new NativeFindResult(engine, occurrences, (float) found / indexes.size()));
    }

    @Override
    protected void freed()
    {
        for (final NativeObject object : attached)
            object.unhold();
        result.drop();
    }
}
