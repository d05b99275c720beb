/*
 * Opens the app's local SQLite database through ORMLite and manages its one table of
 * downloaded-video records. Creation builds that table; any version change drops and rebuilds it,
 * so stored rows do not survive an upgrade.
 */
package com.jallatec.newhdconcrete.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.jallatec.newhdconcrete.entity.DownLoadVideoInfo;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class OrmDBHelper extends OrmLiteSqliteOpenHelper {
    public static final String DB_NAME = "intelligent_logistics_x";

    private static final int START_VERSION = 1;
    /**
     * Raising this triggers onUpgrade on existing installs, which wipes the downloaded-video
     * table.
     */
    private static final int CURRENT_VERSION = 4;


    public OrmDBHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int databaseVersion) {
        super(context, DB_NAME, factory, CURRENT_VERSION);
    }

    public OrmDBHelper(Context context) {
        super(context, DB_NAME, null, CURRENT_VERSION);
    }



    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try {
            // A SQLException is only printed, so a failed create leaves the database without the
            // table.
            TableUtils.createTable(connectionSource, DownLoadVideoInfo.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int i, int i1) {
        try {
            // ignoreErrors is true, so a missing table does not throw; the old and new versions
            // are not checked, so any change, such as 3 to 4, drops all rows.
            TableUtils.dropTable(connectionSource, DownLoadVideoInfo.class, true);

        } catch (SQLException e) {
            e.printStackTrace();
        }
        // 删除旧表后按新结构重建
        onCreate(sqLiteDatabase, connectionSource);
    }


}
