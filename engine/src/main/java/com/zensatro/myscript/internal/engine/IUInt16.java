package com.zensatro.myscript.internal.engine;

/**
 * A 16-bit unsigned integer in a native buffer, read by get in a type wide enough for its range.
 */
public interface IUInt16
{
    int get();

    void set(byte value);

    void set(short value);

    void set(int value);

    void set(long value);
}
