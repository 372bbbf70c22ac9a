/*
 * Checks which kind of network is active when the test button is tapped and reports it with a
 * toast and a matching icon. onCreate shows a neutral internet icon and wires the button. Each tap
 * vibrates briefly and then runs checkNetworkConnection, which reads the active network from
 * ConnectivityManager. Wi-Fi, mobile data and no connection each get their own message and image.
 */
package com.calvara.powermaxoptimizer.DT;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.calvara.powermaxoptimizer.R;

public class TESTWifiActivity extends AppCompatActivity {


    Button Btntesting;
    ImageView imgWIFI;
    /**
     * Static, so the last result is shared by every instance of this class; both flags are
     * rewritten on each connected check.
     */
    private static boolean wifiConnected = false;
    private static boolean mobileConnected = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_testwifi);
        imgWIFI = (ImageView)findViewById(R.id.imbv_wifi_mob_dt);
        imgWIFI.setImageResource(R.mipmap.internet_circle_png);
        Btntesting = (Button)findViewById(R.id.btn_test_wifi_dt);
        addListenerOnBtnTesting();



    }
    public void addListenerOnBtnTesting() {
        Btntesting.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Vibrator v = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
                // Vibrates for 150 ms as tap feedback before the check runs.
                v.vibrate(150);
                checkNetworkConnection();
          }

        });

    }

    private void checkNetworkConnection() {
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // A missing or not-connected active network goes to the error branch. A connection of
        // another type, such as Ethernet, sets both flags false and leaves the toast and icon
        // unchanged.
        if (networkInfo != null && networkInfo.isConnected()) {
            wifiConnected = networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
            mobileConnected = networkInfo.getType() == ConnectivityManager.TYPE_MOBILE;
            if (wifiConnected == true) {
                Toast.makeText(TESTWifiActivity.this, "Wifi is Working...", Toast.LENGTH_SHORT).show();
                imgWIFI.setImageResource(R.mipmap.wifi_ds_png);

            } else {
                if (mobileConnected == true) {
                    Toast.makeText(TESTWifiActivity.this, "Mobile Data Connection is Working", Toast.LENGTH_SHORT).show();
                    imgWIFI.setImageResource(R.mipmap.mobile_network_png);
                }
            }

        } else {
            // display error
            Toast.makeText(TESTWifiActivity.this, "Both are OFF or Not Working", Toast.LENGTH_SHORT).show();
            imgWIFI.setImageResource(R.mipmap.internet_circle_red_png);
        }

    }
}
