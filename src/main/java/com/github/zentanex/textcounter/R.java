package com.github.zentanex.textcounter;

public final class R {
    public static final class attr {
        public static final int prefix=0x7f0100fd;
        public static final int suffix=0x7f0100fe;
        public static final int timeInterval=0x7f0100ff;
        public static final int incrementValue=0x7f010100;
        public static final int startValue=0x7f010101;
        public static final int endValue=0x7f010102;
        public static final int formatText=0x7f010103;
        public static final int autoStart=0x7f010104;
        public static final int type=0x7f010105;
    }
    public static final class id {
        public static final int both=0x7f10003f;
        public static final int decimal=0x7f100040;
        public static final int integer=0x7f100041;
    }
    public static final class styleable {
        /** Attributes that can be used with a CounterView. */
        public static final int[] CounterView = {
                0x0101014f, 0x7f0100fd, 0x7f0100fe, 0x7f0100ff,
                0x7f010100, 0x7f010101, 0x7f010102, 0x7f010103,
                0x7f010104, 0x7f010105
        };
        /**
         * Offset of the {@link android.R.attr#text} attribute's value
         * in the {@link #CounterView} array.
         */
        public static final int CounterView_android_text = 0;
        public static final int CounterView_autoStart = 8;
        public static final int CounterView_endValue = 6;
        public static final int CounterView_formatText = 7;
        public static final int CounterView_incrementValue = 4;
        public static final int CounterView_prefix = 1;
        public static final int CounterView_startValue = 5;
        public static final int CounterView_suffix = 2;
        public static final int CounterView_timeInterval = 3;
        public static final int CounterView_type = 9;
    }
}
