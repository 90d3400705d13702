package com.selralix.pirates2;

import com.selralix.pirates2.mg.R;

/**
 * The styleable attribute arrays that the custom layouts read, under the names they use.
 */
public final class StyleResources {

    private StyleResources() {
    }

    public static final class Styleables {
        /** startAngle, sweepAngle, border, colour, margin (indices 0-4). */
        public static final int[] CircleLayout = R.styleable.CircleLayout;

        private Styleables() {
        }
    }
}
