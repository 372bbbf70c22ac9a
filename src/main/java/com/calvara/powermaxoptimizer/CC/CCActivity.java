/*
 * Shows a cache-cleaning progress screen that reads internal storage figures and asks the system
 * to free cached storage. onCreate looks up the views, starts a banner ad load, vibrates briefly
 * and calls cleanit, which starts the spin animation, calls freeAppCaches and launches a 100-step
 * progress thread. onStart fills the storage labels and the ring. When the worker's last step
 * reaches the UI thread, openNextScreen picks the next activity from the "DStoCC" extra and
 * finishes this one.
 */
package com.calvara.powermaxoptimizer.CC;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.text.format.Formatter;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.calvara.powermaxoptimizer.AdLoaders.AdLoadSDActi;
import com.calvara.powermaxoptimizer.BS.BsOptActi;
import com.calvara.powermaxoptimizer.R;
import com.calvara.powermaxoptimizer.SDActivity;
import com.calvara.powermaxoptimizer.meminfo.DeviceMemory;
import com.calvara.powermaxoptimizer.meminfo.DeviceMemoryInfo;

import java.lang.reflect.Method;

public class CCActivity extends AppCompatActivity {
    Animation animrotateprogressbar;
    TextView obtaining, TxtProgress, usedSpacepercentText, txtprocessing;
    private ProgressBar progressBar;
    /**
     * Written only by the worker thread. It counts from 0 to 100 and is never reset, so the loop
     * runs once per activity instance.
     */
    private int progressStatus = 0;
    /**
     * Built during field setup on the main thread, so its posts run on the UI thread where the
     * views may be touched.
     */
    private Handler handler = new Handler();
    private ProgressBar progressIndicator;
    /**
     * Holds the "DStoCC" extra. A non-null value sends the user to BsOptActi when progress ends;
     * null sends them to SDActivity.
     */
    public String actiDStoCC;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

       setContentView(R.layout.activity_cc);

        // The ad loader gets the application context rather than this activity, so it does not
        // keep the screen alive.
        AdLoadSDActi.getInstance().setContext(this.getApplicationContext());
        AdLoadSDActi.getInstance().loadAd(getString(R.string.adv_sdacti_A));

