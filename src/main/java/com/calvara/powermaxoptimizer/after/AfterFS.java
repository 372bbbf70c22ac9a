/*
 * Shows a fixed layout whose only behavior is a back action: both the on-screen button and the
 * back key call goBack(), which restarts MainActivity with CLEAR_TOP and NEW_TASK and finishes
 * this screen.
 */
package com.calvara.powermaxoptimizer.after;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.calvara.powermaxoptimizer.MainActivity;
import com.calvara.powermaxoptimizer.R;

public class AfterFS extends AppCompatActivity {

    LinearLayout BtnBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_fs);

        BtnBack= (LinearLayout) findViewById(R.id.btn_back_afterfs);
        BtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                goBack();
                break;
        }
        // goBack() has already finished this screen, but the key is still passed on to super, so
        // the default back handling runs as well.
        return super.onKeyDown(keyCode, event);
    }

    private void goBack() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
