/*
 * Shows Android toasts, either with the caller's Context or, in the one-argument forms, with the
 * context held in CustomApplication.mContext. The short and long variants differ only in duration.
 * showShortTop places a short toast at the top of the screen, 100 pixels down.
 */
package com.jallatec.newhdconcrete.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.jallatec.newhdconcrete.common.CustomApplication;

public class Toa {

    private Toa() {
    }

    /**
     * Short toast.
     *
     * @param message the message
     */
    public static void showShort(String message) {
        // Uses the shared application-level context, so it can be called without an Activity at
        // hand.
        showShort(CustomApplication.mContext, message);
    }

    public static void showShort(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Long toast.
     *
     * @param message the message
     */
    public static void showLong(String message) {
        showLong(CustomApplication.mContext, message);
    }

    public static void showLong(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void showShortTop(Context context, String message) {
        Toast toast=Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP,0,100);
        toast.show();
    }
}
