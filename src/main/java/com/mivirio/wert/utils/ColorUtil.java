package com.mivirio.wert.utils;

import android.graphics.Color;

/**
 * Colour helpers for the company's colours.
 */
public class ColorUtil {

    /** The colour with its red, green and blue scaled down by fraction (0.5 halves them). */
    public static int darken(int color, double fraction) {
        int red = (int) Math.max(0, Color.red(color) - Color.red(color) * fraction);
        int green = (int) Math.max(0, Color.green(color) - Color.green(color) * fraction);
        int blue = (int) Math.max(0, Color.blue(color) - Color.blue(color) * fraction);
        return Color.argb(Color.alpha(color), red, green, blue);
    }
}
