/*
 * Transport figures for one building: completed volume as a double, task count as an int, and
 * total mileage and total time as preformatted strings. Accessors are plain, with no parsing or
 * checks.
 */
package com.jallatec.newhdconcrete.entity;

/**
 * 混凝土运输调运概况-罐车运输情况
 */
public class SiteTransportEntity {

    private String buildingName;
    /**
     * Numeric values default to 0.0 and 0 when unset, while totalMile and totalTimeStr default to
     * null and need parsing before any arithmetic.
     */
    private double finishSquare;
    private int taskCount;
    private String totalMile;
    private String totalTimeStr;

    public String getBuildingName() {
        return buildingName;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public double getFinishSquare() {
        return finishSquare;
    }

    public void setFinishSquare(double finishSquare) {
        this.finishSquare = finishSquare;
    }

    public int getTaskCount() {
        return taskCount;
    }

    public void setTaskCount(int taskCount) {
        this.taskCount = taskCount;
    }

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
}
