/*
 * Error-level logging helper. Both overloads end in the two-argument form, which checks the flag
 * on every call.
 */
package com.jallatec.newhdconcrete.common;

import android.util.Log;

/**
 * 日志，由Urls.LOG_ENABLE控制是否输出，默认TAG为Urls.TAG
 */
public class Logger {

    public static void e(String msg) {
        e(Urls.TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (Urls.LOG_ENABLE) {
            Log.e(tag, msg);
        }
    }
}
