package com.zensatro.myscript.internal.engine;

/**
 * Memory statistics as the engine writes them: bytes held now and at most, allocations held now
 * and made in total.
 */
public final class voMemoryStatistics extends Structure
{
    public final UInt32 currentMemoryUsage = new UInt32();
    public final UInt32 maximumMemoryUsage = new UInt32();
    public final UInt32 currentAllocationCount = new UInt32();
    public final UInt32 totalAllocationCount = new UInt32();
}
