/*
 * Android input filter that lets an edit through only when the whole resulting text parses as an
 * int between the two bounds given at construction, which may be passed in either order.
 */
package com.mivirio.wert.utils;

import android.text.InputFilter;
import android.text.Spanned;

public class MinMaxFilter implements InputFilter {

    private int mIntMin, mIntMax;

    public MinMaxFilter(int minValue, int maxValue) {
        this.mIntMin = minValue;
        this.mIntMax = maxValue;
    }

    public MinMaxFilter(String minValue, String maxValue) {
        // Non-numeric bounds throw NumberFormatException here, since only filter catches it.
        this.mIntMin = Integer.parseInt(minValue);
        this.mIntMax = Integer.parseInt(maxValue);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
            // Checks the text that would result from the edit, e.g. "1" then "5" checks
            // 15. Null accepts; "" rejects, including any non-numeric text.
            String result = dest.subSequence(0, dstart).toString()
                    + source.subSequence(start, end).toString()
                    + dest.subSequence(dend, dest.length()).toString();
            int input = Integer.parseInt(result);
            if (isInRange(mIntMin, mIntMax, input))
                return null;
        } catch (NumberFormatException nfe) {
        }
        // Returning an empty string drops the typed characters, so the field keeps its previous
        // text.
        return "";
    }

    private boolean isInRange(int a, int b, int c) {
        // With min 10 and max 1, input 5 passes the second branch; equal bounds accept just that
        // value.
        return b > a ? c >= a && c <= b : c >= b && c <= a;
    }

}
