/*
 * Static helpers that read and write downloaded-video records through an ORMLite DAO keyed by a
 * String id. Each call fetches the DAO from the DBController singleton, so the database must be
 * reachable there before any helper runs. Most queries filter by account. A SQLException never
 * escapes: writes only print it, queryAll and queryAllBy then return an empty list, and the other
 * queries return null.
 */
package com.jallatec.newhdconcrete.db.controller;

import android.text.TextUtils;

import com.jallatec.newhdconcrete.db.DBController;
import com.jallatec.newhdconcrete.entity.DownLoadVideoInfo;
import com.jallatec.newhdconcrete.utils.DateUtils;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DownLoadVideoController {
    /**
     * Throws instead of catching, so each helper below handles the SQLException itself.
     */
    public static Dao<DownLoadVideoInfo, String> getDao() throws SQLException {
        return DBController.getInstance().getDB().getDao(DownLoadVideoInfo.class);
    }


    /**
     * 添加或修改
     *
     * @param item DownLoadVideoInfo对象
     */
    public static void addOrUpdate(DownLoadVideoInfo item) {
        try {
            // createOrUpdate inserts when no row has the item's id and updates that row otherwise.
            getDao().createOrUpdate(item);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static void addOrUpdate(List<DownLoadVideoInfo> list) {
        try {
            // No transaction: if one save throws, the loop stops, rows saved earlier stay and
            // later ones are skipped; null or empty input does nothing.
            if (list != null && list.size() > 0) {
                for (DownLoadVideoInfo downLoadVideoInfo : list) {
                    getDao().createOrUpdate(downLoadVideoInfo);
                }

            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 清空表
     */
    public static void clearTable() {
        try {
            // Removes the rows of every account, unlike the account-filtered queries.
            TableUtils.clearTable(DBController.getInstance().getDB().getConnectionSource(), DownLoadVideoInfo.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除
     *
     * @param item DownLoadVideoInfo对象
     */
    public static void delete(DownLoadVideoInfo item) {
        try {
            // Deletes the row matching the item's id.
            getDao().delete(item);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过id查询下载视频记录
     *
     * @param id 记录id
     */
    public static DownLoadVideoInfo queryById(String id) {
        DownLoadVideoInfo DownLoadVideoInfo = null;
        try {
            // queryForId returns null when no row has that id, so null means either absent or a
            // failed query.
            DownLoadVideoInfo = getDao().queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return DownLoadVideoInfo;
    }

    /**
     * 查询所有下载视频记录
     *
     * @return DownLoadVideoInfo列表
     */
    public static List<DownLoadVideoInfo> queryAll() {
        List<DownLoadVideoInfo> list = new ArrayList<>();
        try {
            // On failure the empty list created above is returned, so callers never get null here.
            list = getDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 按账号查询下载视频记录，按_id倒序
     *
     * @return DownLoadVideoInfo列表
     */
    public static List<DownLoadVideoInfo> queryAllBy(String account) {
        List<DownLoadVideoInfo> list = new ArrayList<>();
        try {
            // Sorted by _id descending, so the row with the highest _id comes first.
            Where<DownLoadVideoInfo, String> where = getDao().queryBuilder().orderBy("_id", false).where();
            where.eq("account", account);
            list = where.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    public static DownLoadVideoInfo queryByVideoid(String videoid,String account) {
        DownLoadVideoInfo info;
        try {
            QueryBuilder<DownLoadVideoInfo, String> builder = getDao().queryBuilder();
            Where<DownLoadVideoInfo, String> where = builder.where();
            where.eq("account", account);
            where.and().in("videoId", videoid);
            info = builder.queryForFirst();
            return info;
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static DownLoadVideoInfo queryByurl(String videoid,String account) {
        DownLoadVideoInfo info;
        try {
            QueryBuilder<DownLoadVideoInfo, String> builder = getDao().queryBuilder();
            Where<DownLoadVideoInfo, String> where = builder.where();
            where.eq("account", account);
            where.and().in("fileUrl", videoid);
            info = builder.queryForFirst();
            return info;
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }


    //以车为单位
    public static List<DownLoadVideoInfo> queryByCar(String account) {
        List<DownLoadVideoInfo> info;
        try {
            QueryBuilder<DownLoadVideoInfo, String> builder = getDao().queryBuilder();

            // GROUP BY certid gives one row per certid for this account; in SQLite the other
            // columns of each result row are taken from one of the grouped rows, not a chosen one.
            info = builder.groupBy("certid")
                    .distinct()
                    .where()
                    .eq("account", account).query();
            return info;
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }


    //以camera为单位
    public static List<DownLoadVideoInfo> queryByCarCam(String certid,String account) {
        List<DownLoadVideoInfo> info;
        try {
            QueryBuilder<DownLoadVideoInfo, String> builder = getDao().queryBuilder();

            // Same grouping per cameraids value, limited to one certid and account, so each camera
            // of that certid appears once.
            info = builder
                    .groupBy("cameraids")
                    .where()
                    .eq("certid", certid)
                    .and()
                    .eq("account", account)
                    .query();
            return info;
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static List<DownLoadVideoInfo> queryByVideoList(String account,String mSelectStartTime, String mSelectEndTime,String mSelect, int mNum) {
        List<DownLoadVideoInfo> info;
        try {
            Where<DownLoadVideoInfo, String> where = getDao()
                    .queryBuilder()
                    .where();

            where.eq("account", account);
            if (!TextUtils.isEmpty(mSelectStartTime)) {
                where.and().ge("startTimeL", DateUtils.changeDates(mSelectStartTime));
            }
            if (!TextUtils.isEmpty(mSelectEndTime)) {
                where.and().le("endTimeL", DateUtils.changeDates(mSelectEndTime));
            }
            if (!TextUtils.isEmpty(mSelect)) {
                where.and().eq("certid",mSelect);
            }
            // A zero or negative mNum adds no camera filter.
            if (mNum>0) {
                where.and().eq("cameraids",mNum);
            }

            info = where.query();
            return info;
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

}
