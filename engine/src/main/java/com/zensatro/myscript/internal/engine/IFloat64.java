package com.zensatro.myscript.internal.engine;

/**
 * A 64-bit float in a native buffer.
 */
public interface IFloat64
{
    double get();

    void set(float value);

    void set(double value);
}
