/*
 * Holds one car's state as a plain mutable bean: status flags, speeds, position, address, time,
 * mileage, alarm text, company and plate identifiers, and a selection flag. Each field has a
 * getter and setter that store and return the value exactly as given, with no checks or
 * conversion.
 */
package com.jallatec.newhdconcrete.entity;

public class StationCarListEntity {

    private String groupIdName;

    /**
     * Despite its name, this is a single String, not a collection, and getList returns that raw
     * text.
     */
    private String list;

    /**
     * Starts as false until setChecked is called; it is the only field here that can be changed
     * from the UI side without new data.
     */
    private boolean checked;
    /**
     * Direction is kept as text; nothing here turns it into a number or angle.
     */
    private String direction;
    /**
     *  点火状态
     */
    private String accFlag;

    /**
     * This and the other status fields are free strings, and no allowed values are enforced in
     * this class.
     */
    private String gprsStatus;

    private String beaterStatus;

    private String posStatus;

    /**
     *  当前速度
     */
    private String speed;

    /**
     * Kept apart from speed, and both stay as strings with no unit conversion in this class.
     */
    private String recorderSpeed;
    /**
     *  经度
     */
    private double lon;
    /**
     *  纬度
     */
    private double lat;
    /**
     *  地址
     */
    private String locationAddress;
    /**
     *  时间
     */
    private String loctime;
    /**
     *  当前里程
     */
    private String lastTotalMile;
    /**
     *  报警信息
     */
    private String alarmDetail;
    /**
     *  公司ID
     */
    private String groupId;
    /**
     *  Car ID
     */
    private String carId;
    /**
     *  车牌颜色ID
     */
    private String certColor;
    /**
     *  车牌
     */
    private String certId;
    /**
     *  自编号
     */
    private String selfId;

    /**
     * Stored as given, with no format check.
     */
    private String mobile;

    public String getGroupIdName() {
        return groupIdName;
    }

    public void setGroupIdName(String groupIdName) {
        this.groupIdName = groupIdName;
    }

    public String getList() {
        return list;
    }

    public void setList(String list) {
        this.list = list;
    }

    /**
     * The boolean getter uses the is-prefix and returns the default false for a fresh instance.
     */
    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getAccFlag() {
        return accFlag;
    }

    public void setAccFlag(String accFlag) {
        this.accFlag = accFlag;
    }

    public String getGprsStatus() {
        return gprsStatus;
    }

    public void setGprsStatus(String gprsStatus) {
        this.gprsStatus = gprsStatus;
    }

    public String getBeaterStatus() {
        return beaterStatus;
    }

    public void setBeaterStatus(String beaterStatus) {
        this.beaterStatus = beaterStatus;
    }

    public String getPosStatus() {
        return posStatus;
    }

    public void setPosStatus(String posStatus) {
        this.posStatus = posStatus;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getRecorderSpeed() {
        return recorderSpeed;
    }

    public void setRecorderSpeed(String recorderSpeed) {
        this.recorderSpeed = recorderSpeed;
    }

    /**
     * Because lon is a primitive double, an instance that was never set returns 0.0, which looks
     * the same as a real zero coordinate.
     */
    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    /**
     * Returns 0.0 when never set, the same as getLon, so an unset pair reads as (0.0, 0.0).
     */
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

    public String getLastTotalMile() {
        return lastTotalMile;
    }

    public void setLastTotalMile(String lastTotalMile) {
        this.lastTotalMile = lastTotalMile;
    }

    public String getAlarmDetail() {
        return alarmDetail;
    }

    public void setAlarmDetail(String alarmDetail) {
        this.alarmDetail = alarmDetail;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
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

    public String getSelfId() {
        return selfId;
    }

    public void setSelfId(String selfId) {
        this.selfId = selfId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
