package com.zensatro.myscript.internal.engine;

/**
 * Initializer of a new charset: the coded character set reference (0 for none), the character
 * encoding scheme value and the default character.
 */
public final class voCharsetInitializer extends Structure
{
    public final Int32 ccs = new Int32();
    public final Int32 ces = new Int32();
    public final Int32 defaultChar = new Int32();
}
