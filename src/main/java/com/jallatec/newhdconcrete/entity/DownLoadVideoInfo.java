/*
 * Describes one downloaded video as a row of the ORMLite table DownLoadVideo_msg, so each
 * @DatabaseField field below becomes a column that can be written and queried through an ORMLite
 * DAO. The class also implements Serializable, so an instance can be passed whole, and
 * IPickerViewData, so a list of these can feed a picker that shows certid. Start and end times are
 * stored twice, as Strings and as longs, next to the load state, progress and file locations. No
 * method here links or checks these values.
 */
package com.jallatec.newhdconcrete.entity;

import com.contrarywind.interfaces.IPickerViewData;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 下载成功后的视频存储
 */
@DatabaseTable(tableName = "DownLoadVideo_msg")
public class DownLoadVideoInfo implements Serializable, IPickerViewData {
    /**
     * Column-name constant for the generated key. It matches the field name _id, which ORMLite
     * uses as the column name because no columnName is given.
     */
    public static final String _ID = "_id";
    public static final String ISREAD = "isRead";

    /** 进度 */
    @DatabaseField
    private int loadingProgress;

    @DatabaseField
    private long startTimeL;

    @DatabaseField
    private long endTimeL;

    @DatabaseField
    private String fileAppUrl;

    public long getStartTimeL() {
        return startTimeL;
    }

    public void setStartTimeL(long startTimeL) {
        this.startTimeL = startTimeL;
    }

    public long getEndTimeL() {
        return endTimeL;
    }

    public void setEndTimeL(long endTimeL) {
        this.endTimeL = endTimeL;
    }

    public int getLoadingProgress() {
        return loadingProgress;
    }

    public void setLoadingProgress(int loadingProgress) {
        this.loadingProgress = loadingProgress;
    }

    public String getFileAppUrl() {
        return fileAppUrl;
    }

    public void setFileAppUrl(String fileAppUrl) {
        this.fileAppUrl = fileAppUrl;
    }

    /** 用户账号 */
    @DatabaseField
    private String account;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }
    /**
     * generatedId = true lets the database assign _id on insert. An object built in code holds 0
     * here until ORMLite's create writes the new key back into it.
     */
    @DatabaseField(generatedId = true)
    private int _id;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    @DatabaseField
    private int cameraids;

    public int getCameraids() {
        return cameraids;
    }

    public void setCameraids(int cameraids) {
        this.cameraids = cameraids;
    }

    @DatabaseField
    private String videoId;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }


    // 0-未下载 1-正在下载 2-下载完成
    @DatabaseField
    private int  LoadState;

    public int getLoadState() {
        return LoadState;
    }

    /**
     * Writes the capitalised field LoadState directly with no range check, so values outside 0–2
     * are stored as given.
     */
    public void setLoadState(int loadState) {
        LoadState = loadState;
    }

    @DatabaseField
    private String fileUrl;

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    @DatabaseField
    private String mobile;
    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    @DatabaseField
    private String certid;
    public String getCertid() {
        return certid;
    }

    public void setCertid(String certid) {
        this.certid = certid;
    }

    @DatabaseField
    private String startTime;
    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    @DatabaseField
    private String endTime;
    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * fileSize is a boxed Long, so it is null for a row saved without a size, and unboxing it into
     * a long then throws NullPointerException.
     */
    @DatabaseField
    private Long fileSize;

    public Long getFileSize() {
        return fileSize;
    }

    public void setFileSize(Long fileSize) {
        this.fileSize = fileSize;
    }

    @DatabaseField
    private String carId;

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    /**
     * Picker label: returns certid unchanged, so a null certid gives a null label.
     */
    @Override
    public String getPickerViewText() {
        return certid;
    }
}
