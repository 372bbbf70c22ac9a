/*
 * Stand-in for Google Mobile Ads' InterstitialAd (com.google.android.gms.ads), which no registry
 * reachable from this build serves. No ad server can be reached from here, so every load ends in
 * onAdFailedToLoad with a no-fill code and isLoaded() stays false; show() has nothing to show.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Reports the failure later on the main thread, so a listener set right after this call
     * (as the app does) still hears it.
     */
    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public boolean isLoaded() {
        return false;
    }

    /** Nothing ever loads, so there is nothing to show. */
    public void show() {
    }
}
