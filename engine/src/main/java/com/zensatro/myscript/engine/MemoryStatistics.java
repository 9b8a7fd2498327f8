package com.zensatro.myscript.engine;

/**
 * Memory used by the engines, as read at one moment: bytes held now and at most, allocations held
 * now and made in total.
 */
public final class MemoryStatistics
{
	public final long getCurrentMemoryUsage() {
		return currentMemoryUsage;
	}

	public final long getMaximumMemoryUsage() {
		return maximumMemoryUsage;
	}

	public final long getCurrentAllocationCount() {
		return currentAllocationCount;
	}

	public final long getTotalAllocationCount() {
		return totalAllocationCount;
	}

	MemoryStatistics(long currentMemoryUsage, long maximumMemoryUsage, long currentAllocationCount, long totalAllocationCount) {
		this.currentMemoryUsage = currentMemoryUsage;
		this.maximumMemoryUsage = maximumMemoryUsage;
		this.currentAllocationCount = currentAllocationCount;
		this.totalAllocationCount = totalAllocationCount;
	}

	private final long currentMemoryUsage;
	private final long maximumMemoryUsage;
	private final long currentAllocationCount;
	private final long totalAllocationCount;
}
