/*
 * Shows a status screen with internal storage, RAM, battery and Wi-Fi signal readings, each as
 * text plus a progress bar, and four tappable panels that open other activities. onCreateView
 * inflates the layout, caches the views in fields and starts a shimmer on the four headings. Each
 * onStart refreshes storage, RAM and Wi-Fi once and registers a battery receiver, which onStop
 * unregisters. The receiver and the helper methods write into the views cached by onCreateView, so
 * those views must exist before onStart runs. All panel taps go through one onClick that throttles
 * repeats and dispatches by view id.
 */
package com.calvara.powermaxoptimizer.fragments;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.calvara.powermaxoptimizer.BS.BSMain;
import com.calvara.powermaxoptimizer.CC.CCjActivity;
import com.calvara.powermaxoptimizer.R;
import com.calvara.powermaxoptimizer.RB.RBActivity;
import com.calvara.powermaxoptimizer.meminfo.DeviceMemory;
import com.calvara.powermaxoptimizer.meminfo.DeviceMemoryInfo;
import com.calvara.powermaxoptimizer.smart.NetworkLimitSmartActivity;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

import java.text.DecimalFormat;

public class ThreeFragment extends Fragment implements View.OnClickListener {
    /**
     * Latest battery level from the receiver. UpdateWifiInfo declares a local of the same name, so
     * it never touches this field.
     */
    int level;
    int temperature;
    Shimmer shimmer;
    TextView txtTotal, txtAvail, txtused, textbatterypercent, textbatterytemprature, freeramtext,
            usedramtext, totalramtext, txtwifiReceiving, txtwifiMissing;
    ShimmerTextView txtInternalStorage, txtRam, txtbattery, txtwifi;
    private ProgressBar progressBar, ramprogressbar, batterprogbar, batteryTempprogbar, wifiprogressbar;
    LinearLayout CleanCC, CleanRB, optiBattery, btnWifi;


    /**
     * ACTION_BATTERY_CHANGED is a sticky broadcast, so registering in onStart delivers the current
     * battery state right away and then every later change. Missing extras fall back to 0.
     * getString needs the fragment to be attached, which holds between the register in onStart and
     * the unregister in onStop.
     */
    private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            level = intent.getIntExtra("level", 0);

