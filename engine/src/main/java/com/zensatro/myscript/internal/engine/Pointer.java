package com.zensatro.myscript.internal.engine;

/**
 * A pointer type. In fact, there is no real pointer type in Java. Therefore, this class offers a model of a C pointer
 * type.
 */
public final class Pointer
{
    /** The null pointer. */
    public static final Pointer NULL = new Pointer();

    /**
     * The pointed object.
     */
    private NativeType pointee;

    /**
     * Constructor.
     */
    public Pointer()
    {
    }

    /**
     * Construct a pointer to the described object.
     * 
     * @param pointee the object the pointer refers to
     */
    public Pointer(NativeType pointee)
    {
        super();
        set(pointee);
    }

    /**
     * Get the pointed reference.
     * 
     * @return the pointed object
     */
    public final NativeType get()
    {
        return pointee;
    }

    /**
     * Set the pointed reference to the given <code>pointee</code>.
     * 
     * @param pointee a reference to the requested object
     */
    public final void set(NativeType pointee)
    {
        // Only the reference is kept. Unlike ParameterList.Pointer, nothing is written to a
        // buffer, and the address is read from the pointee each time getValue is called.
        this.pointee = pointee;
    }

    /**
     * Get the pointed address.
     * 
     * @return the pointed address
     */
    final int getValue()
    {
        // A null pointee maps to address 0.
        if (pointee != null)
            return pointee.getAddress();
        else
            return 0;
    }

    /**
     * Get the pointed size of this pointer.
     * 
     * @return the direct pointed size of this pointer
     */
    final int getSize()
    {
        // A null pointee counts as size 0.
        if (pointee != null)
            return pointee.getSize();
        else
            return 0;
    }
}
