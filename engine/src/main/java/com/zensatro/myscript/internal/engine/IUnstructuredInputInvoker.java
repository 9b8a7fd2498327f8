package com.zensatro.myscript.internal.engine;

/**
 * Base of the unstructured input invokers. Unstructured input adds no function of its own between
 * IInput's clear and the typed functions of its subclasses.
 */
public class IUnstructuredInputInvoker extends IInputInvoker
{
}
