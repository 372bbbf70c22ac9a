/*
 * Shows a result screen that reports free RAM and offers shortcuts to other tools. onCreate binds
 * six click targets to one listener, fills the RAM text, and on KitKat or later stores the
 * application context in ContextUtil's static field. The listener ignores clicks within a second
 * of the last accepted one. Each shortcut then starts its target with NEW_TASK and CLEAR_TOP and
 * finishes this screen. The clean shortcut opens CCActivity below KitKat and JunkCleanActivity
 * otherwise, and the finish button just closes the screen.
 */
package com.calvara.powermaxoptimizer.after;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvara.powermaxoptimizer.BS.BsOptActi;
import com.calvara.powermaxoptimizer.CC.CCActivity;
import com.calvara.powermaxoptimizer.CD.CDMain;
import com.calvara.powermaxoptimizer.MainActivity;
import com.calvara.powermaxoptimizer.R;
import com.calvara.powermaxoptimizer.RB.RBActivity;
import com.calvara.powermaxoptimizer.ui.JunkCleanActivity;
import com.calvara.powermaxoptimizer.util.ContextUtil;

import java.text.DecimalFormat;

public class RBWidAfter extends AppCompatActivity implements View.OnClickListener {
    LinearLayout btnfinish, btnhome;
    ImageView btnpower, btncc, btnbs, btncd;
    TextView txFree;
    /**
     * Elapsed-realtime milliseconds of the last accepted click, used by the one-second debounce in
     * onClick.
     */
    private long mLastClickTime = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rb_widg_after);

        //findviewbyid
        btnfinish = (LinearLayout) findViewById(R.id.btn_finish_rbwidg);
        btnpower = (ImageView) findViewById(R.id.btn_power_rbwidg);
        btncc = (ImageView) findViewById(R.id.btn_cc_rbwidg);
        btnbs = (ImageView) findViewById(R.id.btn_bs_rbwidg);
        btncd = (ImageView) findViewById(R.id.btn_cd_rbwidg);
        btnhome = (LinearLayout) findViewById(R.id.btn_home_rbwidg);
        //onclick listener
        btnfinish.setOnClickListener(this);
        btnpower.setOnClickListener(this);
        btncc.setOnClickListener(this);
        btnbs.setOnClickListener(this);
        btncd.setOnClickListener(this);
        btnhome.setOnClickListener(this);
        //findviewbyid
        txFree = (TextView) findViewById(R.id.tx_ram_rbwidg);
        // Runs after txFree is bound, so the text can be filled on the first layout.
        showFreeRam();

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            // Stores the application context rather than the activity, so the static reference
            // does not hold onto this screen after it finishes.
            ContextUtil.sApplicationContext = getApplicationContext();
        }
    }
    @Override
    public void onClick(View v) {
        // The same one-second debounce as the other screens: a click 600 ms after an accepted one
        // is dropped, and the time is only updated for accepted clicks.
        if(SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        switch (v.getId()){
            case R.id.btn_power_rbwidg :
                Intent p = new Intent(this, RBActivity.class);
                p.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.startActivity(p);
                this.finish();
                break;

            case R.id.btn_cc_rbwidg :
                openCleanActi();
                break;

            case R.id.btn_bs_rbwidg :
                Intent b = new Intent(this, BsOptActi.class);
                b.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.startActivity(b);
                this.finish();
                break;

            case R.id.btn_cd_rbwidg :
                Intent c = new Intent(this, CDMain.class);
                c.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.startActivity(c);
                this.finish();
                break;

            case R.id.btn_home_rbwidg :
                Intent h = new Intent(this, MainActivity.class);
                h.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.startActivity(h);
                this.finish();
                break;

            // Closes only this screen and starts nothing else.
            case R.id.btn_finish_rbwidg :
                finish();
                break;
        }
    }

    private void openCleanActi(){
        // Chooses the clean screen by API level; both branches use the same flags and finish this
        // activity.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
            Intent cc = new Intent(this, CCActivity.class);
            cc.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(cc);
            finish();
        }
        else {
            Intent cc = new Intent(this, JunkCleanActivity.class);
            cc.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(cc);
            finish();
        }
    }
    //memory ram info
    ///set ram
    private void showFreeRam(){
        ActivityManager an = (ActivityManager) getBaseContext().getSystemService(ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mem = new ActivityManager.MemoryInfo();
        an.getMemoryInfo(mem);
        // availMem is a long in bytes and the division is integer, so the fraction is lost before
        // widening to double; for example 2,117,152,000 bytes gives 2000.0.
        double free = (mem.availMem / 1058576);
        // The string resource is appended after the two-decimal pattern, so it is printed as
        // suffix text after the number.
        DecimalFormat decimalformat = new DecimalFormat( "0.00" + getString(R.string.tx_ram_free_now) );
        // Guards against showFreeRam running before txFree is bound.
        if( txFree != null){
            // Continuing the example, 2000 / 950 = 2.105..., which is shown as "2.11" followed by
            // the suffix.
            txFree.setText(decimalformat.format(free / 950));
        }
    }
}
