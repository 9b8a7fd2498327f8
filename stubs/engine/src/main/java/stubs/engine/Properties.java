package stubs.engine;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the native engine library: type properties (per engine; process-wide when the
 * engine reference is 0) and object properties, by id. Each belongs to a type and to the types
 * below it, and has a value of a fixed size at the caller's fake address: a getter writes exactly
 * that, a setter reads it. A set with address 0 and size 0 resets the value (address 0 reaches the
 * setter). A property without a setter is read-only.
 */
public final class Properties
{
    /** target: the object, or null for a type property; engine: null for engine reference 0. */
    public interface Accessor
    {
        void access(NativeEngine engine, NativeObject target, int address);
    }

    private static final class Property
    {
        final int owner, size;
        final Accessor get, set;

        Property(final int owner, final int size, final Accessor get, final Accessor set)
        {
            this.owner = owner;
            this.size = size;
            this.get = get;
            this.set = set;
        }
    }

    private static final Map<Integer, Property> typeProperties = new HashMap<Integer, Property>();
    private static final Map<Integer, Property> objectProperties = new HashMap<Integer, Property>();

    public static void type(final int id, final int owner, final int size, final Accessor get, final Accessor set)
    {
        typeProperties.put(id, new Property(owner, size, get, set));
    }

    public static void object(final int id, final int owner, final int size, final Accessor get, final Accessor set)
    {
        objectProperties.put(id, new Property(owner, size, get, set));
    }

    /** The engine a property needs: fails for engine reference 0. */
    public static NativeEngine need(final NativeEngine engine)
    {
        Failure.check(engine != null, Ids.NO_SUCH_ENGINE);
        return engine;
    }

    static void get(final NativeEngine engine, final int type, final NativeObject target, final int id, final int address, final int size)
    {
        final Property property = find(target == null ? typeProperties : objectProperties, type, id);
        Failure.check(size == property.size, Ids.INVALID_SIZE);
        property.get.access(engine, target, address);
    }

    static void set(final NativeEngine engine, final int type, final NativeObject target, final int id, final int address, final int size)
    {
        final Property property = find(target == null ? typeProperties : objectProperties, type, id);
        Failure.check(property.set != null, Ids.READ_ONLY_PROPERTY);
        Failure.check(size == property.size || address == 0 && size == 0, Ids.INVALID_SIZE);
        property.set.access(engine, target, address);
    }

    private static Property find(final Map<Integer, Property> properties, final int type, final int id)
    {
        Types.get(type);
        final Property property = properties.get(id);
        Failure.check(property != null && Types.isA(type, property.owner), Ids.NO_SUCH_PROPERTY);
        return property;
    }

    private Properties()
    {
    }
}
