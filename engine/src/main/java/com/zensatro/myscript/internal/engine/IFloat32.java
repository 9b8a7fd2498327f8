package com.zensatro.myscript.internal.engine;

/**
 * A 32-bit float in a native buffer.
 */
public interface IFloat32
{
    float get();

    void set(float value);
}
