/*
 * Stand-in for Google Mobile Ads' InterstitialAd (com.google.android.gms.ads), which no registry
 * reachable from this build serves. It loads through the stand-in AdView, so every load ends in
 * onAdFailedToLoad with a no-fill code and isLoaded() stays false; show() has nothing to show.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private final AdView adView;

    public InterstitialAd(Context context) {
        adView = new AdView(context);
    }

    public void setAdUnitId(String adUnitId) {
        adView.setAdUnitId(adUnitId);
    }

    public void setAdListener(AdListener adListener) {
        adView.setAdListener(adListener);
    }

    public void loadAd(AdRequest adRequest) {
        adView.loadAd(adRequest);
    }

    public boolean isLoaded() {
        return false;
    }

    /** Nothing ever loads, so there is nothing to show. */
    public void show() {
    }
}
