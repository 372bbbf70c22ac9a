/*
 * Screen offering shortcuts into the system settings for Wi-Fi and for mobile data usage, with the
 * action bar's up arrow acting as back. Both buttons go through one debounced click handler. It
 * ignores taps within one second of the last accepted tap, then calls a private helper that fires
 * the matching intent.
 */
package com.calvara.powermaxoptimizer.smart;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.calvara.powermaxoptimizer.R;

public class NetworkLimitSmartActivity extends AppCompatActivity implements View.OnClickListener {
    Button setLimit, setWifi;
    private long mLastClickTime = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_network_limit_smart);
        setLimit = (Button)findViewById(R.id.btn_net_limit_smart);
        setWifi = (Button)findViewById(R.id.btn_wifi_set_smart);
        setLimit.setOnClickListener(this);
        setWifi.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        switch (view.getId()) {
            case R.id.btn_wifi_set_smart:
                Opensettingswifi();
                break;
            case R.id.btn_net_limit_smart:
                OpensettingsMobileData();
                break;
            default:
                break;
        }
    }

    private void Opensettingswifi() {
        startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
    }

    private void OpensettingsMobileData() {
        // Targets the data usage screen by explicit component in the system settings package. If
        // that activity does not exist on the device, startActivity throws
        // ActivityNotFoundException.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setComponent(new ComponentName("com.android.settings",
                "com.android.settings.Settings$DataUsageSummaryActivity"));
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up is handled exactly like back, and returning true marks the navigation as handled.
        super.onBackPressed();
        return true;
    }
}
