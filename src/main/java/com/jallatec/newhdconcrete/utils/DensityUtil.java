/*
 * Reads the screen size in pixels and converts dp to pixels, using the context's display metrics.
 */
package com.jallatec.newhdconcrete.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * 屏幕尺寸和dp换算
 */
public class DensityUtil {

    public static float getWidthInPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static float getHeightInPx(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dip2px(Context context, float dp) {
        // The cast truncates: 10dp at density 1.5 gives 15px, but 1dp at density 1.5 gives 1px,
        // not 2.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
