package stubs.engine;

import static stubs.engine.Ids.*;

import java.util.List;

/**
 * Stand-in for the native engine library: an iterator (over a lexicon's words, over candidates or
 * segments), that is its items, as they were when it was made, and its place among them; its type
 * tells which.
 */
final class NativeIterator extends NativeObject implements Interfaces.Iterating
{
    private final List<?> items;
    private int index;

    NativeIterator(final NativeEngine engine, final int type, final List<?> items)
    {
        super(engine, type);
        this.items = items;
    }

    @Override
    public boolean atEnd()
    {
        return index == items.size();
    }

    @Override
    public void next()
    {
        Failure.check(!atEnd(), NO_SUCH_ELEMENT);
        index++;
    }

    /** The current item of the call's target, an iterator of the type. */
    static Object current(final Call call, final int type)
    {
        final NativeIterator iterator = call.target(NativeIterator.class);
        Failure.check(iterator.type == type, INVALID_OBJECT);
        Failure.check(!iterator.atEnd(), NO_SUCH_ELEMENT);
        return iterator.items.get(iterator.index);
    }
}
