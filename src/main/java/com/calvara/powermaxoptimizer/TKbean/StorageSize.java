/*
 * Pairs a float size value with a string suffix meant to follow it.
 */
package com.calvara.powermaxoptimizer.TKbean;

public class StorageSize {
    public  float value;
    public  String suffix;
}
