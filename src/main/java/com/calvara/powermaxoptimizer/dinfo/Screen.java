package com.calvara.powermaxoptimizer.dinfo;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.calvara.powermaxoptimizer.R;

/**
 * Device and display facts for DInfoActivity and WallpaperAdviserActivity. Values are read on
 * each call, so they follow rotation.
 */
public class Screen {
    /**
     * Must be an activity with a window. The width, height and diagonal methods read its window
     * manager.
     */
    private Activity mActivity;

    public Screen(Activity activity) {
        mActivity = activity;
    }

    public String deviceModel() {
        return Build.MODEL;
    }

    public String androidVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Diagonal in inches from the real pixel size and the physical densities, one decimal.
     */
    public double diagonalSizeInches() {
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics (whole display, with system bars) exists from API 17 on
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            mActivity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        } else {
            mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        }
        // Pixels divided by dots per inch give the side length in inches.
        double x = dm.widthPixels / dm.xdpi;
        double y = dm.heightPixels / dm.ydpi;
        // Example: 1080 × 1920 px at 400 dpi is 2.7 by 4.8 in. The diagonal is 5.507, which shows
        // as 5.5.
        return Math.round(Math.sqrt(x * x + y * y) * 10) / 10.0;
    }

    /**
     * The orientation the display has at rotation 0: the current orientation when the rotation
     * is 0 or 180 degrees, the other one when it is 90 or 270.
     */
    public String defaultOrientationText(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int rotation = display.getRotation();
        int orientation = context.getResources().getConfiguration().orientation;
        boolean turned = rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270;
        // Example: landscape at 90 degrees means the display is portrait at rotation 0.
        if ((orientation == Configuration.ORIENTATION_LANDSCAPE) != turned) {
            return context.getString(R.string.orientation_landscape);
        }
        return context.getString(R.string.orientation_portrait);
    }

    public String touchScreenText(Context context) {
        switch (context.getResources().getConfiguration().touchscreen) {
            case Configuration.TOUCHSCREEN_FINGER:
                return context.getString(R.string.touchscreen_finger);
            case Configuration.TOUCHSCREEN_STYLUS:
                return context.getString(R.string.touchscreen_stylus);
            case Configuration.TOUCHSCREEN_NOTOUCH:
                return context.getString(R.string.touchscreen_notouch);
            default:
                // Any other value shows as undefined.
                return context.getString(R.string.touchscreen_undefined);
        }
    }

    public int widthPx() {
        DisplayMetrics dm = new DisplayMetrics();
        // getMetrics may leave out system bars, unlike realWidthPxText and realHeightPxText.
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public int heightPx() {
        DisplayMetrics dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * Real size of the whole display, system bars included (API 17+; the caller uses it on 19+).
     */
    public String realWidthPxText(Context context) {
        Point size = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealSize(size);
        return Integer.toString(size.x);
    }

    public String realHeightPxText(Context context) {
        Point size = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealSize(size);
        return Integer.toString(size.y);
    }
}
