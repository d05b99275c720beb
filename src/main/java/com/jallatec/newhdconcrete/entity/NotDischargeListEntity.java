/*
 * Describes one vehicle that has not yet discharged: the building and group it belongs to, when it
 * came in, when unloading started, and its ids. All members are plain fields with getters and
 * setters, so the time values stay as the raw strings supplied and are never parsed or compared
 * here.
 */
package com.jallatec.newhdconcrete.entity;

public class NotDischargeListEntity {

    private String buildingName;
    private int carId;
    private String timeIn;
    /**
     * certColor is an int here, while MileageListEntity and ProductionCarListEntity store the
     * same-named value as a String. A value therefore cannot be copied between these classes
     * without a conversion, and an unset value reads as 0 rather than null.
     */
    private int certColor;
    private String certId;
    private String groupId;
    private String groupName;
    private String unloadedStartTime;
    private String selfId;

    public String getBuildingName() {
        return buildingName;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public int getCarId() {
        return carId;
    }

    public void setCarId(int carId) {
        this.carId = carId;
    }

    public int getCertColor() {
        return certColor;
    }

    public void setCertColor(int certColor) {
        this.certColor = certColor;
    }

    public String getCertId() {
        return certId;
    }

    public void setCertId(String certId) {
        this.certId = certId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getUnloadedStartTime() {
        return unloadedStartTime;
    }

    public void setUnloadedStartTime(String unloadedStartTime) {
        this.unloadedStartTime = unloadedStartTime;
    }

    public String getSelfId() {
        return selfId;
    }

    public void setSelfId(String selfId) {
        this.selfId = selfId;
    }

    public String getTimeIn() {
        return timeIn;
    }

    public void setTimeIn(String timeIn) {
        this.timeIn = timeIn;
    }
}
