/*
 * onCreate starts the rotation and posts a single task to a main-thread Handler. After 2800 ms
 * that task calls CCActivity.freeAppCaches with this activity, starts AfterFS and finishes.
 * onPause finishes the activity as soon as it leaves the foreground.
 */
package com.calvara.powermaxoptimizer.cleanerwidget;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.calvara.powermaxoptimizer.CC.CCActivity;
import com.calvara.powermaxoptimizer.R;
import com.calvara.powermaxoptimizer.after.AfterFS;

/**
 * Splash screen opened from the cleaner widget. It spins an icon, frees app caches the way
 * CCActivity does, then hands off to AfterFS.
 */
public class CleanerWidgetActivity extends AppCompatActivity {
    ImageView CleanIcon;
    Animation rotateAnim;
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cleaner_widget);

        CleanIcon = (ImageView) findViewById(R.id.img_clean_cwidg);
        rotateAnim = AnimationUtils.loadAnimation(this, R.anim.rotaion_anim);
        CleanIcon.startAnimation(rotateAnim);

        // The delay is 2800 ms, so the icon spins for 2.8 seconds before the caches are freed.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CCActivity.freeAppCaches(CleanerWidgetActivity.this);
                Intent intent = new Intent(CleanerWidgetActivity.this, AfterFS.class);
                startActivity(intent);
                // Finishing removes the splash from the back stack, so Back from AfterFS does not
                // return to it.
                finish();
            }
        }, 2800);
    }

    @Override
    public void onPause() {
        super.onPause();
        finish();
    }
}
