/*
 * Shows a finished screen in which a progress spinner runs until a banner ad either loads or fails
 * to load. Either way the spinner hides and the tick appears, and the shield circle gets its image
 * and a fade animation. When the ad loads, the ad is shown and the button row stays hidden. When
 * it fails, the ad stays hidden and the button row is shown. All five buttons share one click
 * handler that drops clicks arriving within a second of the last accepted one, then either goes
 * back or opens another screen and finishes this one.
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

import com.github.ybq.android.spinkit.style.DoubleBounce;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.calvara.powermaxoptimizer.BS.BSMain;
import com.calvara.powermaxoptimizer.DT.DTMain;
import com.calvara.powermaxoptimizer.R;
import com.calvara.powermaxoptimizer.RB.RBActivity;

public class Already_CC extends AppCompatActivity implements View.OnClickListener{

    ImageView Circle;
    Animation CircleAnimation;
    LinearLayout btnhome, btnmore, btnhomebig, btnDT, btnPboost;
    LinearLayout LyTick, LyBtns;
    private AdView mAdView;
    private ProgressBar probarWaveBS;
    /**
     * Elapsed-realtime milliseconds of the last accepted click; starting at 0 lets the first click
     * through.
     */
    private long mLastClickTime = 0;
    /**
     * Kept as a field because inside the anonymous AdListener `this` is the listener, not the
     * activity, and loadAnimation needs a Context.
     */
    Context mcontext = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acti_already_cc);

        probarWaveBS = (ProgressBar) findViewById(R.id.ProbWave_alreadycc);
        // Gives the indeterminate bar the SpinKit DoubleBounce drawable; it stays visible until
        // one of the ad callbacks hides it.
        probarWaveBS.setIndeterminateDrawable(new DoubleBounce());

        //tick
        LyTick = (LinearLayout) findViewById(R.id.ly_tick_alreadycc);
        // The tick, the buttons and the ad start hidden, and only the ad callbacks below reveal
        // them.
        LyTick.setVisibility(View.GONE);

        //circle
        Circle = (ImageView) findViewById(R.id.img_circle_alreadycc);

        LyBtns = (LinearLayout) findViewById(R.id.ly_btn_alreadycc);
        LyBtns.setVisibility(View.GONE);

        //Ads
        mAdView = (AdView) findViewById(R.id.ad_Already_cc);
        mAdView.setVisibility(View.GONE);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // The listener is attached right after loadAd; its callbacks arrive later on the main
        // thread, so the views it touches are already bound.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Success path: the ad takes the place of the spinner, and LyBtns is not made
                // visible here.
                probarWaveBS.setVisibility(View.GONE);
                mAdView.setVisibility(View.VISIBLE);
                LyTick.setVisibility(View.VISIBLE);
                Circle.setImageResource(R.drawable.circle_of_sheild_png);
                CircleAnimation = AnimationUtils.loadAnimation(mcontext, R.anim.fade_anim);
                Circle.startAnimation(CircleAnimation);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // Failure path: the button row is shown instead of the ad.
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
            public void onAdClosed() {
            }

            @Override
            public void onAdLeftApplication() {
            }
        });

        //BUTTONS
        btnhome = (LinearLayout) findViewById(R.id.btn_home_alreadycc);
        btnmore = (LinearLayout) findViewById(R.id.btn_more_alreadycc);
        btnPboost = (LinearLayout) findViewById(R.id.btn_pboost_alreadycc);
        btnhomebig = (LinearLayout) findViewById(R.id.btn_homebig_alreadycc);
        btnDT = (LinearLayout) findViewById(R.id.btn_dt_alreadycc);

        btnhome.setOnClickListener(this);
        btnmore.setOnClickListener(this);
        btnPboost.setOnClickListener(this);
        btnhomebig.setOnClickListener(this);
        btnDT.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Debounce: with an accepted click at 5000 ms, a click at 5600 ms gives 600 < 1000 and is
        // ignored, while one at 6100 ms passes; ignored clicks do not move the window.
        if(SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        switch (v.getId()){
            case R.id.btn_pboost_alreadycc :
                Intent i1 = new Intent(this, RBActivity.class);
                // CLEAR_TOP removes any activities above an existing instance of the target in its
                // task; finish() then removes this screen.
                i1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.startActivity(i1);
                this.finish();
                break;

            case R.id.btn_home_alreadycc :
                // Both home buttons just run the default back behaviour, which closes this screen
                // without starting anything.
                super.onBackPressed();
                break;

            case R.id.btn_homebig_alreadycc :
                super.onBackPressed();
                break;

            case R.id.btn_dt_alreadycc :
                Intent intent = new Intent(this, DTMain.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.startActivity(intent);
                this.finish();
                break;

            case R.id.btn_more_alreadycc :
                Intent i = new Intent(this, BSMain.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.startActivity(i);
                this.finish();
                break;
        }
    }

}
