package com.calvara.powermaxoptimizer.DT.touch;

import android.app.Activity;
import android.os.Bundle;

import com.calvara.powermaxoptimizer.R;

/**
 * Only inflates the touch layout; mView is never assigned here.
 */
public class TouchMainActivity extends Activity {
    TouchDisplayView mView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.touch_mainactivity);
    }
}
