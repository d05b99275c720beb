/*
 * Describes one construction site's production entry: its building and station, planned and
 * finished square quantities, pour details, delivery averages, and four lists of
 * ProductionCarListEntity that split the site's vehicles by where they are. Each member is a plain
 * field with a getter and setter. The list getters return the stored references directly, so a
 * caller that modifies a returned list changes this object's list too. Numbers arrive in mixed
 * forms: taskSquare is a double, unloadCount a boxed Long, and the other square and minute values
 * are Strings, so any arithmetic must parse them first.
 */
package com.jallatec.newhdconcrete.entity;

import java.util.List;

/**
 * 工地生产列表
 */
public class ProductionListEntity {

    /**
     * buildingId and stationId are ints here, while DischargeListEntity keeps buildingId as a
     * String, so ids must be converted when moving between the two.
     */
    private int buildingId;
    private String buildingName;
    private String finishedSquare;
    private int stationId;
    private String stationName;
    private String totalMileage;  // 运输车总里程
    private String totalSquare;  // 运输车总方量
    /**
     * unloadCount is a boxed Long, so it stays null if never set, and unboxing it then throws
     * NullPointerException.
     */
    private Long unloadCount;
    private double taskSquare;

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
     * Returns backCarList, which is declared further down. The reference is returned as is and is
     * null if no list was set, so check it before iterating.
     */
    public List<ProductionCarListEntity> getBackCarList() {
        return backCarList;
    }

    public void setBackCarList(List<ProductionCarListEntity> backCarList) {
        this.backCarList = backCarList;
    }

    private String pourPosition;
    private String intensityLevel;      // 砼强度等级
    private String pourType;
    /**
     * providedTimes is an int count that defaults to 0 when never set, unlike the String fields
     * beside it, which default to null.
     */
    private int providedTimes;       //供应浇筑次数
    private String providedSquare;      // 累计供应方量
    private String averageTransportMinute;      // 平均运输时间
    private String averageWaitMinute;       // 平均等候时间
    private String averageUnloadMinute;    //平均卸料时间
    private String erpTaskId;

    private String groupId;

    /**
     * There is one separate list per vehicle location. Nothing in this class keeps the lists
     * disjoint, so the same vehicle placed in two lists is not detected.
     */
    private List<ProductionCarListEntity> backCarList; // 运输车进站
    private List<ProductionCarListEntity> inBuildingCarList; // 运输车施工现场
    private List<ProductionCarListEntity> inStationCarList;//生产车在站里
    private List<ProductionCarListEntity> leaveCarList; //生产车出站  去施工现场的车

    public Long getUnloadCount() {
        return unloadCount;
    }

    public void setUnloadCount(Long unloadCount) {
        this.unloadCount = unloadCount;
    }

    /**
     * taskSquare defaults to 0.0 when absent, whereas totalSquare and finishedSquare are Strings
     * that default to null.
     */
    public double getTaskSquare() {
        return taskSquare;
    }

    public void setTaskSquare(double taskSquare) {
        this.taskSquare = taskSquare;
    }

    public List<ProductionCarListEntity> getInBuildingCarList() {
        return inBuildingCarList;
    }

    public void setInBuildingCarList(List<ProductionCarListEntity> inBuildingCarList) {
        this.inBuildingCarList = inBuildingCarList;
    }

    public List<ProductionCarListEntity> getInStationCarList() {
        return inStationCarList;
    }

    public void setInStationCarList(List<ProductionCarListEntity> inStationCarList) {
        this.inStationCarList = inStationCarList;
    }

    public List<ProductionCarListEntity> getLeaveCarList() {
        return leaveCarList;
    }

    public void setLeaveCarList(List<ProductionCarListEntity> leaveCarList) {
        this.leaveCarList = leaveCarList;
    }

    public String getAverageTransportMinute() {
        return averageTransportMinute;
    }

    public void setAverageTransportMinute(String averageTransportMinute) {
        this.averageTransportMinute = averageTransportMinute;
    }

    public String getAverageUnloadMinute() {
        return averageUnloadMinute;
    }

    public void setAverageUnloadMinute(String averageUnloadMinute) {
        this.averageUnloadMinute = averageUnloadMinute;
    }

    public String getAverageWaitMinute() {
        return averageWaitMinute;
    }

    public void setAverageWaitMinute(String averageWaitMinute) {
        this.averageWaitMinute = averageWaitMinute;
    }

    public String getErpTaskId() {
        return erpTaskId;
    }

    public void setErpTaskId(String erpTaskId) {
        this.erpTaskId = erpTaskId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getIntensityLevel() {
        return intensityLevel;
    }

    public void setIntensityLevel(String intensityLevel) {
        this.intensityLevel = intensityLevel;
    }

    public String getPourPosition() {
        return pourPosition;
    }

    public void setPourPosition(String pourPosition) {
        this.pourPosition = pourPosition;
    }

    public String getPourType() {
        return pourType;
    }

    public void setPourType(String pourType) {
        this.pourType = pourType;
    }

    public String getProvidedSquare() {
        return providedSquare;
    }

    public void setProvidedSquare(String providedSquare) {
        this.providedSquare = providedSquare;
    }

    public int getProvidedTimes() {
        return providedTimes;
    }

    public void setProvidedTimes(int providedTimes) {
        this.providedTimes = providedTimes;
    }
}
