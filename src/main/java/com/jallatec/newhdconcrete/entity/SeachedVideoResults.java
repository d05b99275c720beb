/*
 * One row of a recorded-video search result: vehicle identifiers, time range, channel, file name
 * and size, storage and stream types, upload state, video id, resource type, and a local
 * downloadState kept for the download flow. Apart from position, each field has its meaning noted
 * beside it. Accessors are plain, so nothing is checked or derived. Mixed types matter: cameraids
 * and filesize are boxed and may be null, uploadResult and resourceType are strings, and
 * downloadState is a primitive int.
 */
package com.jallatec.newhdconcrete.entity;

/**
 * 已搜索视频结果
 */
public class SeachedVideoResults {
    private String position;

    private String alarmDetail;//报警相关信息
    private String batchNo;
    private String beginTime;//开始时间
    /**
     * Boxed Integer, so it is null until set, and unboxing it to int in that state throws
     * NullPointerException. SearchVideoInfo keeps its channel field as a String instead.
     */
    private Integer cameraids;//通道号
    private String carId;//车牌号
    private String certcolor;//车牌颜色
    private String certid;//车辆唯一编号
    private String endTime;//结束时间
    private String filename;//视频文件名称
    /**
     * Boxed Long, null when unknown. The byte count must be unboxed with a null check before
     * arithmetic, for example dividing by 1024 to show KB.
     */
    private Long filesize;//文件大小，按字节计算
    private String groupId;//选择部门的编号
    private String memoryType;//存储器类型
    private String mobile;//手机号
    private String rn;//记录数
    private String streamType;//码流类型
    private String uploadNo;//交通部编号
    /**
     * A String here, so the uploaded check must compare text, as "1".equals(getUploadResult()).
     * SearchVideoInfo stores the same idea as an int.
     */
    private String uploadResult;//查询是否已上传服务器  1为已上传；0为未上传
    private String videoId;//视频ID，用于录像回放
    /**
     * Text codes as well. A numeric switch needs parsing, or a switch on the string values.
     */
    private String resourceType;//资源类型  0为视频和音频；1为音频；2为视频
    /**
     * 下载状态 0 未下载 1 下载中 2完成下载
     */
    private int downloadState;

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getCertcolor() {
        return certcolor;
    }

    public void setCertcolor(String certcolor) {
        this.certcolor = certcolor;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCertid() {
        return certid;
    }

    public void setCertid(String certid) {
        this.certid = certid;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getUploadResult() {
        return uploadResult;
    }

    public void setUploadResult(String uploadResult) {
        this.uploadResult = uploadResult;
    }


    public String getAlarmDetail() {
        return alarmDetail;
    }

    public void setAlarmDetail(String alarmDetail) {
        this.alarmDetail = alarmDetail;
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public String getStreamType() {
        return streamType;
    }

    public void setStreamType(String streamType) {
        this.streamType = streamType;
    }

    public String getMemoryType() {
        return memoryType;
    }

    public void setMemoryType(String memoryType) {
        this.memoryType = memoryType;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getUploadNo() {
        return uploadNo;
    }

    public void setUploadNo(String uploadNo) {
        this.uploadNo = uploadNo;
    }

    public String getRn() {
        return rn;
    }

    public void setRn(String rn) {
        this.rn = rn;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public Integer getCameraids() {
        return cameraids;
    }

    public void setCameraids(Integer cameraids) {
        this.cameraids = cameraids;
    }

    public Long getFilesize() {
        return filesize;
    }

    public void setFilesize(Long filesize) {
        this.filesize = filesize;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }
    /**
     * Plain read of the state above. This class makes no transitions between 0, 1 and 2; callers
     * set each state.
     */
    public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }
}
