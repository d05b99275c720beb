/*
 * Process-wide holder for one OrmDBHelper. getInstance returns null until init runs, and calling
 * init again replaces the instance with a new helper.
 */
package com.jallatec.newhdconcrete.db;

import android.content.Context;

/**
 * 数据库入口，CustomApplication启动时init，DownLoadVideoController通过getDB()取ORMLite helper
 */
public class DBController {
    private static DBController instance;
    private final OrmDBHelper mDBHelper;

    private DBController(Context context) {
        mDBHelper = new OrmDBHelper(context);
    }

    public static synchronized void init(Context context) {
        // The application context is passed so the helper does not hold on to an activity.
        instance = new DBController(context.getApplicationContext());
    }

    public static DBController getInstance() {
        return instance;
    }

    public OrmDBHelper getDB() {
        return mDBHelper;
    }
}