            // The extra is in tenths of a degree Celsius, and integer division drops the fraction,
            // so 287 becomes 28.
            temperature = (intent.getIntExtra("temperature", 0) / 10);
            batterprogbar.setProgress(level);
            if (batteryTempprogbar != null) {
                // The temperature bar is capped at 50; ProgressBar clamps larger progress, so 55
                // °C shows a full bar.
                batteryTempprogbar.setMax(50);
                batteryTempprogbar.setProgress(temperature);
            }
            textbatterypercent.setText(getString(R.string.textLevel) + " " + level + " %");
            textbatterytemprature.setText(getString(R.string.textTemperature) + " " + temperature + " °C");

        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_three, container, false);

        progressBar = (ProgressBar) view.findViewById(R.id.probar_strg_stmain);
        ramprogressbar = (ProgressBar) view.findViewById(R.id.probar_ram_stmain);
        batterprogbar = (ProgressBar) view.findViewById(R.id.probar_btry_stmain);
        batteryTempprogbar = (ProgressBar) view.findViewById(R.id.probar_temp_stmain);
        wifiprogressbar = (ProgressBar) view.findViewById(R.id.probar_wifi_stmain);

        txtTotal = (TextView) view.findViewById(R.id.txt_total_interalstorage_stmain);
        txtAvail = (TextView) view.findViewById(R.id.txt_free_internalstorage_stmain);
        txtused = (TextView) view.findViewById(R.id.txt_used_internalstorage_stmain);
        freeramtext = (TextView) view.findViewById(R.id.txt_free_ram_stmain);
        totalramtext = (TextView) view.findViewById(R.id.txt_total_ram_stmain);
        usedramtext = (TextView) view.findViewById(R.id.txt_used_stmain);
        textbatterypercent = (TextView) view.findViewById(R.id.txt_battery_percent_stmain);
        textbatterytemprature = (TextView) view.findViewById(R.id.txt_battery_temp_stmain);
        txtwifiReceiving = (TextView) view.findViewById(R.id.txt_receiving_wifisig_status);
        txtwifiMissing = (TextView) view.findViewById(R.id.txt_missing_wifisig_status);
        txtInternalStorage = (ShimmerTextView) view.findViewById(R.id.txt_internalstorage_shimmer_stmain);
        txtRam = (ShimmerTextView) view.findViewById(R.id.txt_ram_shimmer_stmain);
        txtbattery = (ShimmerTextView) view.findViewById(R.id.txt_battery_shimmer_stmain);
        txtwifi = (ShimmerTextView) view.findViewById(R.id.txt_wifi_shimmer_stmain);
        // One Shimmer instance animates all four headings.
        shimmer = new Shimmer();
        shimmer.start(txtInternalStorage);
        shimmer.start(txtRam);
        shimmer.start(txtbattery);
        shimmer.start(txtwifi);

        CleanCC = (LinearLayout) view.findViewById(R.id.btn_clean_cc_status);
        CleanRB = (LinearLayout) view.findViewById(R.id.btn_clean_rb_status);
        optiBattery = (LinearLayout) view.findViewById(R.id.btn_opti_battery_status);
        btnWifi = (LinearLayout) view.findViewById(R.id.btn_wifi_status);

        // All four panels share the onClick below, which tells them apart by view id.
        CleanCC.setOnClickListener(this);
        CleanRB.setOnClickListener(this);
        optiBattery.setOnClickListener(this);
        btnWifi.setOnClickListener(this);
        return view;
    }

    /**
     * Time of the last accepted tap, from elapsedRealtime, which counts from boot and does not
     * jump when the wall clock is changed.
     */
    private long mLastClickTime = 0;

    @Override
    public void onClick(View v) {

        // ignore repeated taps within one second
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        // Each known id starts a new activity on top of the host. Other ids do nothing.
        switch (v.getId()) {
            case R.id.btn_clean_cc_status:
                Intent intent = new Intent(getActivity(), CCjActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_clean_rb_status:
                startActivity(new Intent(getActivity(), RBActivity.class));
                break;
            case R.id.btn_opti_battery_status:
                startActivity(new Intent(getActivity(), BSMain.class));
                break;
            case R.id.btn_wifi_status:
                startActivity(new Intent(getActivity(), NetworkLimitSmartActivity.class));
                break;
            default:
                break;
        }
    }


    @Override
    public void onStart() {

        // Runs every time the fragment becomes visible, so the readings are fresh after returning
        // from another screen. Battery() registers the receiver that onStop unregisters. The two
        // must stay paired, because unregistering a receiver that is not registered throws
        // IllegalArgumentException.
        updateInternalMemoryInfo();
        updateRAMInfo();
        Battery();
        UpdateWifiInfo();


        super.onStart();
    }
    @Override
    public void onStop() {
        getActivity().unregisterReceiver(mBatInfoReceiver);
        super.onStop();
    }

    /**
     * The text lines use DeviceMemoryInfo, while the bar uses DeviceMemory. The bar shows occupied
     * over total, so those two values only need to share a unit. They are narrowed to int because
     * ProgressBar takes int.
     */
    private void updateInternalMemoryInfo() {

        // formatFileSize treats each value as a byte count and renders it with a locale-aware unit
        // suffix.
        String total = Formatter.formatFileSize(getActivity(), DeviceMemoryInfo.getTotalInternalMemorySize());
        String avail = Formatter.formatFileSize(getActivity(), DeviceMemoryInfo.getAvailableInternalMemorySize());
        String used = Formatter.formatFileSize(getActivity(), DeviceMemoryInfo.getUsedInternalMemorySize());
        txtTotal.setText(getString(R.string.tx_trotal) + " " + total);
        txtAvail.setText(getString(R.string.tx_free) + " " + avail);
        txtused.setText(getString(R.string.tx_used) + ": " + used);
        int totalSpace = (int) DeviceMemory.getInternalStorageSpace();
        int occupiedSpace = (int) DeviceMemory.getInternalUsedSpace();
        if (progressBar != null) {
            progressBar.setMax(totalSpace);
            progressBar.setProgress(occupiedSpace);
        }
    }

    private void updateRAMInfo() {
        // getMemoryInfo fills totalMem and availMem in bytes. totalMem only exists from API 16
        // (Jelly Bean), which is why the version check follows. availMem exists on every version,
        // so free RAM is shown either way.
        ActivityManager newActivityManager = (ActivityManager) getActivity().getBaseContext().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        newActivityManager.getMemoryInfo(memoryInfo);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            DecimalFormat totalFormat = new DecimalFormat(" 0.00 GB Total");
            // The long division runs before widening to double, so the fraction is lost. Example:
            // a totalMem of 4,000,000,000 gives 3816, and 3816 / 950 ≈ 4.017, displayed as " 4.02
            // GB Total".
            double totalram = (memoryInfo.totalMem / 1048000L);
            DecimalFormat usedFormat = new DecimalFormat(" 0.00 GB Used");
            // Used RAM is total minus available, both scaled by the same divisor.
            double usedram = (memoryInfo.totalMem / 1048000L) - (memoryInfo.availMem / 1048000L);
            if (totalramtext != null) {
                totalramtext.setText(totalFormat.format(totalram / 950));
            }
            if (usedramtext != null) {
                usedramtext.setText(usedFormat.format(usedram / 950));
            }
            // The bar reuses the same truncated quotients, so its max and progress share one
            // scale. Used is total minus available, computed after truncation.
            int totalramInt = (int) (memoryInfo.totalMem / 1048000L);
            int usedramInt = (int) ((memoryInfo.totalMem / 1048000L) - (memoryInfo.availMem / 1048000L));

            if (ramprogressbar != null) {
                ramprogressbar.setMax(totalramInt);
                ramprogressbar.setProgress(usedramInt);
            }
        } else {
            // Below Jelly Bean only this toast appears, and the total and used texts and the RAM
            // bar keep their layout defaults.
            Toast.makeText(getActivity(), "You have an old version of Andoid that's why total RAM is not showing", Toast.LENGTH_SHORT).show();

        }


        // Free RAM is divided by 1020000, not 1048000, then by 950. Example: an availMem of
        // 2,000,000,000 gives 1960, and 1960 / 950 ≈ 2.063, displayed as " 2.06 GB Free".
        double freeram = (memoryInfo.availMem / 1020000L);
        DecimalFormat decimalformat = new DecimalFormat(" 0.00 GB Free");
        if (freeramtext != null) {
            freeramtext.setText(decimalformat.format(freeram / 950));
        }
    }

    /**
     * The sticky intent that registerReceiver returns is ignored; the same current state reaches
     * onReceive instead.
     */
    private void Battery() {
        getActivity().registerReceiver(mBatInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    /**
     * Reads the RSSI of the current connection once per onStart and registers no listener, so the
     * figures stay fixed until the next onStart. Asking for six levels yields 0 to 5. For example,
     * level 3 shows 3 receiving, 2 missing, and a bar at 3 of 5.
     */
    private void UpdateWifiInfo() {
        int numberOfLevels = 5;

        WifiManager wifiMgr = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiMgr.getConnectionInfo();

        // Maps RSSI to a level from 0 to numberOfLevels, so the strongest signal fills the bar and
        // leaves none missing.
        int level = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), numberOfLevels + 1);
        int missing = numberOfLevels - level;
        if (wifiprogressbar != null) {
            wifiprogressbar.setMax(numberOfLevels);
            wifiprogressbar.setProgress(level);
        }
        if (txtwifiReceiving != null) {
            txtwifiReceiving.setText(getString(R.string.txt_receiving_wifisig) + " " + level);
        }
        if (txtwifiMissing != null) {
            txtwifiMissing.setText(getString(R.string.txt_missing_wifisig) + " " + missing);
        }
    }

}
