/*
 * Holds a Pointer and a 32-bit unsigned count, both attached to this structure in the order
 * declared.
 */
package com.zensatro.myscript.internal.hwr;

import com.zensatro.myscript.internal.engine.Structure;

public final class voInputRange extends Structure
{
    public final Pointer elements = new Pointer(this);
    public final UInt32 count = new UInt32(this);
}
