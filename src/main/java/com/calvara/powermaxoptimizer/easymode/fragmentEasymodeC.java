/*
 * Easy-mode page with three image buttons: power boost opens RBActivity, uninstaller opens
 * ApMActivity and share opens the system share chooser with a plain-text store link. The buttons
 * share this fragment as listener and one one-second throttle through mLastClickTime. The context
 * is taken from the host activity after the throttle check and is used for the two explicit
 * activity intents.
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

import com.calvara.powermaxoptimizer.R;
import com.calvara.powermaxoptimizer.RB.RBActivity;
import com.calvara.powermaxoptimizer.ui.ApMActivity;

public class fragmentEasymodeC extends Fragment implements View.OnClickListener {
    ImageView BtnShare, btUninstallerActi, btPowerBoostActi;
    private long mLastClickTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_easymode_c, container, false);


        BtnShare = (ImageView) view.findViewById(R.id.btn_share_em);
        btUninstallerActi = (ImageView) view.findViewById(R.id.btn_uninstaller_em);
        btPowerBoostActi = (ImageView) view.findViewById(R.id.btn_powerb_em);


        BtnShare.setOnClickListener(this);
        btUninstallerActi.setOnClickListener(this);
        btPowerBoostActi.setOnClickListener(this);

        return view;
    }


    @Override
    public void onClick(View v) {
        // ignore clicks within one second of the last one
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        // Fetched only after the throttle passes, and used only by the boost case. The other
        // helpers get their own context or none.
        Context context = getActivity();
        switch (v.getId()) {
            // Opens the same boost screen as the first easy-mode page's boost button.
            case R.id.btn_powerb_em:
                Intent MemoryBoosterIntent = new Intent(context, RBActivity.class);
                startActivity(MemoryBoosterIntent);
                break;
            case R.id.btn_uninstaller_em:
                openUninstallActi();

                break;
            case R.id.btn_share_em:
                openShareActi();
                break;

        }
    }


    private void openShareActi() {
        // An implicit send intent with text/plain lets any app that accepts plain text receive the
        // link. Wrapping it in a chooser shows the app picker on every share instead of reusing a
        // default.
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.example.sharedapp");
        startActivity(Intent.createChooser(i, "Share with"));


    }


    /**
     * Starts ApMActivity from the host activity, with no extras passed.
     */
    private void openUninstallActi() {
        Context context = getActivity();
        Intent uninstall = new Intent(context, ApMActivity.class);
        startActivity(uninstall);

    }


}
