package com.zensatro.myscript.engine;

/**
 * Input made of strokes only, with no input units.
 */
public interface IUnstructuredInput extends IInput
{
}
