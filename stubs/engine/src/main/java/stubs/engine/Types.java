package stubs.engine;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the native engine library: the type table. A type has a name (its name in the store
 * format), a parent (0 for none), the service it belongs to ("engine", "hwr", "InkSearch"), the
 * interfaces it implements (its parents' too) and, when concrete, a maker. A type may also have a
 * per-engine limit on its user objects (itself and the types below it), with its type properties.
 */
public final class Types
{
    /** Makes a new object of a type, with the initializer at an address (0 when none, as on load). */
    public interface Maker
    {
        NativeObject make(NativeEngine engine, int type, int initializer, int size);
    }

    /** Makes a new object from its engine and type. */
    public interface Constructor
    {
        NativeObject make(NativeEngine engine, int type);
    }

    static final class Type
    {
        final String name, service;
        final int parent;
        final Set<Integer> interfaces;
        final Maker maker;

        Type(final String name, final int parent, final String service, final Maker maker, final Set<Integer> interfaces)
        {
            this.name = name;
            this.parent = parent;
            this.service = service;
            this.maker = maker;
            this.interfaces = interfaces;
        }
    }

    private static final Map<Integer, Type> types = new HashMap<Integer, Type>();
    private static final Map<String, Integer> names = new HashMap<String, Integer>();
    /** Types with a user-object limit, and their default limits. */
    static final Map<Integer, Integer> limits = new HashMap<Integer, Integer>();

    /** Defines a type; an abstract one has no maker. */
    public static void define(final int id, final String name, final int parent, final String service, final Maker maker, final Integer... interfaces)
    {
        types.put(id, new Type(name, parent, service, maker, new HashSet<Integer>(Arrays.asList(interfaces))));
        names.put(name, id);
    }

    /** A maker for types whose objects take no initializer. */
    public static Maker plain(final Constructor constructor)
    {
        return (engine, type, initializer, size) -> {
            Failure.check(initializer == 0 && size == 0, Ids.NO_SUCH_CONSTRUCTOR);
            return constructor.make(engine, type);
        };
    }

    /** Limits the user objects of a type per engine, read and set through two type properties. */
    public static void limit(final int type, final int defaultLimit, final int limitProperty, final int countProperty)
    {
        limits.put(type, defaultLimit);
        Properties.type(limitProperty, type, 4,
                (engine, target, address) -> Memory.putInt(address, Properties.need(engine).limit(type)),
                (engine, target, address) -> Properties.need(engine).limits.put(type, address == 0 ? defaultLimit : Memory.getInt(address)));
        Properties.type(countProperty, type, 4,
                (engine, target, address) -> Memory.putInt(address, Properties.need(engine).userCount(type)), null);
    }

    static Type get(final int id)
    {
        final Type type = types.get(id);
        Failure.check(type != null, Ids.NO_SUCH_TYPE);
        return type;
    }

    static String name(final int id)
    {
        return get(id).name;
    }

    static String service(final int id)
    {
        return types.containsKey(id) ? types.get(id).service : null;
    }

    /** Whether a type is the other one or lies below it. */
    public static boolean isA(int type, final int ancestor)
    {
        for (; type != 0; type = get(type).parent)
            if (type == ancestor)
                return true;
        return false;
    }

    static boolean implement(int type, final int iface)
    {
        for (; type != 0; type = get(type).parent)
            if (get(type).interfaces.contains(iface))
                return true;
        return false;
    }

    static NativeObject create(final NativeEngine engine, final int id, final int initializer, final int size)
    {
        final Type type = get(id);
        Failure.check(type.maker != null, Ids.TYPE_NOT_CONCRETE);
        return type.maker.make(engine, id, initializer, size);
    }

    /** A new object of the type named in the store format, to be loaded. */
    static NativeObject blank(final NativeEngine engine, final String name)
    {
        final Integer id = names.get(name);
        Failure.check(id != null && types.get(id).maker != null, Ids.UNSUPPORTED_SERIALIZATION);
        return types.get(id).maker.make(engine, id, 0, 0);
    }

    private Types()
    {
    }
}
