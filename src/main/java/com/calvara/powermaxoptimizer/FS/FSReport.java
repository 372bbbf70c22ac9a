/*
 * Shows the results screen after a scan: junk cleaned, free memory, battery temperature, and
 * shortcut buttons to system settings for whichever radios are on. onCreate sets up the ad, binds
 * the views and listeners, records the current hour for FSActivity and fills in free memory once.
 * onStart refreshes the Wi-Fi, mobile and Bluetooth rows and registers the battery receiver, which
 * onStop unregisters, so the temperature updates only while the screen is visible. Every button
 * goes through one onClick that drops taps less than a second apart.
 */
package com.calvara.powermaxoptimizer.FS;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.calvara.powermaxoptimizer.AdLoaders.AdLoadFsRep;
import com.calvara.powermaxoptimizer.R;
import com.calvara.powermaxoptimizer.ui.JunkCleanActivity;

import java.text.DecimalFormat;
import java.util.Date;

public class FSReport extends AppCompatActivity implements View.OnClickListener {

    public static final String TAG = "Battery Saver";
    /**
     * Static, so the last network check is shared by all instances of this class; each connected
     * check rewrites both flags.
     */
    private static boolean wifiConnected = false;
    private static boolean mobileConnected = false;
    Animation CircleAnimation;
    ImageView Circle;
    LinearLayout btnBacki;
    TextView TXfreeram;
    TextView txjnk, txtempi;
    LinearLayout lyMobileData, lyWifi;
    LinearLayout lyBlutooth;
    int temperature;
    RelativeLayout LYJunk;
    Button Btnbluetoothset, BtnWifiSet;
    Button BtnMobileData;
    Button BtnbtryUsage;
    Button BtnSettingdisplaybb;
    Button BtnSettingdisplayaa;
    private ProgressBar Tempprogbar;
    private long mLastClickTime = 0;
    private AdView mAdView;
    /**
     * Registered in onStart and unregistered in onStop. Battery change broadcasts are sticky, so
     * registering delivers the current reading at once.
     */
    private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent) {
            // The extra is in tenths of a degree Celsius, and integer division truncates: 347
            // becomes 34. A missing extra gives 0.
            temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10;

            if (Tempprogbar != null) {
                // The bar runs from 0 to 50 degrees, so a reading above 50 shows as full.
                Tempprogbar.setMax(50);
                Tempprogbar.setProgress(temperature);

            }

            // txtempi is bound in onCreate, which runs before onStart registers this receiver.
            txtempi.setText(getString(R.string.textTemperature) + " " + temperature + " °C");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fsreport);
        mAdView = (AdView) findViewById(R.id.ad_FsRep_bb);
        LinearLayout AdContainer = (LinearLayout) findViewById(R.id.ad_FsRep_aa);
        // A banner preloaded by AdLoadFsRep goes into the container and the layout's own banner is
        // hidden. With none ready, that banner loads its own ad, and its listener shows it on
        // success and hides it on failure.
        AdView preloadedAd = AdLoadFsRep.getInstance().getNativeAd();
        if (preloadedAd != null) {
            AdContainer.addView(preloadedAd);
            mAdView.setVisibility(View.GONE);
        } else {
            final AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mAdView.loadAd(adRequest);
            mAdView.setAdListener(new AdListener() {
                public void onAdLoaded() {
                    FSReport.this.mAdView.setVisibility(View.VISIBLE);
                }

                public void onAdFailedToLoad(int i) {
                    FSReport.this.mAdView.setVisibility(View.GONE);
                }
            });


        }
        TXfreeram = (TextView) findViewById(R.id.tx_ram_fsr);
        txjnk = (TextView) findViewById(R.id.tx_jnk_fsr);
        // Reads a static field of JunkCleanActivity, so the text shows whatever value that class
        // holds when this screen is created.
        txjnk.setText(JunkCleanActivity.jnkString + " " + getString(R.string.junk_cleaned));
        txtempi = (TextView) findViewById(R.id.tx_tempi_fsr);
        Tempprogbar = (ProgressBar) findViewById(R.id.prbartemp_fsr);
        BtnSettingdisplayaa = (Button) findViewById(R.id.btn_disp_set_fsr);
        BtnSettingdisplaybb = (Button) findViewById(R.id.btn_dispset_bb_psr);
        Btnbluetoothset = (Button) findViewById(R.id.btn_blueth_fsr);
        BtnWifiSet = (Button) findViewById(R.id.btn_wifiset_fsr);
        BtnMobileData = (Button) findViewById(R.id.btn_mobiledata_fsr);
        BtnbtryUsage = (Button) findViewById(R.id.btn_btryusage_fsr);
        btnBacki = (LinearLayout) findViewById(R.id.btn_back_fs);
        BtnSettingdisplayaa.setOnClickListener(this);
        BtnSettingdisplaybb.setOnClickListener(this);
        Btnbluetoothset.setOnClickListener(this);
        BtnWifiSet.setOnClickListener(this);
        BtnMobileData.setOnClickListener(this);
        BtnbtryUsage.setOnClickListener(this);
        btnBacki.setOnClickListener(this);
        lyBlutooth = (LinearLayout) findViewById(R.id.ly_blueth_fsr);
        lyMobileData = (LinearLayout) findViewById(R.id.ly_mobiledata_fsr);
        lyWifi = (LinearLayout) findViewById(R.id.ly_wifi_fsr);
        Circle = (ImageView) findViewById(R.id.img_circle_psr);
        Circle.setImageResource(R.drawable.ic_cirlcle_btry);
        CircleAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_anim);
        Circle.startAnimation(CircleAnimation);

        // Runs on every creation of this screen, so opening the report by itself also stamps the
        // current hour.
        saveDoneHour();


        LYJunk = (RelativeLayout) findViewById(R.id.rlyout_junk);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {

            LYJunk.setVisibility(View.GONE);

        }

        // Free memory is read once here and not refreshed in onStart, unlike the network,
        // Bluetooth and battery rows.
        showFreeRam();


    }

    private void showFreeRam() {

        ActivityManager newActivityManager = (ActivityManager) getBaseContext().getSystemService(ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        newActivityManager.getMemoryInfo(memoryInfo);
        // availMem is a long, so this is integer division before widening to double: 5,000,000
        // bytes gives 4, not 4.72.
        double freeram = memoryInfo.availMem / 1058576;

        DecimalFormat decimalFormat = new DecimalFormat("0.00" + getString(R.string.tx_ram_free_now));
        if (TXfreeram != null) {
            // The value is divided by 950 again and printed with two decimals followed by the
            // localized suffix; 2000 becomes "2.11".
            TXfreeram.setText(decimalFormat.format(freeram / 950));

        }


    }

    // Remembers the hour of this run so FSActivity can skip a repeat scan
    private void saveDoneHour() {
        // Stores the date and hour as "yyyy-MM-dd HH", the same format FSActivity compares against.
        String dateString = DateFormat.format("yyyy-MM-dd HH", new Date()).toString();
        SharedPreferences sharedPrefs = getSharedPreferences("com.calvara.powermaxoptimizer", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString("cfdateFSR", dateString);
        editor.commit();
    }

    /**
     * Shows the Bluetooth row only when the device has an adapter and it is switched on. A device
     * without Bluetooth gets a null adapter, and the row stays hidden.
     */
    private void checkBluetooth() {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
            lyBlutooth.setVisibility(View.VISIBLE);
        } else {
            lyBlutooth.setVisibility(View.GONE);

        }
    }

    private void checkNetworkConnection() {
        // Both rows are hidden first, so a missing or disconnected network leaves them hidden
        // without any further branch.
        lyWifi.setVisibility(View.GONE);
        lyMobileData.setVisibility(View.GONE);
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            // Both flags come from one getType value, so at most one is true and at most one row
            // ends up visible.
            wifiConnected = networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
            mobileConnected = networkInfo.getType() == ConnectivityManager.TYPE_MOBILE;
            if (wifiConnected == true) {
                lyWifi.setVisibility(View.VISIBLE);
                if (mobileConnected == true) {
                    lyMobileData.setVisibility(View.VISIBLE);

                }
            } else {
                if (mobileConnected == true) {
                    lyMobileData.setVisibility(View.VISIBLE);

                } else {
                    lyWifi.setVisibility(View.GONE);
                    lyMobileData.setVisibility(View.GONE);

                }

            }


        }

    }

    @Override
    public void onClick(View view) {
        // Drops taps less than a second after the last accepted one; the time is recorded only for
        // taps that pass.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        switch (view.getId()) {
            case R.id.btn_back_fs:
                goBack();
                break;
            case R.id.btn_disp_set_fsr:
                Opensettingsdisplay();
                break;
            case R.id.btn_blueth_fsr:
                Opensettingsbluetooth();
                break;
            case R.id.btn_mobiledata_fsr:
                OpensettingsMobileData();
                break;
            case R.id.btn_wifiset_fsr:
                Opensettingswifi();
                break;
            // Both display buttons share one handler and open the system display settings.
            case R.id.btn_dispset_bb_psr:
                Opensettingsdisplay();
                break;
            case R.id.btn_btryusage_fsr:
                // Opens the system screen that lists battery use by app.
                Intent intentBatteryUsage = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
                startActivity(intentBatteryUsage);
                break;


            default:
                break;
        }
    }

    /**
     * Called from onStart each time the screen becomes visible. onStop undoes each registration,
     * so registrations do not pile up across start and stop cycles.
     */
    private void Battery() {
        IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(mBatInfoReceiver, batteryFilter);
    }

    private void Opensettingsdisplay() {
        Intent DisplaysettingsIntent = new Intent(
                Settings.ACTION_DISPLAY_SETTINGS);

        startActivity(DisplaysettingsIntent);
    }

    private void Opensettingsbluetooth() {
        Intent intentOpenBluetoothSettings = new Intent();
        intentOpenBluetoothSettings.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
        startActivity(intentOpenBluetoothSettings);
    }

    private void Opensettingswifi() {
        Intent DisplaysettingsIntent = new Intent(
                Settings.ACTION_WIFI_SETTINGS);

        startActivity(DisplaysettingsIntent);
    }

    private void OpensettingsMobileData() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        // Opens a settings activity by its explicit component name; where the device's settings
        // app has no such activity, the public mobile network settings open instead.
        intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$DataUsageSummaryActivity"));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS));
        }

    }

    /**
     * Network and Bluetooth rows are refreshed each time the screen becomes visible, so returning
     * from a settings screen opened here shows the changed state.
     */
    @Override
    public void onStart() {
        super.onStart();
        checkNetworkConnection();
        checkBluetooth();
        Battery();

    }

    @Override
    public void onStop() {
        // Unregistered before super.onStop, pairing with the registration in onStart.
        unregisterReceiver(mBatInfoReceiver);
        super.onStop();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back runs the default back handling through goBack, and then the key event is also
            // passed to super.
            goBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Used by both the back row in the layout and the hardware back key; it calls the superclass
     * back handling directly.
     */
    private void goBack() {
        super.onBackPressed();

    }
}
