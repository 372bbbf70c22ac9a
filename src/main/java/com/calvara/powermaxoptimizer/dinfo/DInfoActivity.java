/*
 * Shows a device-information screen. onCreate builds a Screen helper, then fills model, OS
 * version, screen diagonal, natural orientation and touchscreen text through showDeviceInfo, plus
 * brand and manufacturer read from Build. Each onStart then refreshes total internal storage and
 * total RAM into two TextViews found once in onCreate. The action bar's up arrow acts like Back.
 */
package com.calvara.powermaxoptimizer.dinfo;

import android.app.ActivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.format.Formatter;
import android.widget.TextView;

import com.calvara.powermaxoptimizer.R;
import com.calvara.powermaxoptimizer.meminfo.DeviceMemoryInfo;

import java.text.DecimalFormat;

public class DInfoActivity extends AppCompatActivity {
    private static final String TAG = "DeviceInfoActi";
    private TextView totalramtext;
    private TextView totalStorage;
    /**
     * Helper that every showDeviceInfo line reads, so it must exist before that method runs.
     */
    Screen mScreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Shows the up arrow, which onSupportNavigateUp turns into a Back press.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setContentView(R.layout.activity_d_info);

        mScreen = new Screen(this);

        // Runs only after mScreen is assigned, because each line of showDeviceInfo reads from it.
        showDeviceInfo();

        // These lookups must happen in onCreate, because onStart reads both fields through
        // showTotalStorage() and Raminfo().
        totalramtext = (TextView) findViewById(R.id.total_ram_di);

        totalStorage = (TextView) findViewById(R.id.total_storage_dinfo);

        TextView combinedInfo = (TextView) findViewById(R.id.text_view);
        TextView brand = (TextView) findViewById(R.id.device_brand);
        brand.setText(getString(R.string.brand) + " " + Build.BRAND);
        combinedInfo.setText(getString(R.string.manufacturer) + " " + getDeviceInfo());


    }

    /**
     * Each row looks up its TextView and writes a localized label, a space, then the value taken
     * from mScreen.
     */
    public void showDeviceInfo() {


        TextView deviceNameView = (TextView) findViewById(R.id.device_name);
        deviceNameView.setText(getString(R.string.device_label) + " " + mScreen.deviceModel());


        TextView osVersionView = (TextView) findViewById(R.id.os_version);
        osVersionView.setText(getString(R.string.os_version_label) + " " + mScreen.androidVersion());

        TextView screenClassView = (TextView) findViewById(R.id.txt_diagonal_size_inches);
        screenClassView.setText(getString(R.string.screen_class_label) + " " + Double.toString(mScreen.diagonalSizeInches()) + getString(R.string.inches));


        TextView txtNaturalOrientationLabelView = (TextView) findViewById(R.id.txt_natural_orientation);
        txtNaturalOrientationLabelView.setText(getString(R.string.natural_orientation_label) + " " + mScreen.defaultOrientationText(this));


        TextView txtTouchScreenView = (TextView) findViewById(R.id.txt_touchscreen);
        txtTouchScreenView.setText(getString(R.string.touchscreen_label) + " " + mScreen.touchScreenText(this));


    }


    /**
     * Returns Build.MANUFACTURER appended to an empty string, so the result is just the
     * manufacturer text.
     */
    private String getDeviceInfo() {
        String manufacturerInfo = "";
        manufacturerInfo += Build.MANUFACTURER;
        return manufacturerInfo;
    }


    @Override
    protected void onStart() {
        super.onStart();

        showTotalStorage();

        Raminfo();

    }

    private void showTotalStorage() {


        // The total internal size in bytes becomes a readable size string in units suited to the
        // current locale.
        String totalSpace = Formatter.formatFileSize(this, DeviceMemoryInfo.getTotalInternalMemorySize());
        totalStorage.setText(getString(R.string.heart_txt_storage) + " " + totalSpace);


    }


    /**
     * Reads system memory figures through ActivityManager into a MemoryInfo. Below API 16 the RAM
     * text is left as the layout set it.
     */
    private void Raminfo() {
        ActivityManager.MemoryInfo meInfo;
        ActivityManager act = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        meInfo = new ActivityManager.MemoryInfo();
        act.getMemoryInfo(meInfo);


        // total RAM is only available from API 16 on
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

            DecimalFormat df = new DecimalFormat(" 0.00 GB");
            // This is long division done before the result becomes a double, so the fraction is
            // dropped. For example, totalMem 4,192,000,000 gives 4000, then 4000 / 950.0 is about
            // 4.2105, shown as " 4.21 GB".
            double totalRam = meInfo.totalMem / 1048000L;

            // Skips the write if the layout has no view with this id.
            if (totalramtext != null) {
                totalramtext.setText(getString(R.string.txt_ram) + " " + df.format(totalRam / 950.0));

            }

        }


    }


    @Override
    public boolean onSupportNavigateUp() {
        // Returns true to mark the up action as handled after closing the screen the way Back
        // does.
        super.onBackPressed();
        return true;
    }


}
