/*
 * Shows a result screen whose two texts are filled only when the launching intent carries the
 * "BStoAfterCC" string extra. The back button and the back key both go through goBack(). The same
 * extra also decides where they lead: with it, goBack() opens BSResult and finishes this screen;
 * without it, goBack() does nothing.
 */
package com.calvara.powermaxoptimizer.after;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvara.powermaxoptimizer.BS.BSResult;
import com.calvara.powermaxoptimizer.R;

public class AfterBS extends AppCompatActivity  {

    TextView TxMore,junk;
    LinearLayout BtnBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_bs);

        TxMore = (TextView) findViewById(R.id.tx_more_afterbs);
        junk = (TextView) findViewById(R.id.tx_junk_afterbs);

        setTextsForCaller();

        BtnBack= (LinearLayout) findViewById(R.id.btn_back_afterbs);
        BtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
    }

    /**
     * Only the presence of the extra is checked, not its value. When it is absent, the texts
     * defined in the layout stay as they are.
     */
    private void setTextsForCaller()
    {
        String actBStoAfter = getIntent().getStringExtra("BStoAfterCC");
        if (actBStoAfter != null)
        {
            junk.setText(getString(R.string.successfully_done));
            TxMore.setText(getString(R.string.battery_more_improvements));
            return;
        }
    }

    /**
     * Back runs goBack() first and then still passes the key to super, so the default back
     * handling also runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                goBack();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }


    private void goBack() {
        String actBStoAfter = getIntent().getStringExtra("BStoAfterCC");
        if (actBStoAfter != null)
        {
            // CLEAR_TOP clears any screens above an existing BSResult instance in the task, and
            // finish() then removes this screen from the stack.
            Intent intent = new Intent(this, BSResult.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return;
        }
    }
}
