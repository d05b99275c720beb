/*
 * Wraps one private SharedPreferences file, named by SHARE_DATA_FILE_NAME, behind a single lazily
 * created instance. getInstance builds it on the first call with the Context passed then and
 * returns that same object afterwards, ignoring later contexts. Each save or remove opens a fresh
 * editor and commits it synchronously, so the write finishes before the call returns. The getters
 * read directly with a default for absent keys.
 */
package com.jallatec.newhdconcrete.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtil {
    private static PrefsUtil instance;
    private SharedPreferences mSharedPreferences;
    public static final String SHARE_DATA_FILE_NAME = "hdkjtx";

    private PrefsUtil(Context context) {
        this.mSharedPreferences = context.getSharedPreferences(SHARE_DATA_FILE_NAME,
                Context.MODE_PRIVATE);
    }

    public static synchronized PrefsUtil getInstance(Context context) {
        if (instance == null) {
            instance = new PrefsUtil(context);
        }
        return instance;
    }

    public void saveString(String key, String value) {
        getEditor().putString(key, value).commit();
    }

    public void saveInt(String key, int value) {
        getEditor().putInt(key, value).commit();
    }

    public void saveBoolean(String key, boolean value) {
        getEditor().putBoolean(key, value).commit();
    }

    @SuppressWarnings("unused")
    public String getString(String key, String... defValue) {
        // With no default given, the varargs array is empty and the default becomes "". An
        // explicit null array makes it null.
        String tempDefValue = null;
        if (defValue == null) {
            tempDefValue = null;
        } else if (defValue != null && defValue.length > 0) {
            tempDefValue = defValue[0];
        } else {
            tempDefValue = "";
        }
        return mSharedPreferences.getString(key, tempDefValue);
    }

    @SuppressWarnings("unused")
    public int getInt(String key) {
        return mSharedPreferences.getInt(key, 0);
    }

    @SuppressWarnings("unused")
    public boolean getBoolean(String key, boolean... defValue) {
        boolean tempDefValue = false;
        if (defValue != null && defValue.length > 0) {
            tempDefValue = defValue[0];
        }
        return mSharedPreferences.getBoolean(key, tempDefValue);
    }

    @SuppressWarnings("unused")
    public void remove(String key) {
        // Absent keys skip opening and committing an editor.
        if (mSharedPreferences.contains(key)) {
            getEditor().remove(key).commit();
        }
    }

    private SharedPreferences.Editor getEditor() {
        return mSharedPreferences.edit();
    }
}
