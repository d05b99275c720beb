/*
 * Summary of one station and building pairing: names and ids, completion figures as strings, and
 * four ScheduleCarListEntity lists for cars in the building, in the station, coming back and
 * leaving. Getters return the stored list objects themselves, so adding to or removing from a
 * returned list changes this entity's state.
 */
package com.jallatec.newhdconcrete.entity;

import java.util.List;

public class ScheduleListEntity {

    private String stationName;
    /**
     * Primitive int, so an unset id reads as 0 rather than null. buildingId behaves the same way.
     */
    private int stationId;
    /**
     * Percentage, squares and mileage are strings. Arithmetic or comparison, such as checking
     * whether finishedSquare reaches totalSquare, needs parsing first.
     */
    private String finishedPercent;
    private String finishedSquare;
    private String totalSquare;
    private String totalMileage;
    private int buildingId;
    private String buildingName;


    /**
     * Each of the four lists is null until its setter runs. Iterating one that was never set
     * throws NullPointerException, so check for null or assign an empty list.
     */
    private List<ScheduleCarListEntity> inBuildingCarList;
    private List<ScheduleCarListEntity> inStationCarList;
    private List<ScheduleCarListEntity> backCarList;
    private List<ScheduleCarListEntity> leaveCarList;

    public List<ScheduleCarListEntity> getInBuildingCarList() {
        return inBuildingCarList;
    }

    public void setInBuildingCarList(List<ScheduleCarListEntity> inBuildingCarList) {
        this.inBuildingCarList = inBuildingCarList;
    }

    public List<ScheduleCarListEntity> getInStationCarList() {
        return inStationCarList;
    }

    public void setInStationCarList(List<ScheduleCarListEntity> inStationCarList) {
        this.inStationCarList = inStationCarList;
    }

    public int getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(int buildingId) {
        this.buildingId = buildingId;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public String getFinishedPercent() {
        return finishedPercent;
    }

    public void setFinishedPercent(String finishedPercent) {
        this.finishedPercent = finishedPercent;
    }

    public String getFinishedSquare() {
        return finishedSquare;
    }

    public void setFinishedSquare(String finishedSquare) {
        this.finishedSquare = finishedSquare;
    }

    public int getStationId() {
        return stationId;
    }

    public void setStationId(int stationId) {
        this.stationId = stationId;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public String getTotalMileage() {
        return totalMileage;
    }

    public void setTotalMileage(String totalMileage) {
        this.totalMileage = totalMileage;
    }

    public String getTotalSquare() {
        return totalSquare;
    }

    public void setTotalSquare(String totalSquare) {
        this.totalSquare = totalSquare;
    }

    /**
     * Returns the stored list or null; see the note on the list fields.
     */
    public List<ScheduleCarListEntity> getBackCarList() {
        return backCarList;
    }

    public void setBackCarList(List<ScheduleCarListEntity> backCarList) {
        this.backCarList = backCarList;
    }

    public List<ScheduleCarListEntity> getLeaveCarList() {
        return leaveCarList;
    }

    public void setLeaveCarList(List<ScheduleCarListEntity> leaveCarList) {
        this.leaveCarList = leaveCarList;
    }
}
