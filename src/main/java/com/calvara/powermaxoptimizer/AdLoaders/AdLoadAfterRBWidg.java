/*
 * Singleton AdLoadBase preloader: the static field starts null, the first getInstance fills it,
 * and later calls reuse it.
 */
package com.calvara.powermaxoptimizer.AdLoaders;

public class AdLoadAfterRBWidg extends AdLoadBase {

    private static AdLoadAfterRBWidg instance;

    public static AdLoadAfterRBWidg getInstance() {
        if (instance == null) {
            instance = new AdLoadAfterRBWidg();
        }
        return instance;
    }
}
