/*
 * Holds one row of a discharge list: a vehicle's numeric carId and its selfId and certId, the
 * building it unloaded at by id and name, and how many unloads it made and for how long. Every
 * member is a plain field with a getter and setter and no checks or conversion, so null strings
 * and zero numbers pass through exactly as they were set.
 */
package com.jallatec.newhdconcrete.entity;

public class DischargeListEntity {

    private int carId;
    private String buildingId;
    private String buildingName;
    private String certId;
    private int unloadCount;
    /**
     * unloadTime is an int while unloadTimeView is a separate String, and neither setter derives
     * one from the other, so callers must set both if both are read.
     */
    private int unloadTime;
    private String unloadTimeView;
    private String selfId;

    public int getCarId() {
        return carId;
    }

    public void setCarId(int carId) {
        this.carId = carId;
    }

    public String getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public String getCertId() {
        return certId;
    }

    public void setCertId(String certId) {
        this.certId = certId;
    }

    public int getUnloadCount() {
        return unloadCount;
    }

    public void setUnloadCount(int unloadCount) {
        this.unloadCount = unloadCount;
    }

    public int getUnloadTime() {
        return unloadTime;
    }

    public void setUnloadTime(int unloadTime) {
        this.unloadTime = unloadTime;
    }

    public String getUnloadTimeView() {
        return unloadTimeView;
    }

    public void setUnloadTimeView(String unloadTimeView) {
        this.unloadTimeView = unloadTimeView;
    }

    public String getSelfId() {
        return selfId;
    }

    public void setSelfId(String selfId) {
        this.selfId = selfId;
    }
}
