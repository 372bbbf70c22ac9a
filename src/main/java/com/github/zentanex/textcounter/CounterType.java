/*
 * Enum of the three counter types: NUMBER, DECIMAL and BOTH.
 */
package com.github.zentanex.textcounter;

public enum  CounterType {

    NUMBER, DECIMAL, BOTH

}
