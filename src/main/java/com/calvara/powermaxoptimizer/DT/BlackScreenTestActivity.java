/*
 * Displays the layout for the black screen test; it only inflates that layout and keeps no state
 * of its own.
 */
package com.calvara.powermaxoptimizer.DT;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.calvara.powermaxoptimizer.R;

public class BlackScreenTestActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black_screen_test);
    }
}
