package com.calvara.powermaxoptimizer.AdLoaders;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Shared part of the AdLoad* singletons: a screen preloads a banner for the screen that follows,
 * and that screen takes it with getNativeAd().
 */
public class AdLoadBase {

    /**
     * Must be set before loadAd, because every banner is built with it.
     */
    private Context context;
    // A banner whose load has finished and that nobody has taken yet.
    private AdView loadedAd;

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Builds a new banner for the unit and loads it. It becomes available only when its listener
     * hears onAdLoaded; a failed load leaves nothing to hand out.
     */
    public void loadAd(String adUnitId) {
        final AdView adView = new AdView(context);
        adView.setAdUnitId(adUnitId);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // A later load that finishes first replaces a banner nobody has taken yet.
                loadedAd = adView;
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Hands out the loaded banner once, or null while none has loaded. It was built here and never
     * added to a layout, so it has no parent and the caller can add it to its container.
     */
    public AdView getNativeAd() {
        AdView adView = loadedAd;
        // Cleared here so the same banner is never handed out twice.
        loadedAd = null;
        return adView;
    }
}
