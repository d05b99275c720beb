/*
 * Describes one vehicle used in the current task: plate and its colour, two ids, group id, trips
 * completed and total mileage, with getters and setters that pass values through unchanged.
 */
package com.jallatec.newhdconcrete.entity;

public class TransportListEntity{//当前任务详情中的使用车辆信息
    /**
     * 车牌号
     */
    private String certId;
    /**
     * 车牌颜色
     */
    private int certColor;
    /**
     * 车辆ID
     */
    private int carId;
    /**
     * 车企id
     */
    private String groupId;
    /**
     * 车辆id
     */
    private String selfId;
    /**
     * 已行驶趟数
     */
    private int totalCount;
    /**
     * 总里程
     */
    private String totalMile;

    /**
     * carId is an int while selfId is a String; nothing here links the two, so each must be set on
     * its own.
     */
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

    public String getSelfId() {
        return selfId;
    }

    public void setSelfId(String selfId) {
        this.selfId = selfId;
    }

    /**
     * The trip count is an int that defaults to 0, whereas the total mileage is a string and stays
     * null until set.
     */
    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public String getTotalMile() {
        return totalMile;
    }

    public void setTotalMile(String totalMile) {
        this.totalMile = totalMile;
    }
}
