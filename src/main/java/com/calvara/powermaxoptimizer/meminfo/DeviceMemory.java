/*
 * Each of the four methods builds its own StatFs on the data directory and multiplies a block
 * count by the block size. The cast to float comes before the multiplication, so the product is
 * computed in float and cannot overflow int. Sizes are divided by MB, while the percentage method
 * divides used by total.
 */
package com.calvara.powermaxoptimizer.meminfo;

import android.os.Environment;
import android.os.StatFs;

/**
 * Internal storage (the data partition) in megabytes, read from a fresh StatFs on each call, in
 * the manner of SdcardMemory.
 */
public class DeviceMemory {

	/**
	 * Bytes per megabyte, 1024 × 1024.
	 */
	private static final float MB = 1048576F;

	public static float getInternalStorageSpace() {
		final StatFs stats = new StatFs(Environment.getDataDirectory().getAbsolutePath());
		// Example: 1,000,000 blocks of 4096 bytes are 4,096,000,000 bytes, which gives 3906.25
		// here.
		return (float) stats.getBlockCount() * stats.getBlockSize() / MB;
	}

	public static float getInternalFreeSpace() {
		final StatFs stats = new StatFs(Environment.getDataDirectory().getAbsolutePath());
		return (float) stats.getAvailableBlocks() * stats.getBlockSize() / MB;
	}

	public static float getInternalUsedSpace() {
		final StatFs stats = new StatFs(Environment.getDataDirectory().getAbsolutePath());
		float total = (float) stats.getBlockCount() * stats.getBlockSize();
		float free = (float) stats.getAvailableBlocks() * stats.getBlockSize();
		return (total - free) / MB;
	}

	public static float getInternalUsedSpacepercnt() {
		final StatFs stats = new StatFs(Environment.getDataDirectory().getAbsolutePath());
		float total = (float) stats.getBlockCount() * stats.getBlockSize();
		float free = (float) stats.getAvailableBlocks() * stats.getBlockSize();
		// With 4096 MB total and 1024 MB free the result is 75; a partition reporting zero blocks
		// gives 0/0, which in float is NaN.
		return (total - free) / total * 100;
	}
}
