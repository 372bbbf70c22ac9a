/*
 * Stand-in for Snowfall's SnowfallView (com.jetradarmobile.snowfall), which no registry reachable
 * from this build serves. A plain View for the layout; it draws no snowflakes.
 */
package com.jetradarmobile.snowfall;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class SnowfallView extends View {

    public SnowfallView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
