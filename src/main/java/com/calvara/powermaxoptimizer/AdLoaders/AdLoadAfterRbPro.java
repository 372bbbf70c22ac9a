/*
 * Static holder for a single AdLoadBase preloader; getInstance builds it once, while the field is
 * still null.
 */
package com.calvara.powermaxoptimizer.AdLoaders;

public class AdLoadAfterRbPro extends AdLoadBase {

    private static AdLoadAfterRbPro instance;

    public static AdLoadAfterRbPro getInstance() {
        if (instance == null) {
            instance = new AdLoadAfterRbPro();
        }
        return instance;
    }
}
