/*
 * A lazily created single AdLoadBase banner preloader; every getInstance call after the first
 * returns that same object.
 */
package com.calvara.powermaxoptimizer.AdLoaders;

public class AdLoadAfterBS extends AdLoadBase {

    private static AdLoadAfterBS instance;

    public static AdLoadAfterBS getInstance() {
        if (instance == null) {
            instance = new AdLoadAfterBS();
        }
        return instance;
    }
}