        obtaining = (TextView) findViewById(R.id.tv_internal_storage_hd);
        TxtProgress = (TextView) findViewById(R.id.txt_progress);
        usedSpacepercentText = (TextView) findViewById(R.id.cleaner_text_used_memory_percentage);
        txtprocessing = (TextView) findViewById(R.id.textView8);
        animrotateprogressbar = AnimationUtils.loadAnimation(this, R.anim.rotaion_anim);
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(40);
        // Must follow the findViewById calls and the animation load above, because cleanit writes
        // to those views and starts that animation.
        cleanit();
        // Read after cleanit, yet openNextScreen still sees it: posted runnables cannot run until
        // onCreate returns on the main thread.
        actiDStoCC = getIntent().getStringExtra("DStoCC");
    }

    @Override
    public void onStart() {

        // Runs after onCreate, so the "hold" text that cleanit set is replaced here by the real
        // percentage.
        updateInternalMemoryInfo();

        super.onStart();
    }
    private void updateInternalMemoryInfo() {
        TextView TotalMemorySpaceText = (TextView) findViewById(R.id.txt_total_internal_mem_cache_cleaner);
        TextView occupiedSpaceText = (TextView) findViewById(R.id.text_used_internal_mem_clean_cache);
        TextView freeSpaceText = (TextView) findViewById(R.id.text_free_internal_mem_clean_cache);
        progressBar = (ProgressBar) findViewById(R.id.vertical_progressbar_cache_cleaner);
        progressIndicator = (ProgressBar) findViewById(R.id.circle_progressbar_cache_cleaner_menu);

        // Each value is cast to int, which drops any fraction. The text fields use the formatted
        // byte sizes from DeviceMemoryInfo instead.
        int usedSpacepercent = (int) DeviceMemory.getInternalUsedSpacepercnt();
        int totalSpace = (int) DeviceMemory.getInternalStorageSpace();
        int occupiedSpace = (int) DeviceMemory.getInternalUsedSpace();
        int freeSpace = (int) DeviceMemory.getInternalFreeSpace();

        String total = Formatter.formatFileSize(this, DeviceMemoryInfo.getTotalInternalMemorySize());
        String used = Formatter.formatFileSize(this, DeviceMemoryInfo.getUsedInternalMemorySize());

        TotalMemorySpaceText.setText(" "+total);
        occupiedSpaceText.setText(" "+used);
        if (usedSpacepercentText != null) {
            usedSpacepercentText.setText(usedSpacepercent + " %");
        }
        if (freeSpaceText != null) {
            freeSpaceText.setText(freeSpace + "  MB");
        }
        if (progressIndicator != null) {
            // The ring shows used space out of total space. For example, a max of 64 with progress
            // 40 fills about 62%.
            progressIndicator.setMax(totalSpace);
            progressIndicator.setProgress(occupiedSpace);
        }

    }
    private void cleanit() {
        progressIndicator = (ProgressBar) findViewById(R.id.circle_progressbar_cache_cleaner_menu);
        Toast.makeText(this,"Please wait...",Toast.LENGTH_LONG).show();

        progressIndicator.startAnimation(animrotateprogressbar);
        Toast.makeText(this,"Cleaning!",Toast.LENGTH_SHORT).show();
        usedSpacepercentText.setText("hold");
        obtaining.setText("obtaining Memory");
        txtprocessing.setText("processing...");

        // Runs on the UI thread before the progress thread starts, so the bar only begins once
        // this call returns.
        freeAppCaches(this);

       ProgressBarVertical();

    }

   private void ProgressBarVertical() {
        // 100 steps with a 60 ms pause each take about 6 seconds before the next screen opens.
        new Thread(new Runnable() {
            public void run() {

                while (progressStatus < 100) {
                    progressStatus += 1;
                    // Each post carries its own step, so only the last one starts the next screen.
                    final int step = progressStatus;

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(step);
                            TxtProgress.setText(step + "/" + progressBar.getMax());

                            if (step == 100) {
                                openNextScreen();
                            }
                        }
                    });
                    try {
                        Thread.sleep(60);
                    } catch (InterruptedException e) {
                        // An interrupt is only logged; the loop goes on, so the bar still reaches
                        // 100.
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

   private void openNextScreen() {
       // Any non-null value counts here, not just a particular string.
       if (actiDStoCC != null) {
           Intent i = new Intent(CCActivity.this, BsOptActi.class).putExtra("JCtoBSopt", "Sccess");
           i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                   Intent.FLAG_ACTIVITY_CLEAR_TOP);
           startActivity(i);
           // Finishing removes this screen from the back stack, so Back does not return to a
           // completed cleaning.
           finish();
       }
       else {
           Intent intent = new Intent(this, SDActivity.class).putExtra("from", "CCActivity");
           intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                   Intent.FLAG_ACTIVITY_CLEAR_TOP);
           startActivity(intent);
           finish();
       }
    }

    /**
     * Scans the runtime PackageManager class's declared methods by name and calls each
     * "freeStorage" it finds, passing Long.MAX_VALUE and a null second argument.
     */
    public static void freeAppCaches(Context context) {
        PackageManager pm = context.getPackageManager();
        Method[] methods = pm.getClass().getDeclaredMethods();
        for (Method m : methods) {
            if (m.getName().equals("freeStorage")) {
                try {
                    long desiredFreeStorage = Long.MAX_VALUE; // Request for Largest possible free storage.
                    // Any failure, including a parameter mismatch or a denied call, is swallowed,
                    // so the caller cannot tell whether anything was freed.
                    m.invoke(pm, desiredFreeStorage, null);
                } catch (Exception e) {
                    // failed to clear cache
                }
            }
        }
    }
}
