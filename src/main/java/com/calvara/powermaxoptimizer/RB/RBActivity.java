/*
 * Shows current memory figures on a boost screen and runs one of two boost paths. Each path asks
 * ActivityManager to kill the background processes of the packages behind running tasks and
 * services, then opens AfterRBi. onCreate loads an ad, sends a home-screen shortcut request once,
 * wires both buttons and builds the tick handler, and onStart fills the RAM texts and the circular
 * bar. The power button drives the shared handler through a 100-step vertical progress loop that
 * ends in openResultLater. The quick button skips the loop and schedules AfterRBi after 3 s. Both
 * paths hide both buttons, and onStop cancels the handler and resultTimer and finishes the screen.
 */
package com.calvara.powermaxoptimizer.RB;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calvara.powermaxoptimizer.AdLoaders.AdLoadAfterRb;
import com.calvara.powermaxoptimizer.R;
import com.calvara.powermaxoptimizer.Rbwidget.RBWidgetActivity;
import com.calvara.powermaxoptimizer.after.AfterRBi;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class RBActivity extends AppCompatActivity {
    private TextView freeramtext, infoLabel, TxUseRamPerc, txtObtainingRAM;
    private ActivityManager manager;

    //boosterforrocket
    Animation RockAnim, fadeAnim;
    LinearLayout boosterForTranslate, btnquickrb, btnrbpoweract;
    private ProgressBar progressBar;
    /**
     * Tick counter for the vertical progress loop, rising from 0 to 100 and not reset within an
     * instance.
     */
    private int progressStatus = 0;
    /**
     * Replaced in onCreate by ProgressBarVertical(). The power button and onStop use the
     * replacement, so that call must stay before any message is sent.
     */
    private Handler handler = new Handler();
    private ProgressBar ramprogressbar;
    /** The pending timer that opens AfterRBi; cancelled when the screen stops. */
    private Timer resultTimer;
    /**
     * Count limit passed to getRunningTasks and getRunningServices by the power button; the quick
     * button uses maxNumQuick (15) instead.
     */
    private static final int maxNum = 80;
    private static final int maxNumQuick = 15;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acti_rbi);
        // Loading starts here, before either button can be pressed, so the request is already
        // under way when a boost path reaches AfterRBi.
        AdLoadAfterRb.getInstance().setContext(getApplicationContext());
        AdLoadAfterRb.getInstance().loadAd(getString(R.string.adv_afterRB_A));

        //short
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The flag is written only after addShortcut() has sent its broadcast, so the shortcut
        // request goes out at most once per install unless preferences are cleared.
        if (!prefs.getBoolean("firstshort", false)) {
            addShortcut();
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("firstshort", true);
            editor.commit();
        }

        //animation
        ProgressBarVertical();
        //booster
        boosterForTranslate = (LinearLayout) findViewById(R.id.lyo_rockets_trans_rb);
        RockAnim = AnimationUtils.loadAnimation(this, R.anim.rock_anim);
        boosterForTranslate.bringToFront();
        // The rocket stays hidden until a button click shows it and starts RockAnim, and
        // bringToFront keeps it drawn above its sibling views.
        boosterForTranslate.setVisibility(View.GONE);
        ramprogressbar = (ProgressBar) findViewById(R.id.cir_prbar_rb);
        fadeAnim = AnimationUtils.loadAnimation(this, R.anim.fade_anim);
        //propower
        addListenerOnBtnRBAct();
        //quick
        adListenerBtnRBquick();

        progressBar = (ProgressBar) findViewById(R.id.vertical_progressbar);
        freeramtext = (TextView) findViewById(R.id.tx_free_rb);
        infoLabel = (TextView) findViewById(R.id.infoLabela);

        TxUseRamPerc = (TextView) findViewById(R.id.tx_used_ramper_rb);
        txtObtainingRAM = (TextView) findViewById(R.id.txt_obtaining_ram_rb);

        // manager is kept for the two click listeners, which use it to list running tasks and
        // services and kill their packages.
        manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager newactivitymanager = (ActivityManager) getBaseContext().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryinfo = new ActivityManager.MemoryInfo();
        newactivitymanager.getMemoryInfo(memoryinfo);

        // This local view shadows the freeramtext field and points at a different view id.
        TextView freeramtext = (TextView) findViewById(R.id.text_free_ram_rb);
        // availMem / 1058576 is long integer division, so the fraction is dropped before the value
        // becomes a double. For example, availMem 2,117,152,000 gives 2000, and 2000 / 950 formats
        // as "2.11 GB Free RAM".
        double freeram = memoryinfo.availMem / 1058576;
        // The pattern prints two decimals and appends the remaining characters as literal suffix
        // text.
        DecimalFormat decimalformat = new DecimalFormat("0.00 GB Free RAM");
        if (freeramtext != null) {
            freeramtext.setText(decimalformat.format(freeram / 950));
        }

    }

    /**
     * Builds a launcher shortcut whose launch intent starts RBWidgetActivity, labelled with the
     * quick_boost string and the app icon.
     */
    private void addShortcut() {
        // main intent
        final Intent shortcutIntent = new Intent(this, RBWidgetActivity.class);
        // These flags keep the boost screen out of recents and set how the shortcut's
        // target is launched.
        shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_LAUNCH_ADJACENT);

        final Intent intent = new Intent();
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.quick_boost));
        intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(this, R.mipmap.ic_fanii_bb));

        // The request goes out as a broadcast with the launcher install action, and the three
        // extras supply the launch intent, the label and the icon.
        intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        sendBroadcast(intent);
    }

    private void ProgressBarVertical() {
        // Each message posts the next one 50 ms later and then raises the counter, so going from 0
        // to 100 takes 100 ticks, about 5 s.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (progressStatus < 100) {
                    handler.sendEmptyMessageDelayed(0, 50);
                    progressStatus++;
                    progressBar.setProgress(progressStatus);
                    infoLabel.setText(progressStatus + "/"
                            + progressBar.getMax());
                }
                if (progressStatus == 100) {
                    // The tick that reaches 100 has already posted one more message. Removing it
                    // keeps the end branch, and with it openResultLater, from running a second
                    // time.
                    handler.removeCallbacksAndMessages(null);
                    // Stops the fade that the power button started on the circular bar.
                    ramprogressbar.clearAnimation();
                    openResultLater();
                }
            }
        };
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pending ticks and the pending timer are dropped so that neither opens AfterRBi after
        // the screen is gone. The activity is then finished and is not resumed.
        handler.removeCallbacksAndMessages(null);
        if (resultTimer != null) resultTimer.cancel();
        finish();

    }

    /**
     * The TimerTask runs on the Timer's own thread, not on the UI thread. resultTimer.cancel()
     * ends that thread after the single run.
     */
    private void openResultLater() {
        resultTimer = new Timer();
        TimerTask tt = new TimerTask() {
            @Override
            public void run() {
                Intent intent = new Intent(RBActivity.this, AfterRBi.class);
                // CLEAR_TOP clears any activities above an existing AfterRBi in the task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                resultTimer.cancel();
            }
        };
        // One-shot delay of 1 s after the tick loop ends, so the power path takes about 6 s in
        // all.
        resultTimer.schedule(tt, 1000);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Both methods read fresh MemoryInfo on every start. Raminfo fills the percentage and the
        // circular bar, and Raminfoother fills the total, used, free and threshold texts.
        Raminfo();
        Raminfoother();
    }

    //for more ram
    private void Raminfoother() {
        ActivityManager newactivitymanager = (ActivityManager) getBaseContext().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryinfo = new ActivityManager.MemoryInfo();
        newactivitymanager.getMemoryInfo(memoryinfo);

        TextView totalramtext = (TextView) findViewById(R.id.txt_total_ram_rb);
        TextView freeramtext = (TextView) findViewById(R.id.text_free_ram_rb);
        TextView usedramtext = (TextView) findViewById(R.id.txt_used_ram_rb);
        TextView thresholdramtext = (TextView) findViewById(R.id.txt_threshold_ram_rb);

        // Divides by 1020000 with no further /950, so this view shows an MB figure. For example,
        // availMem 2,040,000,000 gives "2000.00 MB Free RAM".
        double freeram = memoryinfo.availMem / 1020000;
        DecimalFormat decimalformat = new DecimalFormat("0.00 MB Free RAM");
        if (freeramtext != null) {
            freeramtext.setText(decimalformat.format(freeram));
        }
        // totalMem and threshold were added to MemoryInfo in API 16, so these figures are skipped
        // below Jelly Bean.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Each term is divided separately in long arithmetic before the subtraction. For
            // example, totalMem 4,192,000,000 and availMem 1,048,000,000 give 4000 - 1000 = 3000,
            // shown as "3.16 GB Used RAM".
            double usedram = (memoryinfo.totalMem / 1048000 - memoryinfo.availMem / 1048000);
            DecimalFormat decimalformat1 = new DecimalFormat("0.00 GB Used RAM");
            if (usedramtext != null) {
                usedramtext.setText(decimalformat1.format(usedram / 950));
            }
            double totalram = (memoryinfo.totalMem / 1048000);
            DecimalFormat decimalformat2 = new DecimalFormat("0.00 GB Total RAM");
            if (totalramtext != null) {
                totalramtext.setText(decimalformat2.format(totalram / 950));
            }
            // Uses the same divisors as the used and total figures, so all three texts share one
            // scale.
            double thresholdram = (memoryinfo.threshold / 1048000);
            DecimalFormat decimalformat3 = new DecimalFormat("0.00 GB");
            if (thresholdramtext != null) {
                thresholdramtext.setText(decimalformat3.format(thresholdram / 950));
            }
        }
    }

    private void Raminfo() {
        ActivityManager newactivitymanager = (ActivityManager) getBaseContext().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryinfo = new ActivityManager.MemoryInfo();
        newactivitymanager.getMemoryInfo(memoryinfo);
        // Same integer division as Raminfoother, but the result is then divided by 950 and shown
        // with a GB label on the tx_free_rb view.
        double freeram = memoryinfo.availMem / 1020000;
        DecimalFormat decimalformat = new DecimalFormat("0.00 GB Free RAM");
        if (freeramtext != null) {
            freeramtext.setText(decimalformat.format(freeram / 950));
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            int totalram = (int) (memoryinfo.totalMem / 1048000);
            int usedram = (int) (memoryinfo.totalMem / 1048000 - memoryinfo.availMem / 1048000);
            // Works on raw bytes and multiplies before dividing, so the truncation happens only
            // once. For example, total 4,000,000,000 and avail 1,000,000,000 give 300,000,000,000
            // / 4,000,000,000 = 75.
            int usedrampercentage = (int) ((memoryinfo.totalMem - memoryinfo.availMem) * 100 / memoryinfo.totalMem);
            if (TxUseRamPerc != null) {
                TxUseRamPerc.setText(usedrampercentage + " %");
            }
            if (ramprogressbar != null) {
                // Max and progress share one divisor, so the fill equals the used share, for
                // example 3000 of 4000 for 4,192,000,000 total and 1,048,000,000 free.
                ramprogressbar.setMax(totalram);
                ramprogressbar.setProgress(usedram);
            }

        }
    }


    //tombolpro
    private void addListenerOnBtnRBAct() {
        btnrbpoweract = (LinearLayout) findViewById(R.id.btn_rb_power_act);
        btnrbpoweract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Starts the 5 s tick loop from ProgressBarVertical. When it finishes,
                // openResultLater() runs.
                handler.sendEmptyMessage(0);
                boosterForTranslate.setVisibility(View.VISIBLE);
                boosterForTranslate.startAnimation(RockAnim);
                ramprogressbar.startAnimation(fadeAnim);
                v.setEnabled(false);

                // Each list is capped at maxNum entries. Every package found is passed to
                // killBackgroundProcesses, task entries by their base activity and service entries
                // by their service component.
                List<ActivityManager.RunningTaskInfo> appprocess = manager.getRunningTasks(maxNum);
                List<ActivityManager.RunningServiceInfo> serviceInfos = manager.getRunningServices(maxNum);
                for (ActivityManager.RunningTaskInfo apps : appprocess) {
                    manager.killBackgroundProcesses(apps.baseActivity.getPackageName());
                }
                for (ActivityManager.RunningServiceInfo service : serviceInfos) {
                    manager.killBackgroundProcesses(service.service.getPackageName());
                }
                v.setEnabled(true);

                // These progress messages stay on screen until AfterRBi replaces it.
                freeramtext.setText(getString(R.string.releasing_ram));
                TxUseRamPerc.setText(getString(R.string.hold));
                txtObtainingRAM.setText(getString(R.string.tx_obtaining));
                // Both buttons are hidden so that neither path can be started again on this
                // screen.
                btnrbpoweract.setVisibility(View.INVISIBLE);
                btnquickrb.setVisibility(View.INVISIBLE);
            }
        });
    }


    //cepat oke
    private void adListenerBtnRBquick() {
        btnquickrb = (LinearLayout) findViewById(R.id.btn_rb_quick);
        btnquickrb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                boosterForTranslate.setVisibility(View.VISIBLE);
                boosterForTranslate.startAnimation(RockAnim);
                ramprogressbar.startAnimation(fadeAnim);
                v.setEnabled(false);

                // Same kill sequence as the power button, capped at maxNumQuick entries per list.
                List<ActivityManager.RunningTaskInfo> appprocess = manager.getRunningTasks(maxNumQuick);
                List<ActivityManager.RunningServiceInfo> serviceInfos = manager.getRunningServices(maxNumQuick);
                for (ActivityManager.RunningTaskInfo apps : appprocess) {
                    manager.killBackgroundProcesses(apps.baseActivity.getPackageName());
                }
                for (ActivityManager.RunningServiceInfo service : serviceInfos) {
                    manager.killBackgroundProcesses(service.service.getPackageName());
                }
                v.setEnabled(true);

                freeramtext.setText(getString(R.string.releasing_ram));
                TxUseRamPerc.setText(getString(R.string.hold));
                txtObtainingRAM.setText(getString(R.string.tx_obtaining));
                btnrbpoweract.setVisibility(View.INVISIBLE);
                btnquickrb.setVisibility(View.INVISIBLE);
                // The quick path never sends a message to handler, so this timer is its only route
                // to AfterRBi.
                openQuickResultLater();
            }
        });
    }


    /**
     * Same as openResultLater but with a 3 s delay. It also stores the timer in resultTimer, so
     * onStop can cancel it.
     */
    private void openQuickResultLater() {
        resultTimer = new Timer();
        TimerTask tt = new TimerTask() {
            @Override
            public void run() {
                Intent intent = new Intent(RBActivity.this, AfterRBi.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                resultTimer.cancel();
            }
        };
        resultTimer.schedule(tt, 3000);
    }


}
