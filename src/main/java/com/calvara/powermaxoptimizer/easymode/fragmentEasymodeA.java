/*
 * Easy-mode page with four image buttons that each open another screen: clean opens CCjActivity,
 * boost opens RBActivity, smart opens SmartActivity and saver opens BSMain. All four share this
 * fragment as their click listener. One timestamp, mLastClickTime, throttles them together, so
 * rapid taps on any mix of buttons launch at most one screen per second.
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

import com.calvara.powermaxoptimizer.BS.BSMain;
import com.calvara.powermaxoptimizer.CC.CCjActivity;
import com.calvara.powermaxoptimizer.R;
import com.calvara.powermaxoptimizer.RB.RBActivity;
import com.calvara.powermaxoptimizer.smart.SmartActivity;

public class fragmentEasymodeA extends Fragment implements View.OnClickListener {
    /**
     * Time of the last accepted click in elapsedRealtime milliseconds. Starting at 0 lets the
     * first click through once the device has been up for over a second.
     */
    private long mLastClickTime = 0;
    ImageView btnsmartyActi, imgbtnramboosterActi, imgbtncachecleanerActi, powerSaverActi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_easymode_a, container, false);


        imgbtnramboosterActi = (ImageView) view.findViewById(R.id.btn_boost_em);
        imgbtncachecleanerActi = (ImageView) view.findViewById(R.id.btn_clean_em);
        btnsmartyActi = (ImageView) view.findViewById(R.id.btn_smarty_em);
        powerSaverActi = (ImageView) view.findViewById(R.id.btn_saver_em);


        imgbtnramboosterActi.setOnClickListener(this);
        imgbtncachecleanerActi.setOnClickListener(this);
        btnsmartyActi.setOnClickListener(this);
        powerSaverActi.setOnClickListener(this);


        return view;
    }


    @Override
    public void onClick(View v) {
        // The hosting activity serves as the Intent's source context.
        Context context = getActivity();
        // ignore clicks within one second of the last one
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        // Stamped before the switch, so a click on any view reaching this listener restarts the
        // window. For example, taps at 5000 and 5600 ms mean the second is dropped because 600 <
        // 1000, while a tap at 6100 passes because 1100 ≥ 1000.
        mLastClickTime = SystemClock.elapsedRealtime();
        // Chooses the target screen by the clicked view's id. An id not listed here does nothing,
        // but it still counts for the throttle.
        switch (v.getId()) {
            case R.id.btn_clean_em:
                openCleanActi();

                break;
            case R.id.btn_boost_em:

                Intent MemoryBoosterIntent = new Intent(context, RBActivity.class);
                startActivity(MemoryBoosterIntent);

                break;
            case R.id.btn_smarty_em:
                Intent smartActi = new Intent(context, SmartActivity.class);
                startActivity(smartActi);

                break;

            case R.id.btn_saver_em:
                openSaverActi();

                break;
        }
    }


    private void openSaverActi() {
        Context context = getActivity();
        Intent powerSaverButtonIntent = new Intent(context, BSMain.class);
        startActivity(powerSaverButtonIntent);
    }


    private void openCleanActi() {
        Context context = getActivity();
        startActivity(new Intent(context, CCjActivity.class));

    }


}
