package stubs.engine;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the native engine library: the interface functions, by interface id and function
 * index, as the invokers call them. voGetInterface answers an interface's own id as its reference,
 * and voInvoke*InterfaceFunction calls the function on the parameter list. A function answers a
 * Boolean, an Integer or a Float, and each has the failure value its invoker checks for.
 */
public final class Functions
{
    public interface Function
    {
        Object call(Call call);
    }

    public interface Action
    {
        void run(Call call);
    }

    private static final Map<Long, Function> functions = new HashMap<Long, Function>();
    private static final Map<Long, Object> failures = new HashMap<Long, Object>();
    private static final Set<Integer> interfaces = new HashSet<Integer>();

    /** Defines a function that answers a value, or the failure value after an error. */
    public static void define(final int iface, final int index, final Object failure, final Function function)
    {
        functions.put(key(iface, index), function);
        failures.put(key(iface, index), failure);
        interfaces.add(iface);
    }

    /** Defines a function that answers true once done, false after an error. */
    public static void action(final int iface, final int index, final Action action)
    {
        define(iface, index, Boolean.FALSE, call -> {
            action.run(call);
            return Boolean.TRUE;
        });
    }

    static boolean has(final int iface)
    {
        return interfaces.contains(iface);
    }

    static Object call(final NativeEngine engine, final int iface, final int index, final int address)
    {
        final Function function = functions.get(key(iface, index));
        Failure.check(function != null, has(iface) ? Ids.INVALID_OPERATION : Ids.NO_SUCH_INTERFACE);
        return function.call(new Call(engine, address));
    }

    static Object failure(final int iface, final int index)
    {
        final Object failure = failures.get(key(iface, index));
        return failure == null ? Boolean.FALSE : failure;
    }

    private static long key(final int iface, final int index)
    {
        return ((long) iface << 32) | (index & 0xFFFFFFFFL);
    }

    private Functions()
    {
    }
}
