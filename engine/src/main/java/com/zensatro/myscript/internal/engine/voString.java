package com.zensatro.myscript.internal.engine;

/**
 * A native string: a pointer to its first byte, then its length in bytes. To read a string, the
 * caller passes bytes 0 and byteCount 0, the engine writes the length, and a second call with a
 * buffer of that length fills it.
 */
public final class voString extends Structure
{
    public final Pointer bytes = new Pointer();
    public final UInt32 byteCount = new UInt32();
}
