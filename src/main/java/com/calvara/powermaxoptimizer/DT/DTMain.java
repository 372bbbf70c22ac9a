/*
 * Serves as the hub of the device tests, with seven buttons that each open one test screen through
 * a shared click handler. A one-second debounce drops repeated taps so that a double tap cannot
 * open a screen twice. The microphone test is opened only once RECORD_AUDIO is held; otherwise
 * EasyPermissions asks for it, and a grant opens the test from the callback. The Up arrow in the
 * action bar acts like Back.
 */
package com.calvara.powermaxoptimizer.DT;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.calvara.powermaxoptimizer.DT.touch.TouchMainActivity;
import com.calvara.powermaxoptimizer.R;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class DTMain extends AppCompatActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    Button Btntesting, BtnRGB, BtnSpeakerstest, BtnBlackScreenTest, BtnTouchTest, BtnVibraTest, btnTestmicrophone;
    private static final String TAG = "DTMain";
    /**
     * Time of the last accepted tap, shared by every button, so a tap on any button blocks taps on
     * the others for one second.
     */
    private long mLastClickTime = 0;

    private static final int RC_MIC_PERM = 111;

    private String[] permissionArray = {
            Manifest.permission.RECORD_AUDIO

    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows the Up arrow in the action bar; onSupportNavigateUp handles its press.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_dtmain);


        Btntesting = (Button) findViewById(R.id.btn_test_wifi_dtt);
        BtnRGB = (Button) findViewById(R.id.btn_rgb_test_dt);
        BtnSpeakerstest = (Button) findViewById(R.id.btn_speakers_test_dt);
        BtnBlackScreenTest = (Button) findViewById(R.id.btn_black_test_dt);
        BtnTouchTest = (Button) findViewById(R.id.btn_touch_dt);
        BtnVibraTest = (Button) findViewById(R.id.btn_vibration_dt);
        btnTestmicrophone = (Button) findViewById(R.id.btn_test_mic_dt);


        Btntesting.setOnClickListener(this);
        BtnRGB.setOnClickListener(this);
        BtnSpeakerstest.setOnClickListener(this);
        BtnBlackScreenTest.setOnClickListener(this);
        BtnTouchTest.setOnClickListener(this);
        BtnVibraTest.setOnClickListener(this);
        btnTestmicrophone.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {

        // Taps closer than 1000 ms to the last accepted one are dropped; e.g. an accepted tap at
        // 5000 ms blocks one at 5600 ms, but one at 6000 ms passes because 1000 is not below 1000.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        // Only accepted taps reset the timer, so a burst of fast taps cannot keep extending the
        // block.
        mLastClickTime = SystemClock.elapsedRealtime();

        switch (v.getId()) {
            case R.id.btn_test_wifi_dtt:
                openWifiTesting();

                break;
            case R.id.btn_test_mic_dt:
                startMicro();

                break;
            case R.id.btn_rgb_test_dt:
                openRgb();

                break;
            case R.id.btn_speakers_test_dt:
                openSpeakerTest();
                break;
            case R.id.btn_black_test_dt:
                openBlackTest();
                break;
            case R.id.btn_touch_dt:
                openTouchTest();

                break;
            case R.id.btn_vibration_dt:
                openVibraTest();
                break;

            default:
                break;

        }
    }

    /**
     * Opens the microphone test at once if recording is allowed; otherwise it asks, and
     * onPermissionsGranted opens the test after a grant.
     */
    private void startMicro() {
        if (EasyPermissions.hasPermissions(this, permissionArray)) {
            startActivity(new Intent(DTMain.this, MicrophoneTestActivity.class));

        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_mic), RC_MIC_PERM, permissionArray);
        }

    }

    private void openWifiTesting() {

        Intent intent = new Intent(this, TESTWifiActivity.class);
        startActivity(intent);

    }

    private void openRgb() {

        Intent intent = new Intent(this, RGBTestActivity.class);
        startActivity(intent);
    }

    private void openSpeakerTest() {

        Intent intent = new Intent(this, SpeakersTestActivity.class);
        startActivity(intent);
    }

    private void openBlackTest() {

        Intent intent = new Intent(this, BlackScreenTestActivity.class);
        startActivity(intent);
    }

    private void openTouchTest() {

        Intent intent = new Intent(this, TouchMainActivity.class);
        startActivity(intent);
    }

    private void openVibraTest() {

        Intent intent = new Intent(this, VibraTestActivity.class);
        startActivity(intent);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // EasyPermissions turns the raw results into calls to onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // The request code is not checked; the microphone request is the only one this class
        // makes.
        startActivity(new Intent(DTMain.this, MicrophoneTestActivity.class));

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

        // A denial only logs the request code and the number of denied permissions, and the user
        // stays on the hub.
        Log.d(TAG, "onPermissionsDenied:" + requestCode + ":" + perms.size());


        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public boolean onSupportNavigateUp() {

        // Acts like Back; returning true marks the Up press as handled.
        super.onBackPressed();
        return true;
    }
}
