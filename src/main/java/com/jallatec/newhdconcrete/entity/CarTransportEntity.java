/*
 * Holds a vehicle's transport summary: identifiers, a finished volume, a task count, and mileage
 * and time totals. Each value is read and written through a plain getter and setter with no
 * computation.
 */
package com.jallatec.newhdconcrete.entity;

public class CarTransportEntity {

    public String getSelfId() {
        return selfId;
    }

    public void setSelfId(String selfId) {
        this.selfId = selfId;
    }

    private String selfId;

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    private String carId;

    public String getCertId() {
        return certId;
    }

    public void setCertId(String certId) {
        this.certId = certId;
    }

    private String certId;

    public double getFinishSquare() {
        return finishSquare;
    }

    public void setFinishSquare(double finishSquare) {
        this.finishSquare = finishSquare;
    }

    /**
     * Primitive, so it is 0.0 (and taskCount is 0) until set, and a missing value reads the same
     * as a real zero.
     */
    private double finishSquare;

    public int getTaskCount() {
        return taskCount;
    }

    public void setTaskCount(int taskCount) {
        this.taskCount = taskCount;
    }

    private int taskCount;

    public String getTotalMile() {
        return totalMile;
    }

    public void setTotalMile(String totalMile) {
        this.totalMile = totalMile;
    }

    public String getTotalTimeStr() {
        return totalTimeStr;
    }

    public void setTotalTimeStr(String totalTimeStr) {
        this.totalTimeStr = totalTimeStr;
    }

    /**
     * Both totals are kept as text; nothing here parses or formats them.
     */
    private String totalMile;
    private String totalTimeStr;
}
