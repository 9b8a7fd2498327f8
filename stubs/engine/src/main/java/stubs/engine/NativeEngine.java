package stubs.engine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the native engine library: an engine, with its objects by reference, the limits on
 * its user objects, its memory bookkeeping and its default charset; and, process-wide, the open
 * engines, their limit and the global memory bookkeeping. References of engines and objects come
 * from one counter and are never 0 or -1.
 */
public final class NativeEngine
{
    static final Map<Integer, NativeEngine> engines = new HashMap<Integer, NativeEngine>();
    static int limit = Ids.DEFAULT_LIMIT;
    static final Statistics global = new Statistics();
    private static int lastReference;

    /** Bytes held and allocations made, now and at most or in total. */
    static final class Statistics
    {
        long current, maximum, allocations, total;

        void allocate(final int bytes)
        {
            current += bytes;
            maximum = Math.max(maximum, current);
            allocations++;
            total++;
        }

        void free(final long bytes, final int count)
        {
            current -= bytes;
            allocations -= count;
        }

        /** Writes a voMemoryStatistics (four UInt32). */
        void write(final int address)
        {
            final Cursor out = Cursor.structure(address);
            out.putInt32((int) current);
            out.putInt32((int) maximum);
            out.putInt32((int) allocations);
            out.putInt32((int) total);
        }
    }

    public final int reference = newReference();
    final Map<Integer, NativeObject> objects = new LinkedHashMap<Integer, NativeObject>();
    final Map<Integer, Integer> limits = new HashMap<Integer, Integer>();
    final Statistics statistics = new Statistics();
    NativeCharset defaultCharset;

    static int newReference()
    {
        do
            lastReference++;
        while (lastReference == 0 || lastReference == -1);
        return lastReference;
    }

    /** Opens an engine, within the process-wide limit. */
    static NativeEngine open()
    {
        Failure.check(engines.size() < limit, Ids.LIMIT_EXCEEDED);
        final NativeEngine engine = new NativeEngine();
        engines.put(engine.reference, engine);
        return engine;
    }

    static NativeEngine get(final int reference)
    {
        final NativeEngine engine = engines.get(reference);
        Failure.check(engine != null, Ids.NO_SUCH_ENGINE);
        return engine;
    }

    /** Closes the engine, freeing every object it still holds. */
    void destroy()
    {
        for (final NativeObject object : new ArrayList<NativeObject>(objects.values()))
            object.free();
        engines.remove(reference);
    }

    /** An object of this engine, of the given class. */
    public <T> T object(final int reference, final Class<T> type)
    {
        final NativeObject object = objects.get(reference);
        Failure.check(object != null, Ids.NO_SUCH_OBJECT);
        Failure.check(type.isInstance(object), Ids.INVALID_OBJECT);
        return type.cast(object);
    }

    /** Hands a new object to the caller: its first user reference, or its end past a limit. */
    int adopt(final NativeObject object)
    {
        try
        {
            return object.acquire();
        }
        catch (final Failure failure)
        {
            object.free();
            throw failure;
        }
    }

    int limit(final int type)
    {
        final Integer limit = limits.get(type);
        return limit == null ? Types.limits.get(type) : limit;
    }

    int userCount(final int type)
    {
        int count = 0;
        for (final NativeObject object : objects.values())
            if (object.userReferences > 0 && Types.isA(object.type, type))
                count++;
        return count;
    }

    /** Fails if one more user object of the type would pass a limit. */
    void checkLimits(final int type)
    {
        for (final int limited : Types.limits.keySet())
            Failure.check(!Types.isA(type, limited) || userCount(limited) < limit(limited), Ids.LIMIT_EXCEEDED);
    }

    void setDefaultCharset(final NativeCharset charset)
    {
        if (charset != null)
            charset.hold();
        if (defaultCharset != null)
            defaultCharset.unhold();
        defaultCharset = charset;
    }

    void allocate(final int bytes)
    {
        statistics.allocate(bytes);
        global.allocate(bytes);
    }

    void free(final long bytes, final int count)
    {
        statistics.free(bytes, count);
        global.free(bytes, count);
    }
}
