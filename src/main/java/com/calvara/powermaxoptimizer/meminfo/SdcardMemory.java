/*
 * Reports size, free space, used space and used percentage for the external storage volume, and
 * each call builds its own StatFs so the values are current. Byte counts are block count times
 * block size computed in float, so large volumes are rounded to float precision.
 */
package com.calvara.powermaxoptimizer.meminfo;

import android.os.Environment;
import android.os.StatFs;

public class SdcardMemory {


	public static float getTotalSdcardStorage() {
		final StatFs stats = new StatFs(Environment.getExternalStorageDirectory() .getAbsolutePath());
		return (float) stats.getBlockCount() * stats.getBlockSize();
	}

	public static float getSdcardFreeStorage() {
		final StatFs stats = new StatFs(Environment.getExternalStorageDirectory() .getAbsolutePath());
		// Available bytes are divided by this constant and then truncated toward zero by the int
		// cast; for example, 2,096,000 bytes gives 2.0, returned as 2.0f.
		float bytesPerMb = 1.048E06F;
		return  (int)(((float) stats.getAvailableBlocks() * stats.getBlockSize()
		) / bytesPerMb);
	}

	public static float getSdcardUsedSpace() {
		final StatFs stats = new StatFs(Environment.getExternalStorageDirectory() .getAbsolutePath());
		float totalBytes = (float) stats.getBlockCount() * stats.getBlockSize();
		long usedBytes = (long) (totalBytes - (float) stats.getAvailableBlocks() * stats.getBlockSize());
		return  usedBytes;
	}
	public static float getSdcardaaaa() {
		final StatFs stats = new StatFs(Environment.getExternalStorageDirectory() .getAbsolutePath());
		float total = ((float) stats.getBlockCount() * stats.getBlockSize()
		);
		float free = ((float) stats.getAvailableBlocks() * stats.getBlockSize()
		);
		return  total - free;
	}

	public static float getSdcardUsedSpacepercnt() {
		final StatFs stats = new StatFs(Environment.getExternalStorageDirectory() .getAbsolutePath());
		float total = ((float) stats.getBlockCount() * stats.getBlockSize()
		);
		float free = ((float) stats.getAvailableBlocks() * stats.getBlockSize()
		);
		// If the block count is zero, total is 0 and the float division yields NaN rather than
		// throwing.
		return  (total - free) / total * 100;
	}
}
