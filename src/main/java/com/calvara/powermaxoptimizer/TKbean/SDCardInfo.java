/*
 * Holds a storage card's total and free amounts as two public longs.
 */
package com.calvara.powermaxoptimizer.TKbean;

public class SDCardInfo {
    public long total;
    public long free;
}
