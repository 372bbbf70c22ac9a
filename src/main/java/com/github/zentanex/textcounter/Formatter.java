package com.github.zentanex.textcounter;

/**
 * Builds the text shown by a counter from a prefix, a suffix and the current value.
 */
public interface Formatter {
    /**
     * Format text for addition to textview
     * @param prefix
     * @param suffix
     * @param value
     */
    String format(String prefix, String suffix, float value);
}
