/*
 * Shows a completion screen with a rotating image, an ad, and a back action that returns to
 * MainActivity. The ad comes from the AdLoadAfterCD singleton when it already holds a view.
 * Otherwise the layout AdView loads one itself and is shown only if loading succeeds. The back
 * button and the back key both end in goBack(), which restarts MainActivity and finishes this
 * screen.
 */
package com.calvara.powermaxoptimizer.after;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.calvara.powermaxoptimizer.AdLoaders.AdLoadAfterCD;
import com.calvara.powermaxoptimizer.MainActivity;
import com.calvara.powermaxoptimizer.R;

public class AfterCD extends AppCompatActivity  {

    ImageView imgsnowi;
    Animation rotateAnim;
    LinearLayout BtnBack;

    private com.google.android.gms.ads.AdView mAdView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_cd);

        mAdView = (AdView) findViewById(R.id.ad_AfterCD_bb);

        LinearLayout AdContainer;
        AdContainer = (LinearLayout) findViewById(R.id.ad_AfterCD_aa);

        // When the preloaded view is used, no request is sent for the layout banner, which stays
        // hidden.
        AdView preloadedAd = AdLoadAfterCD.getInstance().getNativeAd();
        if(preloadedAd != null)
        {
            AdContainer.addView(preloadedAd);
            mAdView.setVisibility(View.GONE);
        }else
        {
            // Without a preloaded view, the banner keeps its layout visibility until a callback
            // sets it VISIBLE on success or GONE on failure.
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

        imgsnowi = (ImageView) findViewById(R.id.img_snow_aftercd);
        rotateAnim = AnimationUtils.loadAnimation(this, R.anim.rotaion_anim_slow);
        // Started in onCreate, so the rotation begins as soon as the screen is built.
        imgsnowi.startAnimation(rotateAnim);

        BtnBack= (LinearLayout) findViewById(R.id.btn_back_aftercd);
        BtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
    }


    /**
     * goBack() finishes this activity before super handles the same key.
     */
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
        // CLEAR_TOP clears any screens above an existing MainActivity in the task, and finish()
        // then removes this screen so that back does not return here.
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
