/*
 * Converts sp to pixels using the display density and the user's font scale; the int cast drops
 * any fraction.
 */
package com.jallatec.newhdconcrete.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * 尺寸换算
 */
public class DisplayUtil {

    public static int sp2px(Context context, float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics());
    }
}
