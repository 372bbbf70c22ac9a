/*
 * Shows a waiting animation while a banner ad loads, then reveals a tick and a fading shield
 * image. The action buttons become visible only when the ad fails to load. All buttons share one
 * click handler that ignores clicks within one second of the last accepted one. It then either
 * runs the default back handling or opens FSActivity, RBActivity or DTMain and finishes this
 * screen. The tick and button rows start hidden and are shown only from the ad callbacks, so the
 * final screen state depends on which callback arrives.
 */
package com.calvara.powermaxoptimizer.after;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.github.ybq.android.spinkit.style.Wave;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.calvara.powermaxoptimizer.DT.DTMain;
import com.calvara.powermaxoptimizer.FS.FSActivity;
import com.calvara.powermaxoptimizer.R;
import com.calvara.powermaxoptimizer.RB.RBActivity;

public class AlreadyBS extends AppCompatActivity implements View.OnClickListener {

    private ProgressBar probarWaveBS;
    ImageView Circle;
    Animation CircleAnimation;
    /**
     * Time in elapsedRealtime milliseconds of the last accepted click. Starting at 0 lets the
     * first click through.
     */
    private long mLastClickTime = 0;

    /**
     * The field initializer captures this activity so that the anonymous ad listener can load
     * animations with it.
     */
    Context mcontext = this;
    private com.google.android.gms.ads.AdView mAdView;
    LinearLayout btnhome,btnhomebig,btnPboost,btnmore,btnDT,LyBtns,LyTick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_already_bs);

        probarWaveBS = (ProgressBar) findViewById(R.id.ProbWave_alreadybs);
        probarWaveBS.setIndeterminateDrawable(new Wave());

        LyTick = (LinearLayout) findViewById(R.id.ly_tick_alreadyBs);
        LyTick.setVisibility(View.GONE);
        Circle = (ImageView) findViewById(R.id.img_circle_alreadybs);
        LyBtns = (LinearLayout) findViewById(R.id.ly_btn_alreadybs);
        LyBtns.setVisibility(View.GONE);

        mAdView = (AdView) findViewById(R.id.ad_Already_bs);
        // Hidden until a load succeeds.
        mAdView.setVisibility(View.GONE);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                probarWaveBS.setVisibility(View.GONE);
                mAdView.setVisibility(View.VISIBLE);
                LyTick.setVisibility(View.VISIBLE);
                Circle.setImageResource(R.drawable.circle_of_sheild_png);
                CircleAnimation = AnimationUtils.loadAnimation(mcontext, R.anim.fade_anim);
                Circle.startAnimation(CircleAnimation);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                probarWaveBS.setVisibility(View.GONE);
                mAdView.setVisibility(View.GONE);
                LyTick.setVisibility(View.VISIBLE);
                LyBtns.setVisibility(View.VISIBLE);
                Circle.setImageResource(R.drawable.circle_of_sheild_png);
                CircleAnimation = AnimationUtils.loadAnimation(mcontext, R.anim.fade_anim);
                Circle.startAnimation(CircleAnimation);
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {

            }
        });
      
        btnhome = (LinearLayout) findViewById(R.id.btn_home_alreadybs);
        btnmore = (LinearLayout) findViewById(R.id.btn_more_alreadybs);
        btnPboost = (LinearLayout) findViewById(R.id.btn_pboost_alreadybs);
        btnhomebig = (LinearLayout) findViewById(R.id.btn_homebig_alreadybs);
        btnDT = (LinearLayout) findViewById(R.id.btn_dt_alreadybs);

        btnhome.setOnClickListener(this);
        btnmore.setOnClickListener(this);
        btnPboost.setOnClickListener(this);
        btnhomebig.setOnClickListener(this);
        btnDT.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Debounce example: with clicks at 5,000 ms and 5,600 ms, the gap of 600 is under 1000, so
        // the second click is dropped and mLastClickTime stays 5,000. A click at 6,100 ms then
        // passes with a gap of 1,100.
        if ((SystemClock.elapsedRealtime() - mLastClickTime) < 1000){
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        switch (v.getId()) {

            case R.id.btn_home_alreadybs:
                // Runs the default back handling, which leaves this screen.
                super.onBackPressed();
                break;

            case R.id.btn_more_alreadybs:
                Intent more = new Intent(this, FSActivity.class);
                // CLEAR_TOP clears any screens above an existing FSActivity in the task, and
                // finish() takes this screen off the stack.
                more.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(more);
                finish();
                break;

            case R.id.btn_pboost_alreadybs:
                Intent Pboost = new Intent(this, RBActivity.class);
                Pboost.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(Pboost);
                finish();
                break;

            case R.id.btn_dt_alreadybs:
                Intent Dt = new Intent(this, DTMain.class);
                Dt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(Dt);
                finish();
                break;

            // Has the same effect as the small home button.
            case R.id.btn_homebig_alreadybs:
                super.onBackPressed();
                break;
        }
    }
}
