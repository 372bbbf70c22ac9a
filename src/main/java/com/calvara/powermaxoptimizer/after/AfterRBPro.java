/*
 * Shows the free-memory figure after a boost, with an ad and a back action that leads to
 * SDActivity. onCreate hands the application context to the AdLoadSDActi singleton and asks it to
 * start a load. It then places this screen's ad: the AdLoadAfterRbPro view if one is ready, or
 * else a request on the layout AdView. showFreeRam() reads available memory from ActivityManager
 * and writes it into the junk text, and the back button and back key both call goBack().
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
import com.calvara.powermaxoptimizer.AdLoaders.AdLoadAfterRbPro;
import com.calvara.powermaxoptimizer.AdLoaders.AdLoadSDActi;
import com.calvara.powermaxoptimizer.R;
import com.calvara.powermaxoptimizer.SDActivity;

import java.text.DecimalFormat;

public class AfterRBPro extends AppCompatActivity {

    LinearLayout BtnBack;
    TextView junk,TxMore;
    private com.google.android.gms.ads.AdView mAdView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_rbpro);

        AdLoadSDActi.getInstance().setContext(getApplicationContext());
        // Starts loading SDActivity's ad now, so it may be ready when goBack() opens that screen.
        AdLoadSDActi.getInstance().loadAd(getString(R.string.adv_sdacti_A));


        mAdView = (AdView) findViewById(R.id.ad_AfterRbpro_bb);

        LinearLayout AdContainer;
        AdContainer = (LinearLayout) findViewById(R.id.ad_AfterRbpro_aa);

        AdView preloadedAd = AdLoadAfterRbPro.getInstance().getNativeAd();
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

        TxMore = (TextView) findViewById(R.id.tx_more_afterrbpro);
        junk = (TextView) findViewById(R.id.tx_junk_afterrbpro);

        BtnBack= (LinearLayout) findViewById(R.id.btn_back_afterrbpro);
        BtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        // Runs after junk is looked up; the null check in showFreeRam() covers a layout that lacks
        // that view.
        showFreeRam();
        TxMore.setText(getString(R.string.tx_more_to_do));
    }

    /**
     * Shows available memory scaled by fixed divisors.
     */
    private void showFreeRam(){
        ActivityManager newActivityManager = (ActivityManager) getBaseContext().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        newActivityManager.getMemoryInfo(memoryInfo);
        // availMem is a long, so this is integer division and drops the remainder before the
        // result widens to double. For example, availMem 3,000,000 gives 2, not about 2.83.
        double freeram = memoryInfo.availMem / 1058576L;
        // The pattern always prints two decimal places, with the text of the string resource used
        // as the suffix after the number.
        DecimalFormat decimalformat = new DecimalFormat("0.00" + getString(R.string.tx_ram_free_now));
        if (junk != null) {
            // Continuing the example, 2 / 950.0 is about 0.0021, which the pattern prints as 0.00
            // followed by the suffix.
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
        // Targets SDActivity, whose ad load was started in onCreate through AdLoadSDActi.
        Intent intent = new Intent(this, SDActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
