/*
 * Holds one vehicle that is not on a schedule: a numeric car id plus group, plate number,
 * self-assigned number and a status string. Because the car id is an int, a missing value reads 0
 * instead of null, while the string fields stay null when unset.
 */
package com.jallatec.newhdconcrete.entity;

/**
 * 非调度车辆 (car lists of schedule/car/list).
 */
public class UnscheduleCarInfo {
    private int carId;
    private String groupId;  // 组别
    private String certId;  // 车牌号
    private String selfId;  // 自编号
    /**
     * Kept as the raw status text; no set of allowed values is enforced here.
     */
    private String pictureColorStatus;  // 车辆状态

    public int getCarId() {
        return carId;
    }

    public void setCarId(int carId) {
        this.carId = carId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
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

    public String getPictureColorStatus() {
        return pictureColorStatus;
    }

    public void setPictureColorStatus(String pictureColorStatus) {
        this.pictureColorStatus = pictureColorStatus;
    }
}
