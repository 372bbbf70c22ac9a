/*
 * Runs a timed boost sequence of three progress bars and two further delay stages, then kills the
 * background processes of running tasks and services and opens the next screen. Each stage is a
 * Handler that re-posts itself until its counter reaches a limit, then clears its queue and sends
 * the first message to the next handler, in the order C, B, A, End, Endbb. The "fromfstoRB" intent
 * extra picks the path. Without it an ad is loaded and AfterRBPro follows, and with it no ad is
 * loaded and CDMain opens with an "RBtoDS" extra. Back asks whether to continue or quit, and both
 * quitting and onStop cancel every handler and the timer.
 */
package com.calvara.powermaxoptimizer.RB;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.ybq.android.spinkit.style.Pulse;
import com.calvara.powermaxoptimizer.AdLoaders.AdLoadAfterRbPro;
import com.calvara.powermaxoptimizer.CD.CDMain;
import com.calvara.powermaxoptimizer.R;
import com.calvara.powermaxoptimizer.after.AfterRBPro;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class RBProActi extends AppCompatActivity {
    private ProgressBar probarA, probarB, probarC, probarWaveBS;
    private ImageView imgRBa, imgRBb, imgRBc;
    TextView txtprocess, txRbAA, txRbBB, txRbCC;
    LinearLayout Lyrocket;

    /**
     * The bars start at 5, so each one takes 95 ticks to reach 100.
     */
    private int probarStatusA = 5;
    private int probarStatusB = 5;
    private int probarStatusC = 5;
    /**
     * Counters for the two stages that only wait; each counts to 50 without a bar.
     */
    private int probarStatusEnd = 0;
    private int probarStatusEndbb = 0;
    /**
     * These initial handlers are replaced in onCreate by probarC() through probarEndbb(). Each
     * stage reads the next stage's field only when it finishes, so all five must be set before the
     * chain reaches them.
     */
    private Handler handlera = new Handler();
    private Handler handlerb = new Handler();
    private Handler handlerc = new Handler();
    private Handler handlerEnd = new Handler();
    private Handler handlerEndbb = new Handler();
    /** The pending timer that opens the next screen; cancelled when the run is quit or left. */
    private Timer resultTimer;


    Animation RockAnim;
    private ActivityManager manager;
    /**
     * Upper bound on each list returned by getRunningTasks and getRunningServices.
     */
    private static final int MAX_RUNNING_ENTRIES = 70;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rbpro);
        // Keeps the display on for the roughly 6 s run, because a screen timeout would stop the
        // activity and onStop finishes it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //dsfromfs
        String actiRb = getIntent().getStringExtra("fromfstoRB");
        // Uses the same test as openNextScreen, so the AfterRBPro ad is loaded only on the path
        // that leads to AfterRBPro.
        if (actiRb == null) {
            AdLoadAfterRbPro.getInstance().setContext(getApplicationContext());
            AdLoadAfterRbPro.getInstance().loadAd(getString(R.string.adv_AfterRbpro_A));
        }
        probarWaveBS = (ProgressBar) findViewById(R.id.probar_wave_rb);
        // The spinkit Pulse drawable turns this bar into a looping indeterminate animation.
        probarWaveBS.setIndeterminateDrawable(new Pulse());
        probarA = (ProgressBar) findViewById(R.id.probar_rb_a);
        probarB = (ProgressBar) findViewById(R.id.probar_rb_b);
        probarC = (ProgressBar) findViewById(R.id.probar_rb_c);
        txRbAA = (TextView) findViewById(R.id.tx_rb_aa);
        txRbBB = (TextView) findViewById(R.id.tx_rb_bb);
        txRbCC = (TextView) findViewById(R.id.tx_rb_cc);
        imgRBa = (ImageView) findViewById(R.id.img_rb_a);
        imgRBb = (ImageView) findViewById(R.id.img_rb_b);
        imgRBc = (ImageView) findViewById(R.id.img_rb_c);
        txtprocess = (TextView) findViewById(R.id.tx_rb_pro);
        // All five handlers are built before stage C's first message is sent below.
        probarC();
        probarB();
        probarA();
        probarEnd();
        probarEndbb();


        //start
        handlerc.sendEmptyMessage(0);
        // The status text changes again at the end of stages C, B and Endbb.
        txtprocess.setText(getString(R.string.tx_obtaining));


        //booster
        Lyrocket = (LinearLayout) findViewById(R.id.ly_rb_aa);
        Lyrocket.bringToFront();
        // RockAnim is loaded here but started only by the End stage.
        RockAnim = AnimationUtils.loadAnimation(RBProActi.this, R.anim.rb_anim);

    }


    /**
     * Called once, at the end of the Endbb stage. Task entries are killed by their base activity's
     * package and service entries by their service's package, each list capped at
     * MAX_RUNNING_ENTRIES.
     */
    private void killBackgroundApps() {
        manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> appprocess = manager.getRunningTasks(MAX_RUNNING_ENTRIES);
        List<ActivityManager.RunningServiceInfo> serviceInfos = manager.getRunningServices(MAX_RUNNING_ENTRIES);
        for (ActivityManager.RunningTaskInfo apps : appprocess) {
            manager.killBackgroundProcesses(apps.baseActivity.getPackageName());
        }
        for (ActivityManager.RunningServiceInfo service : serviceInfos) {
            manager.killBackgroundProcesses(service.service.getPackageName());
        }
    }


    private void probarC() {
        handlerc = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (probarStatusC < 100) {
                    // Re-posts before incrementing, giving 95 ticks at 10 ms, about 0.95 s.
                    handlerc.sendEmptyMessageDelayed(0, 10);
                    probarStatusC++;
                    probarC.setProgress(probarStatusC);
                }
                if (probarStatusC == 100) {
                    // The tick that reaches 100 has already posted one more message. Clearing it
                    // stops the end branch from running again and starting stage B twice. Stages
                    // B, A, End and Endbb use the same step.
                    handlerc.removeCallbacksAndMessages(null);
                    imgRBc.setImageResource(R.mipmap.ic_fighter);
                    txRbCC.setVisibility(View.INVISIBLE);
                    txtprocess.setText(getString(R.string.closing_apps_and));
                    //start probar B
                    handlerb.sendEmptyMessage(0);
                }
            }
        };
    }

    private void probarB() {
        handlerb = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (probarStatusB < 100) {
                    // At 20 ms per tick, 95 ticks take about 1.9 s.
                    handlerb.sendEmptyMessageDelayed(0, 20);
                    probarStatusB++;
                    probarB.setProgress(probarStatusB);
                }
                if (probarStatusB == 100) {
                    handlerb.removeCallbacksAndMessages(null);
                    imgRBb.setImageResource(R.mipmap.ic_fighter);
                    txRbBB.setVisibility(View.INVISIBLE);
                    txtprocess.setText(getString(R.string.refreshing_mem));
                    //start probar A
                    handlera.sendEmptyMessage(0);
                }
            }
        };
    }

    private void probarA() {
        handlera = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (probarStatusA < 100) {
                    // At 10 ms per tick, 95 ticks take about 0.95 s.
                    handlera.sendEmptyMessageDelayed(0, 10);
                    probarStatusA++;
                    probarA.setProgress(probarStatusA);

                }
                if (probarStatusA == 100) {
                    handlera.removeCallbacksAndMessages(null);
                    imgRBa.setImageResource(R.mipmap.ic_fighter);
                    txRbAA.setVisibility(View.INVISIBLE);
                    //start
                    handlerEnd.sendEmptyMessage(0);
                }
            }
        };
    }


    private void probarEnd() {
        handlerEnd = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // No bar here: 50 ticks at 10 ms give a 0.5 s pause before the rocket animation.
                if (probarStatusEnd < 50) {
                    handlerEnd.sendEmptyMessageDelayed(0, 10);
                    probarStatusEnd++;
                }
                if (probarStatusEnd == 50) {
                    handlerEnd.removeCallbacksAndMessages(null);
                    imgRBc.setVisibility(View.GONE);
                    imgRBa.setVisibility(View.GONE);
                    imgRBb.setImageResource(R.mipmap.ic_fighter);
                    // The rocket animation plays through the next stage's 2 s count and is cleared
                    // when that stage ends.
                    Lyrocket.startAnimation(RockAnim);

                    //kill process then startActi
                    handlerEndbb.sendEmptyMessage(0);
                }
            }
        };
    }

    private void probarEndbb() {
        handlerEndbb = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (probarStatusEndbb < 50) {
                    // 50 ticks at 40 ms take about 2 s.
                    handlerEndbb.sendEmptyMessageDelayed(0, 40);
                    probarStatusEndbb++;
                }
                if (probarStatusEndbb == 50) {
                    handlerEndbb.removeCallbacksAndMessages(null);
                    Lyrocket.clearAnimation();
                    Lyrocket.setVisibility(View.INVISIBLE);
                    txtprocess.setText(getString(R.string.successfully_done));
                    //save ram and go to results;)
                    killBackgroundApps();
                    openNextScreen();
                }
            }
        };
    }

    private void openNextScreen() {

        // Read again from the launch intent, so the choice matches the ad check in onCreate.
        String actiRb = getIntent().getStringExtra("fromfstoRB");
        if (actiRb != null) {
            startDS();
        } else {
            openResultLater();
        }
    }

    private void startDS() {
        resultTimer = new Timer();
        TimerTask tt = new TimerTask() {
            @Override
            public void run() {
                // On this path CDMain receives the RBtoDS extra.
                Intent intent = new Intent(RBProActi.this, CDMain.class).putExtra("RBtoDS", "Sccess");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                resultTimer.cancel();
            }
        };
        // Waits 2 s on this path, against 1 s on the AfterRBPro path.
        resultTimer.schedule(tt, 2000);
    }

    private void openResultLater() {
        resultTimer = new Timer();
        TimerTask tt = new TimerTask() {
            @Override
            public void run() {
                Intent intent = new Intent(RBProActi.this, AfterRBPro.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                resultTimer.cancel();
            }
        };
        // One-shot 1 s delay, then AfterRBPro opens and this screen finishes.
        resultTimer.schedule(tt, 1000);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The screen does not survive being hidden. All pending stages and the timer are cancelled
        // so none of them fires after finish().
        handlerc.removeCallbacksAndMessages(null);
        handlerb.removeCallbacksAndMessages(null);
        handlera.removeCallbacksAndMessages(null);
        handlerEnd.removeCallbacksAndMessages(null);
        handlerEndbb.removeCallbacksAndMessages(null);
        if (resultTimer != null) resultTimer.cancel();
        finish();
    }

    /**
     * Back does not call super and only opens a dialog. Continue falls to the default branch,
     * which closes the dialog and leaves the stages running. Quit cancels all five handlers and
     * the timer, then finishes, the same steps as onStop.
     */
    @Override
    public void onBackPressed() {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_NEGATIVE:
                        handlerc.removeCallbacksAndMessages(null);
                        handlerb.removeCallbacksAndMessages(null);
                        handlera.removeCallbacksAndMessages(null);
                        handlerEnd.removeCallbacksAndMessages(null);
                        handlerEndbb.removeCallbacksAndMessages(null);
                        if (resultTimer != null) resultTimer.cancel();
                        finish();
                        break;
                    default:
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.are_you)).setPositiveButton(getString(R.string.continue_a), dialogClickListener)
                .setNegativeButton(getString(R.string.quit_a), dialogClickListener).show();
    }

}
