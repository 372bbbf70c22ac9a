/*
 * The one shared AdLoadBase preloader for this slot, created by the first getInstance call and
 * reused afterwards.
 */
package com.calvara.powermaxoptimizer.AdLoaders;

public class AdLoadAfterCC extends AdLoadBase {

    private static AdLoadAfterCC instance;

    public static AdLoadAfterCC getInstance() {
        if (instance == null) {
            instance = new AdLoadAfterCC();
        }
        return instance;
    }
}
