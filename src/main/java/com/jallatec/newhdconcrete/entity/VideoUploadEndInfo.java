/*
 * Bundles the values describing a finished video upload: file URL, video and car ids, codes,
 * message content, upload number, operator id and a random key. Every field is a String read and
 * written through plain getters and setters, so none is parsed, checked or required, and any unset
 * one reads as null.
 */
package com.jallatec.newhdconcrete.entity;

public class VideoUploadEndInfo {
    /**
     * The carId here is a String, unlike the int carId in TransportListEntity, so matching the two
     * needs a conversion.
     */
    private String fileUrl;
    private String videoId;
    private String carId;
    private String subCode;
    private String messageContent;
    private String funCode;
    private String uploadNo;
    private String operId;
    private String randomKey;

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getSubCode() {
        return subCode;
    }

    public void setSubCode(String subCode) {
        this.subCode = subCode;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public String getFunCode() {
        return funCode;
    }

    public void setFunCode(String funCode) {
        this.funCode = funCode;
    }

    public String getUploadNo() {
        return uploadNo;
    }

    public void setUploadNo(String uploadNo) {
        this.uploadNo = uploadNo;
    }

    public String getOperId() {
        return operId;
    }

    public void setOperId(String operId) {
        this.operId = operId;
    }

    /**
     * Returned unchanged; nothing here generates or checks randomKey.
     */
    public String getRandomKey() {
        return randomKey;
    }

    public void setRandomKey(String randomKey) {
        this.randomKey = randomKey;
    }
}
