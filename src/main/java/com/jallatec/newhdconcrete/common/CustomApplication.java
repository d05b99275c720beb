/*
 * Application subclass that, on start, stores the global contexts, registers AppStatusTracker for
 * all activity callbacks and initializes DBController. clearAccountMsg removes the saved login
 * keys through PrefsUtil.
 */
package com.jallatec.newhdconcrete.common;

import android.app.Application;
import android.content.Context;

import com.jallatec.newhdconcrete.db.DBController;
import com.jallatec.newhdconcrete.utils.PrefsUtil;

/**
 * 应用入口：全局Context、Activity生命周期跟踪、数据库
 */
public class CustomApplication extends Application {
    public static Context gContext;
    /**
     * Holds the same application object as gContext, but taken from this rather than from
     * getApplicationContext.
     */
    public static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        gContext = getApplicationContext();
        mContext = this;
        registerActivityLifecycleCallbacks(AppStatusTracker.getInstance());
        DBController.init(this);
    }

    /**
     * 清空登录保存的账号信息（保留记住的登录账号key_account_login）
     */
    public static void clearAccountMsg() {
        // Uses gContext, so this works only after onCreate has run.
        PrefsUtil prefs = PrefsUtil.getInstance(gContext);
        prefs.remove("key_token");
        prefs.remove("key_operId");
        prefs.remove("key_account_type");
        prefs.remove("key_account_id");
        prefs.remove("appUserSubscribe");
        prefs.remove("appGroupSubscribe");
    }
}
