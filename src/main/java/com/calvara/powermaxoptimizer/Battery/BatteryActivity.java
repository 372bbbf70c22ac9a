/*
 * Shows seven battery readings while the screen is visible. Each ACTION_BATTERY_CHANGED that
 * reaches the receiver rewrites every text view from the raw extras. Numbers get a unit appended,
 * and the status, health and plug codes go through statusText, healthText and plugText, which
 * return string resource ids for getString. The views are looked up in onCreate, which runs before
 * onStart, so they exist before the first broadcast arrives.
 */
package com.calvara.powermaxoptimizer.Battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.calvara.powermaxoptimizer.R;

/**
 * Battery details: level, status, health, plug, voltage, temperature and technology, from the
 * sticky ACTION_BATTERY_CHANGED broadcast.
 */
public class BatteryActivity extends AppCompatActivity {

    /**
     * Assigned in onCreate; onReceive writes to them and needs them non-null, which holds because
     * registration happens after onCreate.
     */
    TextView txtLevel, txtStatus, txtHealth, txtPlug, txtVoltage, txtTemperature, txtTechnology;

    /**
     * Kept in a field because onStop must pass to unregisterReceiver the very same object that
     * onStart registered.
     */
    private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Missing extras fall back to 0 or to the UNKNOWN codes, and the helpers map those
            // codes to the unknown string.
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
            int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN);
            // EXTRA_PLUGGED is 0 when running on battery, which plugText sends to its default
            // branch, the not-plugged text.
            int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
            int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
            // The temperature extra is in tenths of a degree; integer division drops the fraction.
            int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10;
            String technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);

            // Each line is label, space, value and unit; a level of 87 becomes the label followed
            // by 87 %.
            txtLevel.setText(getString(R.string.textLevel) + " " + level + " %");
            txtStatus.setText(getString(R.string.battery_status_label) + " " + getString(statusText(status)));
            txtHealth.setText(getString(R.string.battery_health_label) + " " + getString(healthText(health)));
            txtPlug.setText(getString(R.string.battery_plug_label) + " " + getString(plugText(plugged)));
            // EXTRA_VOLTAGE is in millivolts, so a reading of 4200 shows as 4200 mV.
            txtVoltage.setText(getString(R.string.battery_voltage_label) + " " + voltage + " mV");
            // Worked through: a raw temperature of 315 becomes 31 above, shown here as 31 °C.
            txtTemperature.setText(getString(R.string.textTemperature) + " " + temperature + " °C");
            txtTechnology.setText(getString(R.string.battery_technology_label) + " " + technology);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, which search it.
        setContentView(R.layout.activity_battery);

        txtLevel = (TextView) findViewById(R.id.tx_level_btry);
        txtStatus = (TextView) findViewById(R.id.tx_status_btry);
        txtHealth = (TextView) findViewById(R.id.tx_health_btry);
        txtPlug = (TextView) findViewById(R.id.tx_plug_btry);
        txtVoltage = (TextView) findViewById(R.id.tx_voltage_btry);
        txtTemperature = (TextView) findViewById(R.id.tx_temp_btry);
        txtTechnology = (TextView) findViewById(R.id.tx_technology_btry);
    }

    /**
     * Returns a resource id, not text; BATTERY_STATUS_UNKNOWN and any code not listed end in
     * battery_unknown.
     */
    private int statusText(int status) {
        switch (status) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                return R.string.battery_status_charging;
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                return R.string.battery_status_discharging;
            case BatteryManager.BATTERY_STATUS_FULL:
                return R.string.battery_status_full;
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                return R.string.battery_status_not_charging;
            default:
                return R.string.battery_unknown;
        }
    }

    /**
     * Same pattern as statusText: known health codes map to their strings, and everything else,
     * BATTERY_HEALTH_UNKNOWN included, maps to battery_unknown.
     */
    private int healthText(int health) {
        switch (health) {
            case BatteryManager.BATTERY_HEALTH_GOOD:
                return R.string.battery_health_good;
            case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                return R.string.battery_health_overheat;
            case BatteryManager.BATTERY_HEALTH_DEAD:
                return R.string.battery_health_dead;
            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                return R.string.battery_health_over_voltage;
            case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                return R.string.battery_health_failure;
            case BatteryManager.BATTERY_HEALTH_COLD:
                return R.string.battery_health_cold;
            default:
                return R.string.battery_unknown;
        }
    }

    /**
     * Matches single plug values only; 0 and any value that is not exactly AC, USB or wireless
     * give battery_plug_none.
     */
    private int plugText(int plugged) {
        switch (plugged) {
            case BatteryManager.BATTERY_PLUGGED_AC:
                return R.string.battery_plug_ac;
            case BatteryManager.BATTERY_PLUGGED_USB:
                return R.string.battery_plug_usb;
            case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                return R.string.battery_plug_wireless;
            default:
                return R.string.battery_plug_none;
        }
    }

    /**
     * Registered here and unregistered in onStop, as ThreeFragment does; the sticky broadcast
     * arrives straight after registration.
     */
    @Override
    protected void onStart() {
        registerReceiver(mBatInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        super.onStart();
    }

    @Override
    protected void onStop() {
        // Pairs with the registration in onStart; unregistering a receiver that is not registered
        // throws IllegalArgumentException, so the two must stay matched.
        unregisterReceiver(mBatInfoReceiver);
        super.onStop();
    }
}
