/*
 * One AdLoadBase preloader, created lazily by getInstance and returned unchanged on every later
 * call.
 */
package com.calvara.powermaxoptimizer.AdLoaders;

public class AdLoadFsRep extends AdLoadBase {

    private static AdLoadFsRep instance;

    public static AdLoadFsRep getInstance() {
        if (instance == null) {
            instance = new AdLoadFsRep();
        }
        return instance;
    }
}
