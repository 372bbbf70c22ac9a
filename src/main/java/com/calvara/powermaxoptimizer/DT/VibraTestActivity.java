/*
 * Vibrates the device for five seconds as soon as the screen is created, so each recreation of the
 * activity starts a new five-second vibration.
 */
package com.calvara.powermaxoptimizer.DT;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;

import com.calvara.powermaxoptimizer.R;

public class VibraTestActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vibra_test);


        Vibrator v = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(5000);
    }
}
