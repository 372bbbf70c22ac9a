/*
 * Hub screen whose ten tiles each open one feature activity, with the action bar showing a logo
 * and an up arrow that behaves like back. onCreate looks up every tile and registers this activity
 * as its listener. onClick first drops taps within one second of the last accepted tap, then
 * starts the activity matched to the tapped tile's id. Two tiles lead to the same screen, so there
 * are nine destinations.
 */
package com.calvara.powermaxoptimizer.smart;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.calvara.powermaxoptimizer.BS.BSMain;
import com.calvara.powermaxoptimizer.CC.CCjActivity;
import com.calvara.powermaxoptimizer.DT.DTMain;
import com.calvara.powermaxoptimizer.R;
import com.calvara.powermaxoptimizer.RB.RBActivity;
import com.calvara.powermaxoptimizer.appshare.AppShareMain;
import com.calvara.powermaxoptimizer.ui.ApMActivity;
import com.calvara.powermaxoptimizer.wallpaperadviser.WallpaperAdviserActivity;

public class SmartActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Tile views found in onCreate; each LinearLayout serves as a button, and all of them share
     * this activity's click listener.
     */
    LinearLayout Btnds, btnwallpaper, btnlock, btnbatteryperc, btnlimit,btnbackup, btncc, btntesting, btnps, btnrb;
    /**
     * Uptime in milliseconds of the last accepted click; it starts at 0, so the first tap is
     * measured against device boot.
     */
    private long mLastClickTime = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Action bar setup runs before setContentView. Showing home together with use-logo places
        // the ic_smart_white logo beside the up arrow enabled below.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setLogo(R.mipmap.ic_smart_white);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_smart);
        Btnds = (LinearLayout)findViewById(R.id.btn_ly_ds_smarty);
        btnlock = (LinearLayout)findViewById(R.id.btn_ly_lock_smarty);
        btnwallpaper = (LinearLayout)findViewById(R.id.btn_ly_wallp_smarty);
        btnbatteryperc = (LinearLayout)findViewById(R.id.btn_ly_batteryperc_smarty);
        btnlimit = (LinearLayout)findViewById(R.id.btn_ly_limit_smarty);
        btncc = (LinearLayout)findViewById(R.id.btn_ly_cc_smarty);
        btnbackup = (LinearLayout)findViewById(R.id.btn_ly_backup_smarty);
        btntesting = (LinearLayout)findViewById(R.id.btn_ly_testing_smarty);
        btnrb = (LinearLayout)findViewById(R.id.btn_ly_rb_smarty);
        btnps = (LinearLayout)findViewById(R.id.btn_ly_ps_smarty);

        // Every tile must be registered here, or it never reaches onClick. A new tile also needs
        // its own case in the switch below.
        Btnds.setOnClickListener(this);
        btnlock.setOnClickListener(this);
        btnwallpaper.setOnClickListener(this);
        btnbatteryperc.setOnClickListener(this);
        btnlimit.setOnClickListener(this);
        btncc.setOnClickListener(this);
        btnbackup.setOnClickListener(this);
        btntesting.setOnClickListener(this);
        btnrb.setOnClickListener(this);
        btnps.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Uses elapsedRealtime, which keeps counting through sleep and ignores wall-clock changes,
        // so changing the time cannot skew the one-second window.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        switch (view.getId()) {
            // Both this tile and btn_ly_lock_smarty open ApMActivity.
            case R.id.btn_ly_ds_smarty:
                startActivity(new Intent(this, ApMActivity.class));
                break;
            case R.id.btn_ly_lock_smarty:
                startActivity(new Intent(this, ApMActivity.class));
                break;
            case R.id.btn_ly_wallp_smarty:
                startActivity(new Intent(this, WallpaperAdviserActivity.class));
                break;
            case R.id.btn_ly_batteryperc_smarty:
                startActivity(new Intent(this, BatteryUsageSmartActiviry.class));
                break;
            case R.id.btn_ly_limit_smarty:
                startActivity(new Intent(this, NetworkLimitSmartActivity.class));
                break;
            case R.id.btn_ly_cc_smarty:
                startActivity(new Intent(this, CCjActivity.class));
                break;
            case R.id.btn_ly_backup_smarty:
                startActivity(new Intent(this, AppShareMain.class));
                break;
            case R.id.btn_ly_testing_smarty:
                startActivity(new Intent(this, DTMain.class));
                break;
            case R.id.btn_ly_rb_smarty:
                startActivity(new Intent(this, RBActivity.class));
                break;
            case R.id.btn_ly_ps_smarty:
                startActivity(new Intent(this, BSMain.class));
                break;
            // Ids with no case here, such as a view registered without a matching branch, are
            // ignored.
            default:
                break;
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up behaves like back and finishes this hub; returning true reports the event as handled.
        super.onBackPressed();
        return true;
    }
}
