/*
 * A single lazily constructed AdLoadBase preloader, reached through getInstance, which builds it
 * the first time.
 */
package com.calvara.powermaxoptimizer.AdLoaders;

public class AdLoadSDActi extends AdLoadBase {

    private static AdLoadSDActi instance;

    public static AdLoadSDActi getInstance() {
        if (instance == null) {
            instance = new AdLoadSDActi();
        }
        return instance;
    }
}
