package com.garrilin.streannott.util;

import android.graphics.Color;

public class TextUtils {

    /**
     * Black on a light colour, white on a dark one.
     */
    public static int getContrastColor(int color) {
        // Weighted brightness in 0..1. Pure yellow gives (0.299 + 0.587) * 255 / 255 = 0.886, so
        // it gets black text.
        double luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        return luminance > 0.5 ? Color.BLACK : Color.WHITE;
    }
}
