/*
 * One row of the mileage statistics list: a vehicle's ids and colour code, its total mileage, and
 * the start and end times of the counted span, all stored as set with no checks.
 */
package com.jallatec.newhdconcrete.entity;

/**
 * 完成里程统计列表
 */
public class MileageListEntity {

    private int carId;
    private String selfId;
    private String certId;
    private String certColor;
    /**
     * totalMile is a double here, while MileageDetailsEntity keeps its total as a float, so
     * copying a value from here into that class can lose precision. The time strings are kept
     * unparsed, so any ordering or range check must happen where they are read.
     */
    private double totalMile;
    private String startTime;
    private String endTime;

    public int getCarId() {
        return carId;
    }

    public void setCarId(int carId) {
        this.carId = carId;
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

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public double getTotalMile() {
        return totalMile;
    }

    public void setTotalMile(double totalMile) {
        this.totalMile = totalMile;
    }

    public String getSelfId() {
        return selfId;
    }

    public void setSelfId(String selfId) {
        this.selfId = selfId;
    }
}
