/*
 * Decides at launch whether a scan should run or the already-done screen should show, then closes
 * itself. It reads the hour stamp that FSReport saves under the key cfdateFSR. A stamp matching
 * the current hour opens Already_CC; anything else, including no saved stamp, opens RBProActi with
 * the extra fromfstoRB set to FS.
 */
package com.calvara.powermaxoptimizer.FS;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;

import com.calvara.powermaxoptimizer.R;
import com.calvara.powermaxoptimizer.RB.RBProActi;
import com.calvara.powermaxoptimizer.after.Already_CC;

import java.util.Date;

public class FSActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fs);
        SharedPreferences sharedPrefs = getSharedPreferences("com.calvara.powermaxoptimizer", Context.MODE_PRIVATE);
        String savedDateTime = sharedPrefs.getString("cfdateFSR", "");
        // An empty string means no report has saved a stamp yet, so the scan starts.
        if ("".equals(savedDateTime)){
            startscan();
            }else {

               // Same hour as the last saved run: show the already-cleaned screen
               String dateStringNow = DateFormat.format("yyyy-MM-dd HH", new Date()).toString();
               // The date and the hour are compared, so a run at 14:05 today matches only a report
               // saved today between 14:00 and 14:59.
               if (savedDateTime.equals(dateStringNow)){
                   openAlreadyDone();
                }else {
                    startscan();
                   }
              }

    }
    private void openAlreadyDone() {
        Intent intent = new Intent(FSActivity.this, Already_CC.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // Finishing keeps this routing screen off the back stack, so Back from the next screen
        // does not return here.
        finish();
    }
    private void startscan() {
        Intent intent = new Intent(FSActivity.this, RBProActi.class).putExtra("fromfstoRB", "FS");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
