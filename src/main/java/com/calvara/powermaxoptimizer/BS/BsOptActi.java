/*
 * Runs a timed, staged battery-optimization screen. On creation it kills the background processes
 * of running packages. It then drives four progress bars one after another through chained
 * main-thread handlers, and each stage starts the next when it reaches 100. The "JCtoBSopt" intent
 * extra chooses the ending: with it, an extra countdown shows a loaded interstitial ad or goes
 * straight to FSReport; without it, the finishing hour is saved and AfterBS opens two seconds
 * later. onStop and the Quit button clear the five handler fields and the result timer, then
 * finish.
 */
package com.calvara.powermaxoptimizer.BS;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.ybq.android.spinkit.style.MultiplePulse;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.calvara.powermaxoptimizer.AdLoaders.AdLoadAfterBS;
import com.calvara.powermaxoptimizer.AdLoaders.AdLoadFsRep;
import com.calvara.powermaxoptimizer.FS.FSReport;
import com.calvara.powermaxoptimizer.after.AfterBS;
import com.calvara.powermaxoptimizer.R;

import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BsOptActi extends AppCompatActivity {

    /**
     * probarWaveBS only shows an indeterminate pulse; the other four bars are advanced tick by
     * tick by the stage handlers.
     */
    private ProgressBar probarWaveBS,probarA,probarB,probarC,probarVer;
    private ActivityManager manager;
    /**
     * Upper limit on how many running tasks and running services killBackgroundApps asks the
     * system for.
     */
    private static final int MAX_RUNNING_ENTRIES = 40;
    private ImageView imgbtryA,imgbtryB,imgbtryC;
    private InterstitialAd mInterstitialAd;
    Animation FadeInAnimation;
    TextView txtextended,txtprocess;
    /**
     * A, B and C start at 5, so each stage takes 95 ticks to reach 100; the vertical bar starts at
     * 0 and takes 100 ticks.
     */
    private int probarStatusA = 5;
    private int probarStatusB = 5;
    private int probarStatusC = 5;
    private int probarStatusVer = 0;
    /**
     * Counts up to 50 with no bar behind it; it only times the wait before the ad or FSReport.
     */
    private int probarStatusEND = 0;

    /**
     * These initial handlers are replaced by the probar methods in onCreate; onStop and Quit act
     * on whatever object each field holds at that moment.
     */
    private Handler handlera = new Handler();
    private Handler handlerb = new Handler();
    private Handler handlerc = new Handler();
    private Handler handlerVer = new Handler();
    private Handler handlerEND = new Handler();
    /** The two-second timer that opens AfterBS; cancelled when the run is quit or left. */
    private Timer resultTimer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bs_opt);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);



        // The "JCtoBSopt" extra picks the flow. When it is present, an interstitial ad and then
        // FSReport follow; when it is absent, the run is recorded and AfterBS opens.
        if (getIntent().getStringExtra("JCtoBSopt") != null)
        {
            AdLoadFsRep.getInstance().setContext(getApplicationContext());
            AdLoadFsRep.getInstance().loadAd(getString(R.string.adv_fsRep_A));

            // The interstitial is only created in this branch, and handlerEND is only messaged
            // when the same extra is present, so probarEnd never reads this field while it is
            // null.
            mInterstitialAd = new InterstitialAd(BsOptActi.this);
            mInterstitialAd.setAdUnitId(getString(R.string.interAd_afterFS_A));
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onAdFailedToLoad(int i) {

                }

                @Override
                public void onAdOpened() {

                }

                @Override
                public void onAdLeftApplication() {

                }

                // When the ad was shown, closing it is the route to FSReport.
                @Override
                public void onAdClosed() {

                    startFSRep();

                }
            });

        }
        else
        {
            AdLoadAfterBS.getInstance().setContext(getApplicationContext());
            AdLoadAfterBS.getInstance().loadAd(getString(R.string.adv_afterBs_A));
        }



        probarWaveBS=(ProgressBar)findViewById(R.id.probar_wave_bs);
        // The MultiplePulse drawable from SpinKit replaces the default indeterminate spinner;
        // bringToFront lifts it above overlapping views in the layout.
        probarWaveBS.setIndeterminateDrawable(new MultiplePulse());
        probarWaveBS.bringToFront();

        probarA=(ProgressBar)findViewById(R.id.probar_opt_btry_a);
        probarB=(ProgressBar)findViewById(R.id.probar_opt_btry_b);
        probarC=(ProgressBar)findViewById(R.id.probar_opt_btry_c);
        probarVer=(ProgressBar)findViewById(R.id.verprobar_btry_opt);

        imgbtryA=(ImageView)findViewById(R.id.img_btry_opt_a);
        imgbtryB=(ImageView)findViewById(R.id.img_btry_opt_b);
        imgbtryC=(ImageView)findViewById(R.id.img_btry_opt_c);
        txtprocess=(TextView)findViewById(R.id.tx_pro_btry_opt);
        txtextended=(TextView)findViewById(R.id.tx_extend_btry_opt);
        // Stays hidden until the vertical stage completes and fades it in.
        txtextended.setVisibility(View.GONE);

        FadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_anim);

        // Runs on the main thread before any stage starts, so the bars only begin after both lists
        // have been processed.
        killBackgroundApps();

        txtprocess.setText("Analyzing battery usage...");
        // Each call replaces a handler field, and each stage's handler messages the next stage's
        // field. All five must therefore be set before the first message is sent.
        probarC();
        probarB();
        probarA();
        probarverti();
        probarEnd();

        // Starts the chain. Ignoring scheduling delays, the stages take about 95×20 = 1.9 s (C),
        // 95×40 = 3.8 s (B), 95×10 = 0.95 s (A), 100×15 = 1.5 s (vertical), plus 50×40 = 2 s for
        // the ending countdown when the extra is present.
        handlerc.sendEmptyMessage(0);

    }



    /**
     * Kills the background processes of every package that owns one of the first
     * MAX_RUNNING_ENTRIES running tasks or services. A package that appears in both lists is
     * killed twice.
     */
    private void killBackgroundApps() {

        manager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = manager
                .getRunningTasks(MAX_RUNNING_ENTRIES);
        List<ActivityManager.RunningServiceInfo> services = manager
                .getRunningServices(MAX_RUNNING_ENTRIES);
        for (ActivityManager.RunningTaskInfo task : tasks) {
            manager.killBackgroundProcesses(task.baseActivity.getPackageName());

        }

        for (ActivityManager.RunningServiceInfo service : services) {
            manager.killBackgroundProcesses(service.service.getPackageName());

        }
    }

    /**
     * Opens AfterBS after 2000 ms. The timer is cancelled inside its own task so that its thread
     * ends after this one run.
     */
    private void openResultLater()
    {
        // A new Timer is made on each call. Its task runs on the timer's own thread, not the main
        // thread.
        resultTimer = new Timer();
        resultTimer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                Intent intent = new Intent(BsOptActi.this, AfterBS.class).putExtra("BStoAfterCC","Battery");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                resultTimer.cancel();
            }
        }, 2000);
    }


    private void probarC()
    {

         // Created on the main thread during onCreate, so the handler uses the main looper and
         // handleMessage may update views.
         handlerc = new Handler()
         {
            @Override
            public void handleMessage(Message msg)
            {
                if(probarStatusC <100)
                {
                    // The next tick is queued before the increment. At 99 a tick is queued and the
                    // value becomes 100; the branch below then removes that tick, so the
                    // completion step runs exactly once.
                    handlerc.sendEmptyMessageDelayed(0, 20);

                    // Add Progress by 1
                    probarStatusC++;
                    probarC.setProgress(probarStatusC);

                }
                if (probarStatusC == 100) {
                    handlerc.removeCallbacksAndMessages(null);
                    imgbtryC.setImageResource(R.mipmap.ic_circle_battery);
                    txtprocess.setText(getString(R.string.closing_battery_dra));
                    // Completion hands control to stage B.
                    handlerb.sendEmptyMessage(0);

                }



            }
        };

    }


    private void probarB()
    {
        handlerb = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                if(probarStatusB <100)
                {
                    // Stage B ticks every 40 ms, the slowest of the three battery stages.
                    handlerb.sendEmptyMessageDelayed(0, 40);

                    // Add Progress by 1
                    probarStatusB++;
                    probarB.setProgress(probarStatusB);

                }
                if (probarStatusB == 100)
                {
                    handlerb.removeCallbacksAndMessages(null);
                    imgbtryB.setImageResource(R.mipmap.ic_circle_battery_b);
                    txtprocess.setText(getString(R.string.completing_battery_opt));
                    // Completion hands control to stage A.
                    handlera.sendEmptyMessage(0);

                }

            }
        };
    }

    private void probarA()
    {
        handlera = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                if(probarStatusA <100)
                {
                    // Stage A ticks every 10 ms, the fastest stage.
                    handlera.sendEmptyMessageDelayed(0, 10);

                    // Add Progress by 1
                    probarStatusA++;
                    probarA.setProgress(probarStatusA);

                }
                if (probarStatusA == 100)
                {
                    handlera.removeCallbacksAndMessages(null);
                    imgbtryA.setImageResource(R.mipmap.ic__circle_battery_c);
                    txtprocess.setText("Finalizing...");
                    // Completion hands control to the vertical stage.
                    handlerVer.sendEmptyMessage(0);

                }

            }
        };
    }

    private void probarverti()
    {
        handlerVer= new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                if(probarStatusVer <100)
                {
                    // Ticks every 15 ms from 0, so this stage takes 100 ticks.
                    handlerVer.sendEmptyMessageDelayed(0, 15);

                    // Add Progress by 1
                    probarStatusVer++;
                    probarVer.setProgress(probarStatusVer);

                }
                if (probarStatusVer == 100)
                {
                    handlerVer.removeCallbacksAndMessages(null);
                    txtextended.setVisibility(View.VISIBLE);
                    txtextended.bringToFront();
                    txtextended.startAnimation(FadeInAnimation);
                    txtprocess.setText(getString(R.string.successfully_done));

                    // Repeats the extra check from onCreate, so the ending matches the ad that was
                    // requested there.
                    if (getIntent().getStringExtra("JCtoBSopt") != null)
                    {
                        handlerEND.sendEmptyMessage(0);
                    }
                    else
                    {
                        // The entry is recorded before the delayed switch to AfterBS.
                        saveDoneHour();
                        openResultLater();
                    }


                }

            }
        };
    }


    private void probarEnd()
    {
        handlerEND= new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                // A pure countdown of 50 ticks at 40 ms, about 2 s, during which the interstitial
                // requested in onCreate can finish loading.
                if(probarStatusEND <50)
                {
                    handlerEND.sendEmptyMessageDelayed(0, 40);

                    // Add Progress by 1
                    probarStatusEND++;
                }
                if (probarStatusEND == 50)
                {
                    handlerEND.removeCallbacksAndMessages(null);
                    // If the ad is not loaded yet, it is not waited for any longer.
                    if(mInterstitialAd.isLoaded())
                    {
                        mInterstitialAd.show();
                    }
                    else
                    {
                        startFSRep();
                    }

                }

            }
        };
    }

    private void startFSRep()
    {
        Intent intent = new Intent(BsOptActi.this, FSReport.class);
        // The same flags as the AfterBS route. This screen is finished right after starting
        // FSReport.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Stores the current date and hour ("yyyy-MM-dd HH") under "BSAlreadEntry". For example,
     * 14:35 on 2 May 2026 is stored as "2026-05-02 14". commit writes synchronously.
     */
    private void saveDoneHour()
    {
        String dateString = DateFormat.format("yyyy-MM-dd HH", new Date()).toString();
        SharedPreferences sp = getSharedPreferences("com.calvara.powermaxoptimizer", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("BSAlreadEntry",dateString);
        editor.commit();
    }


    @Override
    protected void onStop() {
        super.onStop();

        // Pending ticks and the result timer are dropped so that no stage fires after the screen
        // leaves the foreground.
        // The screen is also finished, so the run cannot be resumed.
        handlerc.removeCallbacksAndMessages(null);
        handlerb.removeCallbacksAndMessages(null);
        handlera.removeCallbacksAndMessages(null);
        handlerVer.removeCallbacksAndMessages(null);
        handlerEND.removeCallbacksAndMessages(null);
        // resultTimer stays null unless openResultLater has run.
        if (resultTimer != null) resultTimer.cancel();

        finish();
    }

    @Override
    public void onBackPressed()
    {
        // One listener serves both buttons; the which argument tells them apart.
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Continue keeps the animation running. Quit clears pending ticks and the result
                // timer before finishing so that no later stage opens another screen.
                switch (which){
                    case DialogInterface.BUTTON_POSITIVE:

                        // The dialog closes, and the ticks that were queued while it was open keep
                        // running.
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        handlerc.removeCallbacksAndMessages(null);
                        handlerb.removeCallbacksAndMessages(null);
                        handlera.removeCallbacksAndMessages(null);
                        handlerVer.removeCallbacksAndMessages(null);
                        handlerEND.removeCallbacksAndMessages(null);
                        if (resultTimer != null) resultTimer.cancel();

                        finish();
                        break;
                }
            }
        };

        // Showing the dialog does not pause the handlers, so stages keep advancing behind it.
        AlertDialog.Builder builder = new AlertDialog.Builder(BsOptActi.this);
        builder.setMessage(getString(R.string.are_you))
                .setPositiveButton(getString(R.string.continue_a), dialogClickListener)
                .setNegativeButton(getString(R.string.quit_a), dialogClickListener).show();

    }
}
