package stubs.engine;

/**
 * Stand-in for the native engine library: the result of an object's last run (a recognizer's,
 * trainer's, indexer's or finder's), held by an attach reference until the next run or clear, and
 * handed to the caller by getResult.
 */
final class HeldResult
{
    private NativeObject result;

    /** Holds a new result in place of the last one. */
    void keep(final NativeObject made)
    {
        drop();
        made.hold();
        result = made;
    }

    void drop()
    {
        if (result != null)
            result.unhold();
        result = null;
    }

    /** A new user reference to the result; fails before a run. */
    int acquire()
    {
        Failure.check(result != null, Ids.ILLEGAL_STATE);
        return result.acquire();
    }
}
