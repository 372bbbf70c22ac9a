/*
 * Stand-in for SpinKit's Wave (com.github.ybq.android.spinkit.style), which no registry
 * reachable from this build serves. The app only hands it to ProgressBar.setIndeterminateDrawable,
 * so it is a bar in one solid colour, without SpinKit's animation.
 */
package com.github.ybq.android.spinkit.style;

import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;

public class Wave extends ShapeDrawable {

    public Wave() {
        super(new RectShape());
        getPaint().setColor(Color.GRAY);
    }
}
