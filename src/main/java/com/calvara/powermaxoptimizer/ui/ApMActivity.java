/*
 * Only sets the layout in onCreate; whatever the screen does comes from the fragment that layout
 * declares.
 */
package com.calvara.powermaxoptimizer.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.calvara.powermaxoptimizer.R;

/**
 * The app manager: its layout holds SoftwareManageFragment.
 */
public class ApMActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apm);
    }
}
