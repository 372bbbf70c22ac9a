/*
 * Gives out one AdLoadBase preloader, built on the first getInstance call and kept in a static
 * field.
 */
package com.calvara.powermaxoptimizer.AdLoaders;

public class AdLoadAfterRb extends AdLoadBase {

    private static AdLoadAfterRb instance;

    public static AdLoadAfterRb getInstance() {
        if (instance == null) {
            instance = new AdLoadAfterRb();
        }
        return instance;
    }
}
