/*
 * Runs a full-screen color test: a frame that starts hidden is shown and filled with red, green or
 * blue when the matching button is tapped. Taps within one second of the last accepted one are
 * ignored.
 */
package com.calvara.powermaxoptimizer.DT;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.calvara.powermaxoptimizer.R;

public class RGBTestActivity extends AppCompatActivity implements View.OnClickListener {

    FrameLayout FrameRGBTest;
    Button RED, GREEN, BLUE;
    private long mLastClickTime = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rgbtest);

        FrameRGBTest = (FrameLayout) findViewById(R.id.frame_lyout_rgb_dt);
        // The frame starts hidden and is raised above its siblings, so once a color is chosen it
        // draws over them.
        FrameRGBTest.setVisibility(View.GONE);
        FrameRGBTest.bringToFront();

        RED = (Button) findViewById(R.id.RED);
        GREEN = (Button) findViewById(R.id.GREEN);
        BLUE = (Button) findViewById(R.id.BLUE);


        RED.setOnClickListener(this);
        GREEN.setOnClickListener(this);
        BLUE.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {

        // Same one-second debounce for all three buttons: after a tap at 2000 ms, one at 2500 ms
        // is ignored and one at 3000 ms is accepted.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        switch (v.getId()) {

            case R.id.RED:
                // Each color case makes the frame visible before coloring it; nothing in this
                // class hides it again, so later taps only change its color.
                FrameRGBTest.setVisibility(View.VISIBLE);
                FrameRGBTest.setBackgroundColor(getResources().getColor(R.color.red_color));
                break;

            case R.id.GREEN:
                FrameRGBTest.setVisibility(View.VISIBLE);
                FrameRGBTest.setBackgroundColor(getResources().getColor(R.color.green_color));
                break;
            case R.id.BLUE:
                FrameRGBTest.setVisibility(View.VISIBLE);
                FrameRGBTest.setBackgroundColor(getResources().getColor(R.color.blue_color));
                break;

            default:
                break;
        }
    }


}
