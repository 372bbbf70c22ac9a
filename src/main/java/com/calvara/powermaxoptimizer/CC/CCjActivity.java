/*
 * Entry screen for cache cleaning: it shows internal storage totals and routes the start button to
 * a cleaner that suits the device. onStart refreshes the storage labels and progress bar each time
 * the screen becomes visible. A click goes through a one-second debounce in onClick. The start
 * path then opens CCActivity below KitKat; otherwise it checks write-storage permission and opens
 * JunkCleanActivity once EasyPermissions reports the grant through the callbacks below.
 */
package com.calvara.powermaxoptimizer.CC;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calvara.powermaxoptimizer.R;
import com.calvara.powermaxoptimizer.meminfo.DeviceMemory;
import com.calvara.powermaxoptimizer.meminfo.DeviceMemoryInfo;
import com.calvara.powermaxoptimizer.ui.ApMActivity;
import com.calvara.powermaxoptimizer.ui.JunkCleanActivity;
import com.calvara.powermaxoptimizer.util.ContextUtil;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class CCjActivity extends AppCompatActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    /**
     * This request code identifies the storage permission request.
     */
    private static final int RC_STORAGE_PERM = 123;

    private static final String TAG = "CCj";
    ImageView btnstart;
    LinearLayout btnAppM;
    TextView usedSpacepercentText, Txtfree;
    /**
     * The one permission checked and requested before JunkCleanActivity is opened.
     */
    private String[] permissionArray = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private ProgressBar progressIndicator;

    /**
     * Uptime in ms of the last accepted click. Starting at 0 means the first click is always
     * accepted.
     */
    private long mLastClickTime = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Shows the up arrow. onSupportNavigateUp turns that arrow into a plain Back.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_ccj);


        btnstart = (ImageView) findViewById(R.id.btn_start_ccj);
        btnAppM = (LinearLayout) findViewById(R.id.btn_appm_ccj);

        btnstart.setOnClickListener(this);
        btnAppM.setOnClickListener(this);

        // tell the system context utility that this is going to be the default source of context
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Set only on API 19 and above, the same range in which start opens JunkCleanActivity
            // rather than CCActivity.
            ContextUtil.sApplicationContext = getApplicationContext();
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks within 1000 ms of the last accepted one are dropped. For example, an accepted
        // click at 5000 ms makes a click at 5600 ms a no-op, while one at 6100 ms goes through.
        // Dropped clicks do not move the timestamp.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        switch (view.getId()){
            case R.id.btn_appm_ccj:
                startActivity(new Intent(CCjActivity.this, ApMActivity.class));
                break;
            case R.id.btn_start_ccj:
                start();
                break;
        }
    }

    private void start() {
        // Below API 19 no permission check is made and the legacy cleaner screen opens directly.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            startActivity(new Intent(CCjActivity.this, CCActivity.class));
        }
        else if (EasyPermissions.hasPermissions(this, permissionArray)) {

            startActivity(new Intent(CCjActivity.this, JunkCleanActivity.class));

        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_storage),
                    RC_STORAGE_PERM, permissionArray);
        }
    }

    @Override
    public void onStart() {

        updateInternalMemoryInfo();

        super.onStart();
    }

    private void updateInternalMemoryInfo() {
        TextView TotalMemorySpaceText = (TextView) findViewById(R.id.tv_total_mem_ccj);
        TextView occupiedSpaceText = (TextView) findViewById(R.id.tv_used_mem_ccj);
        TextView freeSpaceText = (TextView) findViewById(R.id.tv_free_mem_ccj);
        // The views are looked up again on each onStart and kept in fields. The two text fields
        // are null-checked below, but Txtfree is not.
        usedSpacepercentText = (TextView) findViewById(R.id.tv_percent_ccj);
        Txtfree = (TextView) findViewById(R.id.tv_freegb_ccj);
        progressIndicator = (ProgressBar) findViewById(R.id.progbar_ccj);

        // Casts truncate these figures to int. They drive the percent label, the free-space label
        // and the bar, while the other text labels use byte sizes formatted by
        // Formatter.formatFileSize.
        int usedSpacepercent = (int) DeviceMemory.getInternalUsedSpacepercnt();
        int totalSpace = (int) DeviceMemory.getInternalStorageSpace();
        int occupiedSpace = (int) DeviceMemory.getInternalUsedSpace();
        int freeSpace = (int) DeviceMemory.getInternalFreeSpace();

        String total = Formatter.formatFileSize(this, DeviceMemoryInfo.getTotalInternalMemorySize());
        String used = Formatter.formatFileSize(this, DeviceMemoryInfo.getUsedInternalMemorySize());
        String free = Formatter.formatFileSize(this, DeviceMemoryInfo.getAvailableInternalMemorySize());

        TotalMemorySpaceText.setText(" "+total);
        occupiedSpaceText.setText(" "+used);
        Txtfree.setText(" "+free);
        if (usedSpacepercentText != null) {
            usedSpacepercentText.setText(usedSpacepercent + " %");
        }
        if (freeSpaceText != null) {
            freeSpaceText.setText(freeSpace + "  MB");
        }
        if (progressIndicator != null) {
            // The bar's max is the total and its progress the used amount, so it fills by the used
            // share of storage.
            progressIndicator.setMax(totalSpace);
            progressIndicator.setProgress(occupiedSpace);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Hands the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Reached only after the dialog from start grants the permission, and it opens the same
        // screen start would have opened.
        startActivity(new Intent(CCjActivity.this, JunkCleanActivity.class));
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Logs the request code and the number of denied permissions; the user stays on this
        // screen.
        Log.d(TAG, "onPermissionsDenied:" + requestCode + ":" + perms.size());

        // Nothing is done when a permission was permanently denied.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
@Override
public boolean onSupportNavigateUp() {

    // Returning true after the Back press tells the support library the up event was handled.
    super.onBackPressed();

    return true;
}

}
