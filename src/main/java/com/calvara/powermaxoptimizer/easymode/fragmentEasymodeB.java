/*
 * Easy-mode page with three image buttons: share apps opens AppShareMain, device info opens
 * DInfoActivity and battery opens BatteryActivity. onCreateView inflates the layout, wires every
 * button to this fragment's onClick and sets each button's drawable in code. onClick drops any tap
 * that comes within 1000 ms of the last accepted one, then sends the tap to a small helper that
 * starts the matching activity from the host activity's context.
 */
package com.calvara.powermaxoptimizer.easymode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calvara.powermaxoptimizer.Battery.BatteryActivity;
import com.calvara.powermaxoptimizer.R;
import com.calvara.powermaxoptimizer.appshare.AppShareMain;
import com.calvara.powermaxoptimizer.dinfo.DInfoActivity;

public class fragmentEasymodeB extends Fragment implements View.OnClickListener {
    ImageView btnAppsShareActi, BtndeviceInfoActi, BtnBatteryInfoActi;
    /**
     * Shared across all three buttons, so the one-second throttle applies to the page as a whole
     * rather than to each button.
     */
    private long mLastClickTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_easymode_b, container, false);


        btnAppsShareActi = (ImageView) view.findViewById(R.id.btn_shareapps_em);
        BtndeviceInfoActi = (ImageView) view.findViewById(R.id.btn_deviceinfo_em);
        BtnBatteryInfoActi = (ImageView) view.findViewById(R.id.btn_battery_em);

        BtndeviceInfoActi.setOnClickListener(this);
        BtnBatteryInfoActi.setOnClickListener(this);
        btnAppsShareActi.setOnClickListener(this);
        // These calls override any image the layout gave the buttons, so the icons shown come from
        // these drawables.
        BtnBatteryInfoActi.setImageResource(R.drawable.btn_batteryaa_200_selector);
        BtndeviceInfoActi.setImageResource(R.drawable.btn_deviceinfo_200_selector);
        btnAppsShareActi.setImageResource(R.drawable.btn_shareaa_200_selector);

        return view;
    }


    @Override
    public void onClick(View v) {
        // ignore clicks within one second of the last one
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        // Recorded before dispatch, so a tap at 3000 ms blocks all buttons until 4000 ms.
        mLastClickTime = SystemClock.elapsedRealtime();
        // Buttons not matched here fall through without starting anything.
        switch (v.getId()) {

            case R.id.btn_shareapps_em:
                openAppsShareActi();

                break;
            case R.id.btn_deviceinfo_em:
                openDeviceInfoActi();
                break;
            case R.id.btn_battery_em:
                openBatteryInfo();
                break;

        }
    }

    private void openAppsShareActi() {
        Context context = getActivity();
        Intent AppsShareActi = new Intent(context, AppShareMain.class);
        startActivity(AppsShareActi);

    }

    private void openBatteryInfo() {
        Context context = getActivity();
        Intent BatteryInfo = new Intent(context, BatteryActivity.class);
        startActivity(BatteryInfo);
    }

    private void openDeviceInfoActi() {
        Context context = getActivity();
        Intent deviceInfoActi = new Intent(context, DInfoActivity.class);
        startActivity(deviceInfoActi);
    }


}
