package stubs.engine;

import java.io.IOException;

/**
 * Stand-in for the native engine library: an engine object, with its reference, its type, its
 * reference counts and the memory it holds. It lives while the caller holds user references to it
 * or other objects (or its engine) hold attach references. Subclasses hold the content; those that
 * can be stored write and read it in the store format (Text).
 */
public abstract class NativeObject
{
    /** The bytes of an object's own record, allocated when it is made. */
    public static final int RECORD = 32;

    public final NativeEngine engine;
    public final int reference, type;
    int userReferences, attachReferences, allocations;
    long memory;

    protected NativeObject(final NativeEngine engine, final int type)
    {
        this.engine = engine;
        this.type = type;
        this.reference = NativeEngine.newReference();
        engine.objects.put(reference, this);
        allocate(RECORD);
    }

    /** Records an allocation of this object's content. */
    protected final void allocate(final int bytes)
    {
        memory += bytes;
        allocations++;
        engine.allocate(bytes);
    }

    /** Gives back the memory of the content; the record stays. */
    protected final void freeContent()
    {
        engine.free(memory - RECORD, allocations - 1);
        memory = RECORD;
        allocations = 1;
    }

    /** Adds a user reference and answers the reference, as every function that answers an object does. */
    public final int acquire()
    {
        if (userReferences == 0)
            engine.checkLimits(type);
        userReferences++;
        return reference;
    }

    final void release()
    {
        Failure.check(userReferences > 0, Ids.NO_SUCH_OBJECT);
        userReferences--;
        freeIfUnused();
    }

    /** Adds an attach reference, held by another object or by the engine. */
    public final void hold()
    {
        attachReferences++;
    }

    public final void unhold()
    {
        attachReferences--;
        freeIfUnused();
    }

    private void freeIfUnused()
    {
        if (userReferences + attachReferences == 0)
            free();
    }

    final void free()
    {
        if (engine.objects.remove(reference) == this)
        {
            engine.free(memory, allocations);
            freed();
        }
    }

    /** Lets go of the objects this one holds. */
    protected void freed()
    {
    }

    protected void store(final Text.Writer out)
    {
        throw new Failure(Ids.UNSUPPORTED_SERIALIZATION);
    }

    protected void load(final Text.Reader in) throws IOException
    {
        throw new Failure(Ids.UNSUPPORTED_SERIALIZATION);
    }
}
