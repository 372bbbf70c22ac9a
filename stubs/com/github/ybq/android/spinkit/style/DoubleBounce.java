/*
 * Stand-in for SpinKit's DoubleBounce (com.github.ybq.android.spinkit.style), which no registry
 * reachable from this build serves. The app only hands it to ProgressBar.setIndeterminateDrawable,
 * so it is a circle in one solid colour, without SpinKit's animation.
 */
package com.github.ybq.android.spinkit.style;

import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

public class DoubleBounce extends ShapeDrawable {

    public DoubleBounce() {
        super(new OvalShape());
        getPaint().setColor(Color.GRAY);
    }
}
