/*
 * Runs a timed cooling screen that shows a spinning fan, falling snow, a pulse spinner, the
 * current RAM use percentage and the battery temperature. Two handler-driven counters run side by
 * side: one steps 50 times at 80 ms and then shows a done message, while the other steps 50 times
 * at 100 ms and then kills background processes and leaves. Where it goes next depends on whether
 * the launching intent carried "RBtoDS". With that extra it opens the storage-gated junk cleaner,
 * or the older cleaner below KitKat. Without it, an ad is preloaded in onCreate and, once the hour
 * is saved, AfterCD opens. The battery receiver is registered in onStart, and onStop unregisters
 * it, stops both handlers and finishes the screen.
 */
package com.calvara.powermaxoptimizer.CD;

import android.Manifest;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.ybq.android.spinkit.style.MultiplePulse;
import com.jetradarmobile.snowfall.SnowfallView;
import com.calvara.powermaxoptimizer.AdLoaders.AdLoadAfterCD;
import com.calvara.powermaxoptimizer.CC.CCActivity;
import com.calvara.powermaxoptimizer.R;
import com.calvara.powermaxoptimizer.after.AfterCD;
import com.calvara.powermaxoptimizer.ui.JunkCleanActivity;
import com.calvara.powermaxoptimizer.util.ContextUtil;

