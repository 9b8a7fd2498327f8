package com.zensatro.myscript.internal.engine;

/**
 * A 32-bit signed integer in a native buffer, read by get in a type wide enough for its range.
 */
public interface IInt32
{
    int get();

    void set(byte value);

    void set(short value);

    void set(int value);

    void set(long value);
}
