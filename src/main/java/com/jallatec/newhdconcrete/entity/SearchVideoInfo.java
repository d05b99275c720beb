/*
 * Vehicle video record with video id, channel ids, file name, phone, certificate id and color, and
 * an upload flag. Strings stay null until set. uploadResult is a primitive int that defaults to 0,
 * and there is no validation in any accessor.
 */
package com.jallatec.newhdconcrete.entity;

/**
 * 车辆视频信息
 */
public class SearchVideoInfo {

    private String videoId;
    /**
     * A String, unlike the Integer cameraids in SeachedVideoResults. Moving a value between them
     * needs parsing or formatting.
     */
    private String cameraIds;
    private String fileName;
    private String mobile;
    private String certColor;
    private String certId;
    /**
     * A primitive int here, where SeachedVideoResults keeps the same flag as a String. An unset
     * value reads as 0.
     */
    private int uploadResult;


    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getCameraIds() {
        return cameraIds;
    }

    public void setCameraIds(String cameraIds) {
        this.cameraIds = cameraIds;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCertColor() {
        return certColor;
    }

    public void setCertColor(String certColor) {
        this.certColor = certColor;
    }

    public String getCertId() {
        return certId;
    }

    public void setCertId(String certId) {
        this.certId = certId;
    }

    public int getUploadResult() {
        return uploadResult;
    }

    public void setUploadResult(int uploadResult) {
        this.uploadResult = uploadResult;
    }

}
