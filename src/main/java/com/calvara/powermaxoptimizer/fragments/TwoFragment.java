/*
 * Shows a menu of eleven panels, each of which opens another activity when tapped. onCreateView
 * inflates the layout, caches the panels and routes all their clicks to onClick. onClick drops
 * taps that arrive within a second of the last accepted one, then dispatches by view id. On
 * Android N and later the task-manager panel is hidden; when it is visible, it picks between two
 * activities by API level.
 */
package com.calvara.powermaxoptimizer.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.calvara.powermaxoptimizer.BS.BsOptActi;
import com.calvara.powermaxoptimizer.Battery.BatteryActivity;
import com.calvara.powermaxoptimizer.DT.DTMain;
import com.calvara.powermaxoptimizer.R;
import com.calvara.powermaxoptimizer.RB.RBActivity;
import com.calvara.powermaxoptimizer.WidgetsTellActivity;
import com.calvara.powermaxoptimizer.appshare.AppShareMain;
import com.calvara.powermaxoptimizer.dinfo.DInfoActivity;
import com.calvara.powermaxoptimizer.smart.SmartActivity;
import com.calvara.powermaxoptimizer.tmanager.TaskManagerMainActivty;
import com.calvara.powermaxoptimizer.ui.ApMActivity;
import com.calvara.powermaxoptimizer.ui.MemoryCleanActivity;
import com.calvara.powermaxoptimizer.wallpaperadviser.WallpaperAdviserActivity;

public class TwoFragment extends Fragment implements View.OnClickListener  {


    /**
     * One field per panel; every one is wired to onClick in onCreateView.
     */
    LinearLayout BtnTKacti, BtnBatteryInfoActi, BtnWidgetActi, BtnSmart, Btnwall, deviceInfo, BtnAppM, DTmain, AppShare, BtnRbActi, BtnBsOpt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_two, container, false);



        BtnTKacti = (LinearLayout) view.findViewById(R.id.btn_oprn_tk_acti);
        BtnBatteryInfoActi= (LinearLayout) view.findViewById(R.id.btn_battery_info);
        BtnWidgetActi = (LinearLayout) view.findViewById(R.id.btn_widgets_acti);
        BtnSmart = (LinearLayout) view.findViewById(R.id.btn_smart_acti);
        Btnwall = (LinearLayout) view.findViewById(R.id.btn_wall_fragto);
        deviceInfo = (LinearLayout) view.findViewById(R.id.btn_dinfo_fragto);
        BtnAppM = (LinearLayout) view.findViewById(R.id.btn_appm_fragto);
        DTmain = (LinearLayout) view.findViewById(R.id.btn_dt_fragto);
        AppShare = (LinearLayout) view.findViewById(R.id.btn_shareapi_fragto);
        BtnRbActi = (LinearLayout) view.findViewById(R.id.btn_rbacti_fragto);
        BtnBsOpt = (LinearLayout) view.findViewById(R.id.btn_bsopt_fragto);

        BtnTKacti.setOnClickListener(this);
        BtnBatteryInfoActi.setOnClickListener(this);
        BtnWidgetActi.setOnClickListener(this);
        BtnSmart.setOnClickListener(this);
        Btnwall.setOnClickListener(this);
        deviceInfo.setOnClickListener(this);
        BtnAppM.setOnClickListener(this);
        DTmain.setOnClickListener(this);
        AppShare.setOnClickListener(this);
        BtnRbActi.setOnClickListener(this);
        BtnBsOpt.setOnClickListener(this);
        // Hidden from API 24 upward, so the task-manager case in onClick can only run on older
        // versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            BtnTKacti.setVisibility(View.GONE);

        }

        return view;
    }

    /**
     * Time of the last accepted tap from elapsedRealtime, which does not jump with wall-clock
     * changes.
     */
    private long mLastClickTime = 0;

    @Override
    public void onClick(View v) {

        // ignore repeated taps within one second
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        // The host activity serves as the intent context. It is attached while the fragment's
        // views receive clicks.
        Context context = getActivity();
        switch (v.getId()) {
            case R.id.btn_appm_fragto:

                Intent intentAppm = new Intent(context, ApMActivity.class);
                startActivity(intentAppm);
                break;

            case R.id.btn_rbacti_fragto:

                Intent intentrb = new Intent(context, RBActivity.class);
                startActivity(intentrb);
                break;

            case R.id.btn_bsopt_fragto:
                Intent intentBs = new Intent(context, BsOptActi.class);
                startActivity(intentBs);
                break;
            case R.id.btn_shareapi_fragto:

                Intent intentshare = new Intent(context, AppShareMain.class);
                startActivity(intentshare);
                break;
            case R.id.btn_dt_fragto:

                Intent intentDT = new Intent(context, DTMain.class);
                startActivity(intentDT);
                break;
            case R.id.btn_oprn_tk_acti:
                // Above KitKat it opens MemoryCleanActivity, and the break inside the if keeps the
                // TaskManagerMainActivty start from also running. Together with the hiding in
                // onCreateView, API 21 opens MemoryCleanActivity while API 19 opens
                // TaskManagerMainActivty.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT){

                    startActivity(new Intent(context, MemoryCleanActivity.class));
                    break;


                }

                // Reached only when the SDK level is KitKat or lower.
                startActivity(new Intent(context, TaskManagerMainActivty.class));
                break;
            case R.id.btn_dinfo_fragto:
                startActivity(new Intent(context, DInfoActivity.class));
                break;
            // Three cases delegate to the small helpers below, while the others build the intent
            // inline. Both ways end in a single startActivity call.
            case R.id.btn_battery_info:
                openBatteryInfo();
                break;
            case R.id.btn_wall_fragto:
                startActivity(new Intent(context, WallpaperAdviserActivity.class));
                break;
            case R.id.btn_smart_acti:
                openSmartActi();
                break;
            case R.id.btn_widgets_acti:
                openWidgetActivity();

                break;

            default:
                break;
        }

    }



    /**
     * Opens the widgets screen through the host activity.
     */
    private void openWidgetActivity() {
        startActivity(new Intent(getActivity(), WidgetsTellActivity.class));
    }

    /**
     * Opens the battery info screen.
     */
    private void openBatteryInfo() {
        startActivity(new Intent(getActivity(), BatteryActivity.class));
    }

    /**
     * Opens the smart screen, using the host activity as the intent context.
     */
    private void openSmartActi() {
        Context context = getActivity();
        Intent intent = new Intent(context, SmartActivity.class);
        startActivity(intent);

    }


}
