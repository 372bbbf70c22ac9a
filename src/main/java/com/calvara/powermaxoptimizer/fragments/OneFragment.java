/*
 * Builds a dashboard screen that shows RAM and internal storage use and launches a tool screen for
 * each tile tapped. onCreateView inflates the layout, stretches it to the display height, stores
 * the views in fields and registers this fragment as the click listener for every tile. onStart
 * then fills the RAM and storage views, so the fields must already be set by onCreateView. All
 * taps go through one onClick, which ignores repeats within a second and chooses an activity by
 * view id; some choices depend on the SDK level or on an hour stamp kept in SharedPreferences.
 */
package com.calvara.powermaxoptimizer.fragments;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.text.format.Formatter;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calvara.powermaxoptimizer.BS.BSMain;
import com.calvara.powermaxoptimizer.Battery.BatteryActivity;
import com.calvara.powermaxoptimizer.CC.CCActivity;
import com.calvara.powermaxoptimizer.CC.CCjActivity;
import com.calvara.powermaxoptimizer.CD.CDMain;
import com.calvara.powermaxoptimizer.DT.DTMain;
import com.calvara.powermaxoptimizer.FS.FSActivity;
import com.calvara.powermaxoptimizer.R;
import com.calvara.powermaxoptimizer.RB.RBActivity;
import com.calvara.powermaxoptimizer.RB.RBProActi;
import com.calvara.powermaxoptimizer.after.AlreadyBS;
import com.calvara.powermaxoptimizer.appshare.AppShareMain;
import com.calvara.powermaxoptimizer.dinfo.DInfoActivity;
import com.calvara.powermaxoptimizer.meminfo.DeviceMemory;
import com.calvara.powermaxoptimizer.meminfo.DeviceMemoryInfo;
import com.calvara.powermaxoptimizer.tmanager.TaskManagerMainActivty;
import com.calvara.powermaxoptimizer.ui.ApMActivity;
import com.calvara.powermaxoptimizer.ui.JunkCleanActivity;
import com.calvara.powermaxoptimizer.ui.MemoryCleanActivity;
import com.calvara.powermaxoptimizer.util.ContextUtil;

import java.text.DecimalFormat;
import java.util.Date;

public class OneFragment extends Fragment implements View.OnClickListener {

    /**
     * Tile layouts that all share this fragment as their click listener; onClick tells them apart
     * only by view id, not by these fields.
     */
    LinearLayout btnbatterysaver,btndevicetesting,btnCCActi,btnFSActi,btnCDActi;
    LinearLayout btnappshare,btntaskmanager,btnbooster,btndeviceinfo,btnbatteryinfo,btnStatus,btnuninstaller;
    /**
     * Filled by Raminfo and InternalStorageInfo on every onStart.
     */
    private TextView usedSpacepercentText, freeramtext, usedrampercentagetext, totalramtext, txtTotal, txtAvail;
    ProgressBar ramprogressbar, progressIndicator;
    LinearLayout btnRBActi;
    RelativeLayout btnprogressbarboost,btnprogressbarclearcache;

