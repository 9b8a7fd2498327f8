package com.zensatro.myscript.internal.inksearch;

import com.zensatro.myscript.internal.engine.Structure;

/**
 * Initializer of a new binary query: the native references of its left and right subqueries.
 */
public final class voBinaryQueryInitializer extends Structure
{
    public final Int32 query1 = new Int32();
    public final Int32 query2 = new Int32();
}
