/*
 * Shows the junk-cleaning result with an ad and a back action that leads to MainActivity. onCreate
 * first tries the banner already prepared by the AdLoadAfterCC singleton and places it in a
 * container. Only if none is ready does it load its own layout AdView, whose visibility then
 * follows the load result. The cleaned amount is read from a static string on JunkCleanActivity,
 * so that screen must set it before this one opens. The back button and the back key share
 * goBack().
 */
package com.calvara.powermaxoptimizer.after;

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
import com.calvara.powermaxoptimizer.AdLoaders.AdLoadAfterCC;
import com.calvara.powermaxoptimizer.MainActivity;
import com.calvara.powermaxoptimizer.R;
import com.calvara.powermaxoptimizer.ui.JunkCleanActivity;

public class AfterCC extends AppCompatActivity  {

    TextView TxMore,junk;
    LinearLayout BtnBack;

    private com.google.android.gms.ads.AdView mAdView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_cc);

        mAdView = (AdView) findViewById(R.id.ad_AfterCC_bb);

        LinearLayout AdContainer;
        AdContainer = (LinearLayout) findViewById(R.id.ad_AfterCC_aa);

        // A view can have only one parent, so the preloaded view must not already be attached
        // elsewhere when it is added here. The layout banner is hidden so that only one ad shows.
        com.google.android.gms.ads.AdView preloadedAd = AdLoadAfterCC.getInstance().getNativeAd();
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

        TxMore = (TextView) findViewById(R.id.tx_more_aftercc);
        junk = (TextView) findViewById(R.id.tx_junk_aftercc);

        BtnBack= (LinearLayout) findViewById(R.id.btn_back_aftercc);
        BtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        // String concatenation turns a null jnkString into the text "null".
        junk.setText(JunkCleanActivity.jnkString + " " + getString(R.string.junk_cleaned));
        TxMore.setText(getString(R.string.tx_more_to_do));
    }

    @Override
    protected void onDestroy() {
        // Runs on both ad paths, including when the layout banner was hidden and never asked to
        // load.
        mAdView.destroy();
        super.onDestroy();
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
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
