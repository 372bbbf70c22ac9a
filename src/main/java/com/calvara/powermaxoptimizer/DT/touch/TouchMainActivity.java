/*
 * Extends the plain platform Activity and sets up no views, listeners or state in code.
 */
package com.calvara.powermaxoptimizer.DT.touch;

import android.app.Activity;
import android.os.Bundle;

import com.calvara.powermaxoptimizer.R;

/**
 * Only inflates the touch layout.
 */
public class TouchMainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.touch_mainactivity);
    }
}
