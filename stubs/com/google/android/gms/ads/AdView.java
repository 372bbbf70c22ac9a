/*
 * Stand-in for Google Mobile Ads' AdView (com.google.android.gms.ads), which no registry
 * reachable from this build serves. A plain View for layouts and code. No ad server can be
 * reached from here, so every load ends in onAdFailedToLoad with a no-fill code; it never shows
 * a fake ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Releases the view: a load result still pending is no longer reported. */
    public void destroy() {
        adListener = null;
    }

    /**
     * Reports the failure later on the main thread, so a listener set right after this call
     * (as the app does) still hears it.
     */
    public void loadAd(AdRequest adRequest) {
        // adRequest is ignored here, while the real AdView sends it out for an ad.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }
}
