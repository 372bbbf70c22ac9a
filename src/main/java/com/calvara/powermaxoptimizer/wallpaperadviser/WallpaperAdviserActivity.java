/*
 * Shows the device screen resolution as width, "x" and height, and opens a web search for
 * wallpapers of that size when the button is tapped. onCreate builds the Screen helper and
 * registers the activity as the button's click listener. onResume rewrites the label every time
 * the activity returns to the foreground. Both the label and the query use widthPx/heightPx on API
 * 18 and below, and realWidthPxText/realHeightPxText on newer releases. The action bar's up arrow
 * behaves like Back.
 */
package com.calvara.powermaxoptimizer.wallpaperadviser;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calvara.powermaxoptimizer.R;
import com.calvara.powermaxoptimizer.dinfo.Screen;

public class WallpaperAdviserActivity extends AppCompatActivity implements View.OnClickListener {

    Button btnGetResult;

    Screen mScreen;
    /**
     * Time of the last accepted tap in elapsedRealtime milliseconds. Zero lets the first tap
     * through, since elapsedRealtime counts up from boot.
     */
    private long mLastClickTime = 0;
    private String x = "x";
    private String wall = " Wallpapers";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //for back button in ActionBar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_wallpaper_adviser);
        // One Screen is built per activity instance and reused by both the label and the search
        // query.
        mScreen = new Screen(this);

        btnGetResult = (Button) findViewById(R.id.btn_get_search_wa);
        btnGetResult.setOnClickListener(this);


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called on every resume, not only on creation, so the label is rebuilt each time the
        // activity comes back into view.
        showScreenMetrics();
    }

    public void showScreenMetrics() {
        // for lower than 4.4 (api 18 and below)
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            ((TextView) findViewById(R.id.txt_screen_width_wa)).setText(
                    Integer.toString(mScreen.widthPx())
                            + x
                            + Integer.toString(mScreen.heightPx()));

        } else {
            ((TextView) findViewById(R.id.txt_screen_width_wa)).setText(
                    (mScreen.realWidthPxText(this)
                            + x
                            + mScreen.realHeightPxText(this)));

        }
    }

    @Override
    public void onClick(View v) {
        // preventing double click
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            // Example: taps at 5000 ms and 5600 ms are 600 ms apart, which is under 1000, so the
            // second tap returns here. mLastClickTime stays at 5000, so the one-second window
            // counts from the last accepted tap.
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        switch (v.getId()) {
            case R.id.btn_get_search_wa:

                // for lower than 4.4 (api 18 and below)
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {

                    // For a width of 1080 and a height of 1920 this gives "1080x1920 Wallpapers",
                    // which is appended directly to the search URL.
                    String query = (Integer.toString(mScreen.widthPx())
                                    + x
                                    + Integer.toString(mScreen.heightPx())
                                    + wall);
                    Uri uri = Uri.parse("https://www.google.com/search?q=" + query);
                    // An ACTION_VIEW intent with an https Uri lets the system choose an app,
                    // typically a browser, to open the results page.
                    Intent gSearchIntent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(gSearchIntent);
                    break;
                    // for api 19 ++
                } else {
                    // Same query shape, but built from Screen's real-size text methods, which need
                    // the activity passed in.
                    String query = (mScreen.realWidthPxText(this)
                            +
                            x
                            +
                            mScreen.realHeightPxText(this)
                            +
                            wall);
                    Uri uri = Uri.parse("https://www.google.com/search?q=" + query);
                    Intent gSearchIntent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(gSearchIntent);
                    break;
                }

        }
    }

    //for back button in ActionBar
    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation is routed to the Back behaviour, and returning true tells the framework
        // the event was handled.
        super.onBackPressed();
        return true;
    }

}
