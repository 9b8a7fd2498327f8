package stubs.engine;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Stand-in for the native engine library: progress callbacks. voInitializeNotifyProgressFuncStub
 * answers a token standing for the caller's IProgress; the invokers put it in the progress slot of
 * run, compile and decompile. While such a job works, update calls IProgress.update(float) with the
 * fraction done (by reflection: the stand-in does not depend on the project); a false answer
 * cancels the job with the Canceled code. Callbacks are held weakly.
 */
public final class Progress
{
    private static final Map<Integer, WeakReference<Object>> callbacks = new HashMap<Integer, WeakReference<Object>>();
    private static int lastToken;
    private final Object callback;

    private Progress(final Object callback)
    {
        this.callback = callback;
    }

    static int register(final Object progress)
    {
        for (final Iterator<WeakReference<Object>> i = callbacks.values().iterator(); i.hasNext();)
            if (i.next().get() == null)
                i.remove();
        while (++lastToken == 0 || callbacks.containsKey(lastToken))
            ;
        callbacks.put(lastToken, new WeakReference<Object>(progress));
        return lastToken;
    }

    /** The callback a token stands for; token 0 stands for none. */
    static Progress of(final int token)
    {
        final WeakReference<Object> callback = callbacks.get(token);
        Failure.check(token == 0 || callback != null, Ids.ILLEGAL_ARGUMENT);
        return new Progress(token == 0 ? null : callback.get());
    }

    /** Reports the fraction done, from 0 to 1; fails with the Canceled code on a cancel answer. */
    public void update(final float amountDone)
    {
        if (callback == null)
            return;
        try
        {
            final Method update = callback.getClass().getMethod("update", float.class);
            update.setAccessible(true);
            Failure.check(!Boolean.FALSE.equals(update.invoke(callback, amountDone)), Ids.CANCELED);
        }
        catch (final InvocationTargetException e)
        {
            if (e.getCause() instanceof RuntimeException)
                throw (RuntimeException) e.getCause();
            throw (Error) e.getCause();
        }
        catch (final ReflectiveOperationException e)
        {
            throw new IllegalStateException("no IProgress.update(float) on " + callback.getClass(), e);
        }
    }
}
