/*
 * Screen with two buttons: one opens the system battery usage summary through
 * ACTION_POWER_USAGE_SUMMARY, and the other opens the app's BatteryActivity. Both buttons share
 * one click handler, which drops taps that arrive within a second of the last accepted one.
 */
package com.calvara.powermaxoptimizer.smart;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.calvara.powermaxoptimizer.Battery.BatteryActivity;
import com.calvara.powermaxoptimizer.R;

public class BatteryUsageSmartActiviry extends AppCompatActivity implements View.OnClickListener {
    Button btnbatteryusage;
    ImageView btnbattery;
    private long mLastClickTime = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acti_btryusage_smart);
        btnbatteryusage = (Button)findViewById(R.id.btn_battery_usage_smart);
        btnbattery = (ImageView)findViewById(R.id.btn_battery_from_smart);

        btnbatteryusage.setOnClickListener(this);
        btnbattery.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Debounce: with an accepted click at 5000 ms, a tap at 5600 ms is dropped (600 < 1000).
        // mLastClickTime moves only on accepted clicks, so the next tap passes from 6000 ms on.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        switch (view.getId()) {

            case R.id.btn_battery_usage_smart:
                Intent intentBatteryUsage  = new Intent(android.content.Intent.ACTION_POWER_USAGE_SUMMARY);
                startActivity(intentBatteryUsage);
                break;
            case R.id.btn_battery_from_smart:
                Intent intent = new Intent(this, BatteryActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