    // Last time a button was clicked
    private long mLastClickTime = 0;
    /**
     * The framework recreates fragments through this public no-argument constructor, so it has to
     * stay.
     */
    public OneFragment(){ }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_one, container, false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The static application context is set only from KitKat on; on older versions this
            // line leaves the field unchanged.
            ContextUtil.sApplicationContext = getActivity().getApplicationContext();
        }



        LinearLayout mainLayout = (LinearLayout) view.findViewById(R.id.ly_mainfrag);
        // getSize reports the window size in pixels. Only the height is copied into the layout's
        // params; the width stays as the layout declared it.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        ViewGroup.LayoutParams params = mainLayout.getLayoutParams();
        // Changes the height to the screen height in *pixels*
        params.height = size.y;
        // A new LinearLayout.LayoutParams is built from the existing params, so the parent
        // receives its own params type with the changed height.
        mainLayout.setLayoutParams(new LinearLayout.LayoutParams(params));



        usedSpacepercentText = (TextView) view.findViewById(R.id.used_memory_percentage);
        progressIndicator = (ProgressBar) view.findViewById(R.id.progressBar);
        freeramtext = (TextView) view.findViewById(R.id.free_ram_text);
        usedrampercentagetext = (TextView) view.findViewById(R.id.used_ram_percentage);
        ramprogressbar = (ProgressBar) view.findViewById(R.id.progressbar_ram);
        txtTotal = (TextView) view.findViewById(R.id.total_internal_memory);
        txtAvail = (TextView) view.findViewById(R.id.free_internal_space);
        totalramtext = (TextView) view.findViewById(R.id.total_ram_text);
        btnRBActi = (LinearLayout) view.findViewById(R.id.btn_rb_fragone);
        btnCCActi = (LinearLayout) view.findViewById(R.id.btn_ccclean_fragone);
        btnFSActi = (LinearLayout) view.findViewById(R.id.btn_fs_fragone);
        btnCDActi = (LinearLayout) view.findViewById(R.id.btn_cd_fragone);
        btnprogressbarboost = (RelativeLayout) view.findViewById(R.id.btn_boost_ram_prog);
        btnprogressbarclearcache = (RelativeLayout) view.findViewById(R.id.btn_clear_cache_prog);

        btnRBActi.setOnClickListener(this);
        btnCCActi.setOnClickListener(this);
        btnFSActi.setOnClickListener(this);
        btnCDActi.setOnClickListener(this);
        btnprogressbarboost.setOnClickListener(this);
        btnprogressbarclearcache.setOnClickListener(this);

        btnappshare = (LinearLayout) view.findViewById(R.id.btn_apps_share_sdone);
        btnbatterysaver = (LinearLayout) view.findViewById(R.id.btn_battery_saver_sdone);
        btntaskmanager = (LinearLayout) view.findViewById(R.id.btn_task_manager_sdone);
        btnbooster = (LinearLayout) view.findViewById(R.id.btn_booster_sdone);
        btndeviceinfo = (LinearLayout) view.findViewById(R.id.btn_device_info_sdone);
        btnbatteryinfo = (LinearLayout) view.findViewById(R.id.btn_battery_info_sdone);
        btnuninstaller = (LinearLayout) view.findViewById(R.id.btn_uninstaller_sdone);
        btnStatus = (LinearLayout) view.findViewById(R.id.btn_status_sdone);
        btndevicetesting = (LinearLayout) view.findViewById(R.id.btn_device_testing_sdone);

        btnappshare.setOnClickListener(this);
        btnbatterysaver.setOnClickListener(this);
        btntaskmanager.setOnClickListener(this);
        btnbooster.setOnClickListener(this);
        btndeviceinfo.setOnClickListener(this);
        btnbatteryinfo.setOnClickListener(this);
        btnuninstaller.setOnClickListener(this);
        btnStatus.setOnClickListener(this);
        btndevicetesting.setOnClickListener(this);


        // From Android N on, the task manager tile is hidden. Its case in onClick stays in place
        // but cannot be reached by a tap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            btntaskmanager.setVisibility(View.GONE);
        }
        return view;
    }
    @Override
    public void onClick(View v) {
        //Make sure the current time is at least 1 second ahead of the last button click to overcome duplicate button click
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
        } else {
            mLastClickTime = SystemClock.elapsedRealtime();
            // The host activity serves as the context for the intents in the first cases; the
            // later cases call getActivity() directly.
            final Context context = getActivity();
            switch (v.getId()) {

                // Two ids lead to the same screens: this one and btn_rb_fragone both start
                // RBProActi, and the two cache tiles both use openCleanActi.
                case R.id.btn_boost_ram_prog:
                    startActivity(new Intent(context, RBProActi.class));
                    break;

                case R.id.btn_clear_cache_prog:
                    openCleanActi();
                    break;
                case R.id.btn_rb_fragone:
                    Intent intent = new Intent(context, RBProActi.class);
                    startActivity(intent);
                    break;

                case R.id.btn_ccclean_fragone:
                    openCleanActi();
                    break;

                case R.id.btn_fs_fragone:
                    startActivity(new Intent(context, FSActivity.class));
                    break;


                case R.id.btn_cd_fragone:

                    // This tile does not start a screen directly; the choice depends on the stored
                    // hour stamp.
                    openUnlessDoneThisHour();
                    break;

                case R.id.btn_battery_saver_sdone:
                    startActivity(new Intent(getActivity(), BSMain.class));
                    break;

                case R.id.btn_status_sdone:
                    startActivity(new Intent(getActivity(), CCjActivity.class));
                    break;

                case R.id.btn_device_testing_sdone:
                    startActivity(new Intent(getActivity(), DTMain.class));
                    break;
                case R.id.btn_task_manager_sdone:
                    // The boundary here is strictly above KitKat, while openCleanActi switches at
                    // KitKat itself, so a KitKat device gets TaskManagerMainActivty here but
                    // JunkCleanActivity for cleaning.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                        startActivity(new Intent(getActivity(), MemoryCleanActivity.class));
                    } else {
                        startActivity(new Intent(getActivity(), TaskManagerMainActivty.class));
                    }
                    break;
                case R.id.btn_apps_share_sdone:
                    startActivity(new Intent(getActivity(), AppShareMain.class));
                    break;
                case R.id.btn_battery_info_sdone:
                    startActivity(new Intent(getActivity(), BatteryActivity.class));
                    break;

                case R.id.btn_booster_sdone:
                    startActivity(new Intent(getActivity(), RBActivity.class));
                    break;
                case R.id.btn_device_info_sdone:
                    startActivity(new Intent(getActivity(), DInfoActivity.class));
                    break;
                case R.id.btn_uninstaller_sdone:
                    startActivity(new Intent(getActivity(), ApMActivity.class));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Reads the "CDdatelabel" key from the app's private preferences file. An empty or absent
     * value starts CDMain, a value equal to the current hour starts AlreadyBS, and any other value
     * starts CDMain. This method only reads the key; nothing in this class writes it.
     */
    private void openUnlessDoneThisHour() {
        SharedPreferences notedSharedPref = getActivity().getSharedPreferences("com.calvara.powermaxoptimizer", Context.MODE_PRIVATE);
        String savedDate = notedSharedPref.getString("CDdatelabel", "");
        if ("".equals(savedDate)) {
            openCD();
        } else {
            // The date and hour ("yyyy-MM-dd HH") are compared. A value saved at 14:05 therefore
            // matches any time between 14:00 and 14:59 on the same day only.
            if (savedDate.equals(DateFormat.format("yyyy-MM-dd HH", new Date()).toString())) { // already done within this hour
                openAlreadyDone();
            } else {
                openCD();
            }
        }
    }

    private void openAlreadyDone() {
        startActivity(new Intent(getActivity(), AlreadyBS.class));
    }

    private void openCD() {

        startActivity(new Intent(getActivity(), CDMain.class));
    }

    private void openBSActi() {
        startActivity(new Intent(getActivity(), BSMain.class));
    }

    /**
     * Devices below KitKat get CCActivity, and all others get JunkCleanActivity.
     */
    private void openCleanActi() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            startActivity(new Intent(getActivity(), CCActivity.class));
        } else {
            startActivity(new Intent(getActivity(), JunkCleanActivity.class));
        }
    }

    /**
     * Running on every start means the figures are refreshed each time the fragment becomes
     * visible again, not only when it is first created.
     */
    @Override
    public void onStart() {
        Raminfo();
        InternalStorageInfo();
        super.onStart();
    }

    /**
     * RAM figures come from one ActivityManager.MemoryInfo snapshot, so total, used and free
     * values are read from the same moment.
     */
    private void Raminfo() {
        int usedram, totalramInt;

        ActivityManager newActivityManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        newActivityManager.getMemoryInfo(memoryInfo);
        // The totalMem field exists only from Jelly Bean on. On older versions the toast replaces
        // the total, bar and percentage, and only the free figure below is shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            DecimalFormat totalFormat = new DecimalFormat(" 0.00 GB");
            // The long division truncates before the result becomes a double. For example,
            // 4,000,000,000 bytes / 1,048,000 gives 3816, and 3816 / 950 ≈ 4.0168 is shown as "
            // 4.02 GB".
            double totalram = memoryInfo.totalMem / 1048000;

            if (totalramtext != null) {
                // The shown value is totalram divided by 950, with two decimals and a " GB"
                // suffix.
                totalramtext.setText(totalFormat.format(totalram / 950));
            }

            // The bar's maximum and progress use the same truncated unit, so its fill is used over
            // total. For example, with a total of 3816 and 954 available, usedram is 2862 and the
            // bar is about 75% full.
            totalramInt = (int) (memoryInfo.totalMem / 1048000);

            // Both terms use the divisor of totalramInt and each is truncated on its own, so this
            // value is total minus available on the same scale as totalramInt, to within one unit.
            usedram = (int) (memoryInfo.totalMem / 1048000 - memoryInfo.availMem / 1048000);

            if (ramprogressbar != null) {
                ramprogressbar.setMax(totalramInt);
                ramprogressbar.setProgress(usedram);
            }

            // The percentage is computed on raw bytes, and the multiplication by 100 happens in
            // long before the division, so the result is rounded down. For example, a total of
            // 4,000,000,000 with 1,000,000,000 available gives 75.
            int usedrampercentage = (int) ((100 * (memoryInfo.totalMem - memoryInfo.availMem)) / memoryInfo.totalMem);
            if (usedrampercentagetext != null) {
                usedrampercentagetext.setText("" + usedrampercentage + " %");
            }
        } else {
            Toast.makeText(getActivity(), "You have an old version of Andoid that\'s why total RAM is not showing", Toast.LENGTH_SHORT).show();
        }

        // Free RAM uses the divisor 1,020,000 rather than the 1,048,000 used above, and it runs on
        // every version. For example, 1,000,000,000 / 1,020,000 truncates to 980, and 980 / 950 ≈
        // 1.0316 is shown as " 1.03 GB".
        double freeram = memoryInfo.availMem / 1020000;
        DecimalFormat decimalformat = new DecimalFormat(" 0.00 GB");
        if (freeramtext != null) {
            freeramtext.setText(decimalformat.format(freeram / 950));
        }
    }

    /**
     * Both text lines pass byte counts from DeviceMemoryInfo through Formatter.formatFileSize,
     * behind string-resource labels. txtTotal and txtAvail are used without null checks, so
     * onCreateView must have assigned them first.
     */
    private void InternalStorageInfo() {

        int usedSpacepercent, occupiedSpace;

        txtTotal.setText(getString(R.string.heart_txt_storage) + " " + Formatter.formatFileSize(getActivity(), DeviceMemoryInfo.getTotalInternalMemorySize()));
        txtAvail.setText(getString(R.string.tx_free) + " " + Formatter.formatFileSize(getActivity(), DeviceMemoryInfo.getAvailableInternalMemorySize()));
        // The percentage comes straight from DeviceMemory and is truncated toward zero by the int
        // cast.
        usedSpacepercent = (int) DeviceMemory.getInternalUsedSpacepercnt();

        // The bar's maximum and progress are both DeviceMemory values cast to int, so its fill is
        // occupied over total in whatever unit DeviceMemory returns.
        int totalSpace = (int) DeviceMemory.getInternalStorageSpace();
        occupiedSpace = (int) DeviceMemory.getInternalUsedSpace();
        // Set the text summary
        if (usedSpacepercentText != null) {
            usedSpacepercentText.setText("" + usedSpacepercent + " %");
        }

        if (progressIndicator != null) {
            progressIndicator.setMax(totalSpace);
            progressIndicator.setProgress(occupiedSpace);
        }

    }
}
