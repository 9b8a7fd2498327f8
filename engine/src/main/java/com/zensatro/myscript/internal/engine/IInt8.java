package com.zensatro.myscript.internal.engine;

/**
 * An 8-bit signed integer in a native buffer, read by get in a type wide enough for its range.
 */
public interface IInt8
{
    byte get();

    void set(byte value);

    void set(short value);

    void set(int value);

    void set(long value);
}
