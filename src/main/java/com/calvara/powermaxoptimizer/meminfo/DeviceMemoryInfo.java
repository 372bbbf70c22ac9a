/*
 * Reads the same StatFs values for the data directory as long byte counts; the used size comes
 * from two further calls, each with a fresh StatFs.
 */
package com.calvara.powermaxoptimizer.meminfo;

import android.os.Environment;
import android.os.StatFs;

/**
 * Internal storage (the data partition) in bytes, for Formatter.formatFileSize.
 */
public class DeviceMemoryInfo {

	public static long getTotalInternalMemorySize() {
		final StatFs stats = new StatFs(Environment.getDataDirectory().getAbsolutePath());
		// Casting to long before multiplying matters: 1,000,000 × 4096 would exceed the int
		// maximum of 2,147,483,647.
		return (long) stats.getBlockCount() * stats.getBlockSize();
	}

	public static long getAvailableInternalMemorySize() {
		final StatFs stats = new StatFs(Environment.getDataDirectory().getAbsolutePath());
		return (long) stats.getAvailableBlocks() * stats.getBlockSize();
	}

	public static long getUsedInternalMemorySize() {
		return getTotalInternalMemorySize() - getAvailableInternalMemorySize();
	}
}
