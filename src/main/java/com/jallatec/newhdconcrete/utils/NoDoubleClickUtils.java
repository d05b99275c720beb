/*
 * Treats a click as a double click when it comes within 500 ms of the previous call for the same
 * view, keeping the last time as a view tag keyed by the view's id.
 */
package com.jallatec.newhdconcrete.utils;

import android.view.View;

import java.util.Calendar;

public class NoDoubleClickUtils {
    //在KEY存在情况下，两次点击小于时间设置，返回TRUE
    public static boolean isDoubleClick(View v) {
        long lastTime = 0;
        Object localObject = v.getTag(v.getId());
        boolean bDoubleClick = false;
        if (localObject != null)
            lastTime = ((Long) localObject).longValue();
        long currentTime = Calendar.getInstance().getTimeInMillis();
        v.setTag(v.getId(), Long.valueOf(currentTime));
        // The first call finds no tag and compares against 0, so it returns false; the time is
        // saved on every call, even a rejected one.
        if (currentTime - lastTime < NO_DOUBLE_CLICK_TIME)
            bDoubleClick = true;
        return bDoubleClick;
    }

    static int NO_DOUBLE_CLICK_TIME = 500;
}
