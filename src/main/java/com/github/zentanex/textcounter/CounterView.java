/*
 * Reads its settings from XML attributes with defaults and, unless autoStart is false, starts
 * counting during construction. start resets currentValue and posts the view itself as a Runnable;
 * each run draws the value and, unless it has reached endValue, steps toward it and reposts after
 * timeInterval milliseconds. setStartValue takes effect only at the next start, since currentValue
 * is copied from it there; the end value and increment are read again on every step. TypeFormatter
 * builds the shown text from the type, the grouping flag, the prefix and the suffix.
 */
package com.github.zentanex.textcounter;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.DecimalFormat;

/**
 * A TextView that counts from a start value to an end value, one increment every time interval,
 * showing prefix + value + suffix. The value is written per its CounterType: NUMBER whole, DECIMAL
 * with two places, BOTH whole when it has no fraction and with two places otherwise.
 */
public class CounterView extends TextView implements Runnable {

    private String prefix;
    private String suffix;
    /**
     * Milliseconds between steps, 5 by default.
     */
    private long timeInterval;
    /**
     * Only its magnitude is used; the direction comes from comparing start and end.
     */
    private float increment;
    private float startValue;
    private float endValue;
    /**
     * The value drawn by the latest run.
     */
    private float currentValue;
    private CounterType type;
    private Formatter formatter;

    public CounterView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CounterView);
        prefix = a.getString(R.styleable.CounterView_prefix);
        suffix = a.getString(R.styleable.CounterView_suffix);
        timeInterval = a.getInt(R.styleable.CounterView_timeInterval, 5);
        increment = a.getFloat(R.styleable.CounterView_incrementValue, 1);
        startValue = a.getFloat(R.styleable.CounterView_startValue, 0);
        endValue = a.getFloat(R.styleable.CounterView_endValue, 0);
        // formatText adds grouping separators (1,234) to the value.
        boolean formatText = a.getBoolean(R.styleable.CounterView_formatText, false);
        boolean autoStart = a.getBoolean(R.styleable.CounterView_autoStart, true);
        // The attribute is an index into CounterType.values(), 0 by default.
        type = CounterType.values()[a.getInt(R.styleable.CounterView_type, 0)];
        a.recycle();

        if (prefix == null) {
            prefix = "";
        }
        if (suffix == null) {
            suffix = "";
        }
        // The type and grouping are fixed here; no setter changes them later.
        formatter = new TypeFormatter(type, formatText);

        if (autoStart) {
            start();
        }
    }

    public void setStartValue(float startValue) {
        this.startValue = startValue;
    }

    public void setEndValue(float endValue) {
        this.endValue = endValue;
    }

    public void setIncrement(float increment) {
        this.increment = increment;
    }

    /**
     * Counts again from the start value; a count already running stops.
     */
    public void start() {
        // Removing pending posts first keeps two step chains from advancing the same value at
        // once.
        removeCallbacks(this);
        currentValue = startValue;
        post(this);
    }

    @Override
    public void run() {
        setText(formatter.format(prefix, suffix, currentValue));
        // Equal start and end count as upward, so the run draws once and stops.
        boolean up = startValue <= endValue;
        // Stops after drawing the end value, or at once when the value is already past it.
        if (up ? currentValue >= endValue : currentValue <= endValue) {
            return;
        }
        // Clamped so the last step lands exactly on endValue. Example: start 0, end 1.5, step
        // 0.075 gives 0, 0.075, 0.15 and so on, ending on 1.5 even if float sums drift.
        currentValue = up ? Math.min(currentValue + Math.abs(increment), endValue)
                : Math.max(currentValue - Math.abs(increment), endValue);
        postDelayed(this, timeInterval);
    }

    private static class TypeFormatter implements Formatter {
        private final CounterType type;
        private final DecimalFormat whole;
        private final DecimalFormat decimal;

        TypeFormatter(CounterType type, boolean formatText) {
            this.type = type;
            whole = new DecimalFormat(formatText ? "#,##0" : "0");
            decimal = new DecimalFormat(formatText ? "#,##0.00" : "0.00");
        }

        @Override
        public String format(String prefix, String suffix, float value) {
            String text;
            if (type == CounterType.NUMBER) {
                // The cast truncates toward zero: 1.99 shows as 1.
                text = whole.format((long) value);
            } else if (type == CounterType.DECIMAL) {
                text = decimal.format(value);
            } else {
                // Example: 3.0 shows as 3 and 1.5 as 1.50.
                text = value == (long) value ? whole.format((long) value) : decimal.format(value);
            }
            return prefix + text + suffix;
        }
    }
}
