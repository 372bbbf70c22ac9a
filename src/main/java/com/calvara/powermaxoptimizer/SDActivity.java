/*
 * Shows a completion screen with an ad and one home button. If the AdLoadSDActi singleton holds a
 * preloaded banner, it goes into a container and the inline banner is hidden; otherwise the inline
 * banner loads its own ad and shows only on success. The home button, debounced to one tap per
 * second, returns to MainActivity and finishes this screen.
 */
package com.calvara.powermaxoptimizer;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.calvara.powermaxoptimizer.AdLoaders.AdLoadSDActi;

public class SDActivity extends AppCompatActivity implements View.OnClickListener {

    private AdView mAdView;

    LinearLayout btnhome;

    /**
     * Elapsed-realtime time of the last accepted tap; the initial 0 lets the first tap through.
     */
    private long mLastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sd);


        mAdView = (AdView) findViewById(R.id.ad_SdActi_bb);

        LinearLayout AdContainer = (LinearLayout) findViewById(R.id.ad_SdActi_aa);
        AdView preloadedAd = AdLoadSDActi.getInstance().getNativeAd();
        if (preloadedAd != null) {
            AdContainer.addView(preloadedAd);
            mAdView.setVisibility(View.GONE);
        } else {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    mAdView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(int error) {
                    mAdView.setVisibility(View.GONE);
                }
            });
        }

        btnhome = (LinearLayout) findViewById(R.id.btn_home_sdone);

        btnhome.setOnClickListener(this);
    }



    @Override
    public void onClick(View v) {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        switch (v.getId()) {
            case R.id.btn_home_sdone:
                Intent intent = new Intent(SDActivity.this, MainActivity.class);
                // CLEAR_TOP with NEW_TASK brings MainActivity back to the top of its task with the
                // activities above it cleared, and finish removes this screen as well.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                break;
        }
    }
}
