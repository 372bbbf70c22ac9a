package com.calvara.powermaxoptimizer.meminfo;

import android.os.Environment;
import android.os.StatFs;

public class SdcardMemory {


	/**
	 * Recomputes from a fresh StatFs on each call. The float cast comes before the multiply, so
	 * blockCount times blockSize cannot wrap as an int would.
	 */
	public static float getTotalSdcardStorage() {
		final StatFs stats = new StatFs(Environment.getExternalStorageDirectory() .getAbsolutePath());
		return (float) stats.getBlockCount() * stats.getBlockSize();
	}

	/**
	 * Returns available bytes divided by 1.048E06 and truncated to a whole number. For example,
	 * 256000 blocks of 4096 bytes is 1048576000 bytes, about 1000.5 after the division, so it
	 * returns 1000.
	 */
	public static float getSdcardFreeStorage() {
		final StatFs stats = new StatFs(Environment.getExternalStorageDirectory() .getAbsolutePath());
		float bangRate = 1.048E06F;
		return  (int)(((float) stats.getAvailableBlocks() * stats.getBlockSize()
		) / bangRate);
	}

	public static float getSdcardUsedSpace() {
		final StatFs stats = new StatFs(Environment.getExternalStorageDirectory() .getAbsolutePath());
		float fF = (float) stats.getBlockCount() * stats.getBlockSize();
		long usedBytes = (long) (fF - (float) stats.getAvailableBlocks() * stats.getBlockSize());
		long totalSdcadUsed = usedBytes;
		return  totalSdcadUsed;
	}
	/**
	 * Returns total minus available bytes, kept as a float with no truncation.
	 */
	public static float getSdcardaaaa() {
		final StatFs stats = new StatFs(Environment.getExternalStorageDirectory() .getAbsolutePath());
		float totalaa = ((float) stats.getBlockCount() * stats.getBlockSize()
		);
		float totalaa2 = ((float) stats.getAvailableBlocks() * stats.getBlockSize()
		);
		float bangRate = totalaa - totalaa2;
		return  (bangRate);
	}

	/**
	 * Returns the used share of total space, from 0 to 100. If the total is zero, the float
	 * division 0/0 gives NaN rather than throwing.
	 */
	public static float getSdcardUsedSpacepercnt() {
		final StatFs stats = new StatFs(Environment.getExternalStorageDirectory() .getAbsolutePath());
		float totalaa = ((float) stats.getBlockCount() * stats.getBlockSize()
		);
		float totalaa3 = ((float) stats.getBlockCount() * stats.getBlockSize()
		);
		float totalaa2 = ((float) stats.getAvailableBlocks() * stats.getBlockSize()
		);
		float bangRate = totalaa3 - totalaa2;
		float now = bangRate / totalaa * 100;
		return  now;
	}
}
