/*
 * Snapshot of one vehicle's state for a schedule screen: identifiers, status strings, position,
 * speeds, fuel, mileage and an optional nested ScheduleTaskDetailsEntity in carTask. Only setters
 * change it. Fields mix types: most are Strings, lat and lon are primitive doubles, and
 * recorderSpeed is a boxed Double. Each kind has its own default when unset: null, 0.0 or null
 * respectively.
 */
package com.jallatec.newhdconcrete.entity;

public class ScheduleDetailsEntity {

    private String accFlag;
    private String alarmDetail;
    private String beaterStatus;
    private String carId;
    private String certColor;
    private String certId;
    private String direction;
    private String gprsStatus;
    private String groupId;
    private String lastTotalMile;
    /**
     * Primitive double, so an unset latitude reads as 0.0, which cannot be told apart from a real
     * 0.0. lon at the field below behaves the same way.
     */
    private double lat;
    private String locationAddress;
    private String loctime;
    /**
     * Paired with lat; callers building a map point need both set, since either one left unset
     * silently reads as 0.0.
     */
    private double lon;
    private String mobile;
    private String oil;
    private String posStatus;
    /**
     * Boxed Double, unlike the String speed field, so it can be null. Assigning getRecorderSpeed()
     * to a primitive double throws NullPointerException when it was never set.
     */
    private Double recorderSpeed;
    private String selfId;
    /**
     * Kept as text, so it is not comparable with recorderSpeed without parsing.
     */
    private String speed;
    private String positionResult;
    /**
     * Nested task details, null until setCarTask is called. Callers must null-check before reading
     * fields such as station or building coordinates through it.
     */
    private ScheduleTaskDetailsEntity carTask;


    public String getPositionResult() {
        return positionResult;
    }

    public void setPositionResult(String positionResult) {
        this.positionResult = positionResult;
    }

    public ScheduleTaskDetailsEntity getCarTask() {
        return carTask;
    }

    public void setCarTask(ScheduleTaskDetailsEntity carTask) {
        this.carTask = carTask;
    }

    public String getBeaterStatus() {
        return beaterStatus;
    }

    public void setBeaterStatus(String beaterStatus) {
        this.beaterStatus = beaterStatus;
    }

    public String getAccFlag() {
        return accFlag;
    }

    public void setAccFlag(String accFlag) {
        this.accFlag = accFlag;
    }

    public String getAlarmDetail() {
        return alarmDetail;
    }

    public void setAlarmDetail(String alarmDetail) {
        this.alarmDetail = alarmDetail;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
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

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getGprsStatus() {
        return gprsStatus;
    }

    public void setGprsStatus(String gprsStatus) {
        this.gprsStatus = gprsStatus;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getLastTotalMile() {
        return lastTotalMile;
    }

    public void setLastTotalMile(String lastTotalMile) {
        this.lastTotalMile = lastTotalMile;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public String getLocationAddress() {
        return locationAddress;
    }

    public void setLocationAddress(String locationAddress) {
        this.locationAddress = locationAddress;
    }

    public String getLoctime() {
        return loctime;
    }

    public void setLoctime(String loctime) {
        this.loctime = loctime;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getOil() {
        return oil;
    }

    public void setOil(String oil) {
        this.oil = oil;
    }

    public String getPosStatus() {
        return posStatus;
    }

    public void setPosStatus(String posStatus) {
        this.posStatus = posStatus;
    }

    /**
     * Returns the stored Double as is, which may be null; see the field note.
     */
    public Double getRecorderSpeed() {
        return recorderSpeed;
    }

    public void setRecorderSpeed(Double recorderSpeed) {
        this.recorderSpeed = recorderSpeed;
    }

    public String getSelfId() {
        return selfId;
    }

    public void setSelfId(String selfId) {
        this.selfId = selfId;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }


}