import java.util.Date;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class CDMain extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {

    Animation rotateAnim;
    private ImageView imgfan;
    private SnowfallView snowfallView;
    private ProgressBar progressBar;
    private ActivityManager manager;
    /**
     * Upper bound passed to both getRunningTasks and getRunningServices, so at most 70 of each are
     * gathered per run.
     */
    private static final int MAX_RUNNING_ENTRIES = 70;
    TextView TxUsage, TxTempe, Txpro;
    /**
     * Step counter for the 100 ms timer; reaching 50 triggers the kill and the move to the next
     * screen.
     */
    private int progressStatus = 0;
    /**
     * Step counter for the 80 ms timer; reaching 50 only swaps the progress text.
     */
    private int progressStatusbb = 0;
    private Handler handler = new Handler();
    private Handler handlerbb = new Handler();
    /**
     * Holds the "RBtoDS" extra read in onCreate; non-null chooses the cleaner path both for
     * context setup and for the screen opened when the timer ends.
     */
    public String actiDStoJC;
    int temperature;

    private static final int RC_STORAGE_PERM = 123;

    private String[] permissionArray = {
            Manifest.permission.READ_EXTERNAL_STORAGE

    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cdmain);


        // Keeps the display awake for the roughly five seconds of animation so the timers finish
        // on screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        snowfallView = (SnowfallView) findViewById(R.id.snow_cd);
        // Raises the snow view above its siblings so the flakes draw over the fan and text.
        snowfallView.bringToFront();

        imgfan = findViewById(R.id.img_fanii_cd);
        rotateAnim = AnimationUtils.loadAnimation(this, R.anim.rotaion_anim);
        imgfan.startAnimation(rotateAnim);


        progressBar = (ProgressBar) findViewById(R.id.spin_kit_cd);
        progressBar.setIndeterminateDrawable(new MultiplePulse());


        TxUsage = (TextView) findViewById(R.id.tx_usage_cd);
        Txpro = (TextView) findViewById(R.id.tv_pro_cd);


        // The handler subclass must be installed before the first message is sent; a message sent
        // first would reach the plain Handler from the field initializer and the count would never
        // start.
        ProBarBB();
        handlerbb.sendEmptyMessage(0);




        ProgressBarVertical();
        handler.sendEmptyMessage(0);


        // RAM usage is read once here and is not refreshed while the screen is up.
        Raminfo();


        actiDStoJC = getIntent().getStringExtra("RBtoDS");


        // The extra decides the setup: with it, the application context is stored in the static
        // field of ContextUtil; without it, the after-cooling ad starts loading now, so it has the
        // run time to arrive.
        if (actiDStoJC != null) {
            ContextUtil.sApplicationContext = getApplicationContext();
        } else {
            AdLoadAfterCD.getInstance().setContext(getApplicationContext());
            AdLoadAfterCD.getInstance().loadAd(getString(R.string.adv_afterCD_A));
        }

    }


    private void Raminfo()
    {

        ActivityManager activityManager = (ActivityManager) getBaseContext().getSystemService(ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        // totalMem only exists from Jelly Bean on; older devices leave the usage text untouched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

            {
                // Multiplying by 100L before dividing keeps long arithmetic from truncating to
                // zero; e.g. total 4000 MB, available 1000 MB gives (3000 * 100) / 4000 = 75.
                int usedrampercentage = (int) (((memoryInfo.totalMem - memoryInfo.availMem) * 100L) / memoryInfo.totalMem);


                if (TxUsage != null) {
                    TxUsage.setText(" " + usedrampercentage + " %");
                }
            }


        }

    }



    private void ProgressBarVertical() {
        // Each message reschedules itself and then increments, so call k runs at (k-1)*100 ms; the
        // 50th call, at 4900 ms, sets the count to 50 and enters the finish branch.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (progressStatus < 50) {
                    handler.sendEmptyMessageDelayed(0, 100);
                    progressStatus++;
                }

                if (progressStatus == 50) {
                    // Removes the message that the same call just scheduled, so the finish branch
                    // runs only once.
                    handler.removeCallbacksAndMessages(null);

                    killBackgroundApps();


                    if (actiDStoJC != null) {
                        startCC();
                    } else {
                        startAfter();
                    }

                }

            }
        };
    }


    private void startCC() {


        // Below KitKat the storage permission is not checked and the older cleaner screen opens
        // instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent(this, CCActivity.class).putExtra("DStoCC", "Sccess");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else {
            if (EasyPermissions.hasPermissions(this, permissionArray)) {
                Intent intent = new Intent(this, JunkCleanActivity.class).putExtra("DStoJC", "Sccess");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else {
                // The result comes back through onRequestPermissionsResult to onPermissionsGranted
                // or onPermissionsDenied, which finish the navigation.
                EasyPermissions.requestPermissions(CDMain.this, getString(R.string.rationale_storage), RC_STORAGE_PERM, permissionArray);
            }

        }

    }

    private void ProBarBB() {
        // Same self-rescheduling pattern as the main timer but at 80 ms, so the done text appears
        // at 49 * 80 = 3920 ms, before the 4900 ms exit.
        handlerbb = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (progressStatusbb < 50) {
                    handlerbb.sendEmptyMessageDelayed(0, 80);
                    progressStatusbb++;
                }
                if (progressStatusbb == 50) {
                    handlerbb.removeCallbacksAndMessages(null);

                    Txpro.setText(getString(R.string.successfully_done));


                }

            }
        };
    }


    private void killBackgroundApps() {


        manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Tasks and services are killed by package name; one package may be passed more than once
        // when it owns several entries.
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(MAX_RUNNING_ENTRIES);
        List<ActivityManager.RunningServiceInfo>  services = manager.getRunningServices(MAX_RUNNING_ENTRIES);

        for (ActivityManager.RunningTaskInfo task : tasks) {
            manager.killBackgroundProcesses(task.baseActivity.getPackageName());
        }
        for (ActivityManager.RunningServiceInfo service : services) {
            manager.killBackgroundProcesses(service.service.getPackageName());
        }

    }


    private void startAfter() {

        // The hour is saved before AfterCD starts, so that screen can read the new value.
        saveDoneHour();

        Intent intent = new Intent(this, AfterCD.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();

    }


    private void saveDoneHour() {

        // The date and the two-digit hour ("yyyy-MM-dd HH") are stored under "CDdatelabel".
        CharSequence currentTime = DateFormat.format("yyyy-MM-dd HH", new Date());
        String time = currentTime.toString();

        // save the current hour
        final SharedPreferences sp = getSharedPreferences("com.calvara.powermaxoptimizer", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("CDdatelabel", time);
        editor.commit();

    }


    private void Battery() {

        TxTempe = findViewById(R.id.tx_tempe_cd);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the latest battery
        // state at once and the temperature shows without waiting.
        registerReceiver(this.mBatInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

    }

    private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {

            // The raw extra is in tenths of a degree Celsius. A missing extra gives 0.
            temperature = (intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10);


            // Integer division drops the fraction: a raw 365 becomes 36, shown as " 36 °C".
            TxTempe.setText(" " + temperature + " \u00B0C");
        }
    };


    @Override
    protected void onStart() {
        // Battery looks up the temperature view before registering, because the receiver writes to
        // that view on its first delivery.
        Battery();
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(mBatInfoReceiver);

        // Clearing both handlers keeps a pending step from killing processes or starting the next
        // screen after the activity has stopped.
        handler.removeCallbacksAndMessages(null);
        handlerbb.removeCallbacksAndMessages(null);

        // Leaving the screen ends it, so a later return starts a fresh run through onCreate.
        finish();
    }

    @Override
    public void onBackPressed() {
        // Only the quit button acts, stopping both timers and closing; continue just dismisses the
        // dialog, and the timers keep running while it is shown.
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_NEGATIVE:
                        handler.removeCallbacksAndMessages(null);
                        handlerbb.removeCallbacksAndMessages(null);
                        finish();
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.are_you)).setPositiveButton(getString(R.string.continue_a), dialogClickListener)
                .setNegativeButton(getString(R.string.quit_a), dialogClickListener).show();


    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // EasyPermissions checks the results and calls onPermissionsGranted or onPermissionsDenied
        // on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Repeats the permitted branch of startCC, now that storage read access has been granted.
        Intent intent = new Intent(this, JunkCleanActivity.class).putExtra("DStoJC", "Sccess");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

        // A denial closes the screen without opening the cleaner.
        finish();
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }


}
