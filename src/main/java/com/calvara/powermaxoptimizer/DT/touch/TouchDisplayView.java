/*
 * onTouchEvent keeps mTouches in step with the gesture. A finger going down adds its position,
 * moves update the entries that exist, a finger going up removes its own entry, and a cancel
 * clears them all. Each event then calls invalidate, and onDraw paints one filled circle of radius
 * mRadius at every stored point.
 */
package com.calvara.powermaxoptimizer.DT.touch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import com.calvara.powermaxoptimizer.R;

/**
 * Touch test view: draws a circle under each finger while it touches the screen. Pointers are kept
 * by pointer id, so several fingers are followed at once; a lifted pointer is forgotten.
 */
public class TouchDisplayView extends View {
    /**
     * Keyed by pointer id rather than index, because indexes shift when another finger lifts while
     * ids stay fixed.
     */
    private SparseArray<PointF> mTouches = new SparseArray<>();
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mRadius;

    public TouchDisplayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(context.getResources().getColor(R.color.blue_color));
        // 40 dp converted to pixels; on a screen with density 2.0 the radius is 80 px.
        mRadius = 40 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The action index names the pointer that went down or up; it is only used in those
        // branches.
        int index = event.getActionIndex();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                mTouches.put(event.getPointerId(index), new PointF(event.getX(index), event.getY(index)));
                break;
            case MotionEvent.ACTION_MOVE:
                // A move event carries every active pointer; ids with no entry are skipped.
                for (int i = 0; i < event.getPointerCount(); i++) {
                    PointF p = mTouches.get(event.getPointerId(i));
                    if (p != null) {
                        p.set(event.getX(i), event.getY(i));
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                mTouches.remove(event.getPointerId(index));
                break;
            case MotionEvent.ACTION_CANCEL:
                mTouches.clear();
                break;
        }
        invalidate();
        // Returning true keeps the view receiving the rest of the gesture after ACTION_DOWN.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < mTouches.size(); i++) {
            PointF p = mTouches.valueAt(i);
            canvas.drawCircle(p.x, p.y, mRadius, mPaint);
        }
    }
}
