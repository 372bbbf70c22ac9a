/*
 * Holds one lazily built AdLoadBase instance; getInstance creates it on first use and returns it
 * thereafter.
 */
package com.calvara.powermaxoptimizer.AdLoaders;

public class AdLoadAfterCD extends AdLoadBase {

    private static AdLoadAfterCD instance;

    public static AdLoadAfterCD getInstance() {
        if (instance == null) {
            instance = new AdLoadAfterCD();
        }
        return instance;
    }
}
