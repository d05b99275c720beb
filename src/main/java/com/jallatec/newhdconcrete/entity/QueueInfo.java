/*
 * Plain data holder for one vehicle's queue record: station name, queue and station times, and the
 * vehicle identifiers carId, certId, selfId, groupId and certColor. Every field is a private
 * String with a matching getter and setter. There is no constructor logic and no validation, so
 * any field stays null until it is set.
 */
package com.jallatec.newhdconcrete.entity;

/**
 * 车辆排队信息
 */
public class QueueInfo {

    private String stationName;
    /**
     * Both times are kept as raw strings and are never parsed here. Ordering or subtracting them
     * needs parsing by the caller first.
     */
    private String queueTime;
    private String stationTime;
    private String carId;
    private String certId;
    private String selfId;
    private String groupId;
    private String certColor;

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public String getQueueTime() {
        return queueTime;
    }

    public void setQueueTime(String queueTime) {
        this.queueTime = queueTime;
    }

    public String getStationTime() {
        return stationTime;
    }

    public void setStationTime(String stationTime) {
        this.stationTime = stationTime;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getCertId() {
        return certId;
    }

    public void setCertId(String certId) {
        this.certId = certId;
    }

    public String getSelfId() {
        return selfId;
    }

    public void setSelfId(String selfId) {
        this.selfId = selfId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getCertColor() {
        return certColor;
    }

    public void setCertColor(String certColor) {
        this.certColor = certColor;
    }


}
