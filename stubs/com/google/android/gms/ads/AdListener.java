/*
 * Stand-in for Google Mobile Ads' AdListener (com.google.android.gms.ads), which no registry
 * reachable from this build serves. The callbacks the app overrides, all empty.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }
}
