/*
 * Shows available memory after a boost together with an ad, and sends the user on to SDActivity
 * when leaving. onCreate starts an ad load through the AdLoadSDActi singleton for that next
 * screen. It then shows the AdLoadAfterRb view if one is ready, or else loads the layout AdView
 * and sets its visibility from the result. showFreeRam() fills the junk text from ActivityManager,
 * and both the back button and the back key route through goBack().
 */
package com.calvara.powermaxoptimizer.after;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.calvara.powermaxoptimizer.AdLoaders.AdLoadAfterRb;
import com.calvara.powermaxoptimizer.AdLoaders.AdLoadSDActi;
import com.calvara.powermaxoptimizer.R;
import com.calvara.powermaxoptimizer.SDActivity;

import java.text.DecimalFormat;

public class AfterRBi extends AppCompatActivity {

    LinearLayout BtnBack;
    TextView junk,TxMore;
    private com.google.android.gms.ads.AdView mAdView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_rbi);

        AdLoadSDActi.getInstance().setContext(getApplicationContext());
        // Starts loading an ad for SDActivity, the screen goBack() opens, while this one is still
        // shown.
        AdLoadSDActi.getInstance().loadAd(getString(R.string.adv_sdacti_A));

        mAdView = (AdView) findViewById(R.id.ad_AfterRb_bb);

        LinearLayout AdContainer;
        AdContainer = (LinearLayout) findViewById(R.id.ad_AfterRb_aa);

        // A ready view goes into the container, and the banner is hidden without any request being
        // made. When none is ready, the banner requests its own ad.
        AdView preloadedAd = AdLoadAfterRb.getInstance().getNativeAd();
        if(preloadedAd != null)
        {
            AdContainer.addView(preloadedAd);
            mAdView.setVisibility(View.GONE);
        }else
        {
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

        TxMore = (TextView) findViewById(R.id.tx_more_afterrbi);
        junk = (TextView) findViewById(R.id.tx_junk_afterrbi);

        BtnBack= (LinearLayout) findViewById(R.id.btn_back_afterrbi);
        BtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        // Must follow the junk lookup. If junk is null, showFreeRam() leaves it untouched.
        showFreeRam();
        TxMore.setText(getString(R.string.tx_more_to_do));
    }

    /**
     * Queries ActivityManager.MemoryInfo, scales availMem by two fixed divisors and formats the
     * result with a pattern that ends in the tx_ram_free_now text.
     */
    private void showFreeRam(){
        ActivityManager newActivityManager = (ActivityManager) getBaseContext().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        newActivityManager.getMemoryInfo(memoryInfo);
        // The long integer division runs first, so any remainder is lost. For example, availMem
        // 5,000,000 yields 4 (5,000,000 / 1,058,576 is about 4.72) before the value becomes a
        // double.
        double freeram = memoryInfo.availMem / 1058576L;
        DecimalFormat decimalformat = new DecimalFormat("0.00" + getString(R.string.tx_ram_free_now));
        if (junk != null) {
            // With freeram 4, 4 / 950.0 is about 0.0042, which is printed with two decimals as
            // 0.00 plus the suffix.
            junk.setText(decimalformat.format(freeram / 950.0));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                goBack();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }


    private void goBack() {
        Intent intent = new Intent(this, SDActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
