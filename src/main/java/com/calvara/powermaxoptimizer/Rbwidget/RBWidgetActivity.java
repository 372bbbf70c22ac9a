/*
 * Shows a brief busy screen while an ad for the next screen starts loading: a rotating fan image
 * and a pulsing progress indicator. A one-shot Timer set in onCreate fires after 2800 ms on its
 * own thread. It asks the system to kill background processes for packages seen among running
 * tasks and services, then opens RBWidAfter and finishes. onPause cancels that same timer and
 * finishes, so leaving early skips both the kills and the next screen.
 */
package com.calvara.powermaxoptimizer.Rbwidget;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.github.ybq.android.spinkit.style.MultiplePulse;
import com.calvara.powermaxoptimizer.AdLoaders.AdLoadAfterRBWidg;
import com.calvara.powermaxoptimizer.R;
import com.calvara.powermaxoptimizer.after.RBWidAfter;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class RBWidgetActivity extends AppCompatActivity {
    private ActivityManager manager;
    private ProgressBar progressBar;
    ImageView RbFan;
    Animation rotateAnim;
    /**
     * Upper bound on how many running tasks and services are fetched and walked in
     * killBackgroundApps().
     */
    private static final int MAX_RUNNING_ENTRIES = 40;
    /** The splash timer; cancelled when the screen pauses, since it finishes then. */
    private Timer resultTimer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rb_widget_acti);

        // The loader is given the application context before loadAd, so it holds no reference to
        // this short-lived activity.
        AdLoadAfterRBWidg.getInstance().setContext(getApplicationContext());
        AdLoadAfterRBWidg.getInstance().loadAd(getString(R.string.adv_afterRbWid_A));


        RbFan=findViewById(R.id.rb_short_fan);
        rotateAnim = AnimationUtils.loadAnimation(this, R.anim.rotaion_anim);

        RbFan.startAnimation(rotateAnim);
        //Circular Pulse
        progressBar = findViewById(R.id.spin_kit);
        progressBar.setIndeterminateDrawable(new MultiplePulse());
        resultTimer = new Timer();
        // Runs once, 2800 ms after scheduling, on the Timer's background thread rather than the UI
        // thread.
        resultTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                killBackgroundApps();
                Intent intent = new Intent(RBWidgetActivity.this, RBWidAfter.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_LAUNCH_ADJACENT);
                startActivity(intent);
                finish();
                // The task never repeats, so cancelling here only lets the timer's thread end.
                resultTimer.cancel();
            }
        }, 2800);


    }


    /**
     * Fetches at most MAX_RUNNING_ENTRIES tasks and the same number of services, then asks for
     * each entry's package to be killed; a package that appears several times is simply requested
     * again.
     */
    private void killBackgroundApps(){
        manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo>  tasks     = manager.getRunningTasks(MAX_RUNNING_ENTRIES);
        List<ActivityManager.RunningServiceInfo>  services =  manager.getRunningServices(MAX_RUNNING_ENTRIES);


        for (ActivityManager.RunningTaskInfo task : tasks) {
            manager.killBackgroundProcesses(task.baseActivity.getPackageName());
        }

        for (ActivityManager.RunningServiceInfo service : services) {
            manager.killBackgroundProcesses(service.service.getPackageName());
        }


    }




    @Override
    public void onPause() {
        super.onPause();
        // Ending the activity whenever it leaves the foreground keeps it out of the back stack,
        // and the timer is cancelled so that it neither kills processes nor opens RBWidAfter.
        resultTimer.cancel();
        finish();
    }


}
