/*
 * Describes one transport task: station and building ids and names, pour type and position,
 * intensity level, contact and driver, creation time, mileage from each end, the coordinates of
 * the station and building, the task volume and the task id. Every field is private, set and read
 * only through plain accessors with no validation or derived values. ScheduleDetailsEntity holds
 * one of these as carTask.
 */
package com.jallatec.newhdconcrete.entity;

public class ScheduleTaskDetailsEntity {

    /**
     * stationId and buildingId are ints, while taskId is a String, so ids are not handled alike.
     * Numeric ids default to 0 when unset.
     */
    private int stationId;
    private String stationName;
    private int buildingId;
    private String buildingName;
    private String pourType;
    private String pourPosition;
    private String intensityLevel;
    private String contactNumber;
    /**
     * Kept as raw text and never parsed here.
     */
    private String createTime;
    /**
     * Mileages are primitive doubles defaulting to 0.0. A task with no mileage sent reads as zero
     * distance rather than unknown.
     */
    private double mileageFromBuilding;
    private double mileageFromStation;
    /**
     * Building and station coordinates default to 0.0 each. A map placed from an unset pair lands
     * at latitude 0, longitude 0 instead of failing.
     */
    private double buildingLon;
    private double buildingLat;
    private String tld;
    /**
     * The field order here is lat then lon, but the accessors below list lon first. Matching is by
     * name, not by position.
     */
    private double stationLat;
    private double stationLon;
    private String driverName;
    /**
     * Numeric volume as a double, unlike the string volume fields in ScheduleListEntity, so it can
     * be summed directly.
     */
    private double taskSquare;
    private String taskId;


    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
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

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getIntensityLevel() {
        return intensityLevel;
    }

    public void setIntensityLevel(String intensityLevel) {
        this.intensityLevel = intensityLevel;
    }

    public double getMileageFromBuilding() {
        return mileageFromBuilding;
    }

    public void setMileageFromBuilding(double mileageFromBuilding) {
        this.mileageFromBuilding = mileageFromBuilding;
    }

    public double getMileageFromStation() {
        return mileageFromStation;
    }

    public void setMileageFromStation(double mileageFromStation) {
        this.mileageFromStation = mileageFromStation;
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

    public int getStationId() {
        return stationId;
    }

    public void setStationId(int stationId) {
        this.stationId = stationId;
    }

    public double getBuildingLon() {
        return buildingLon;
    }

    public void setBuildingLon(double buildingLon) {
        this.buildingLon = buildingLon;
    }

    public double getBuildingLat() {
        return buildingLat;
    }

    public void setBuildingLat(double buildingLat) {
        this.buildingLat = buildingLat;
    }

    public double getStationLon() {
        return stationLon;
    }

    public void setStationLon(double stationLon) {
        this.stationLon = stationLon;
    }

    public double getStationLat() {
        return stationLat;
    }

    public void setStationLat(double stationLat) {
        this.stationLat = stationLat;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public double getTaskSquare() {
        return taskSquare;
    }

    public void setTaskSquare(double taskSquare) {
        this.taskSquare = taskSquare;
    }

    public String getTld() {
        return tld;
    }

    public void setTld(String tld) {
        this.tld = tld;
    }


}
