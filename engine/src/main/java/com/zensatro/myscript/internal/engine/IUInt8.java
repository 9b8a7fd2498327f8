package com.zensatro.myscript.internal.engine;

/**
 * An 8-bit unsigned integer in a native buffer, read by get in a type wide enough for its range.
 */
public interface IUInt8
{
    short get();

    void set(byte value);

    void set(short value);

    void set(int value);

    void set(long value);
}
