/*
 * Plain bean for JSON binding: one private String field with a getter and setter for each alarm
 * attribute, and no validation or conversion.
 */
package com.jallatec.newhdconcrete.entity;

/**
 * 报警详情 (data of alarm/info). Coordinates and direction are text that the
 * screen parses; a missing value stays null.
 */
public class AlarmDetailsEntity {
    private String alarmName;  // 报警名称
    private String alarmTime;  // 报警时间
    private String detail;  // 报警详情
    private String posDesc;  // 报警位置
    /**
     * Stored as text like the other fields; this class gives it no other meaning.
     */
    private String carId;
    private String certId;  // 车牌号
    private String selfId;  // 车辆编号
    /**
     * Kept as the server's text; nothing here maps it to a display state.
     */
    private String beaterStatus;  // 搅拌状态
    /**
     * Kept as text; this class never turns it into a number.
     */
    private String speed;  // 车辆速度
    private String direction;  // 车辆方向
    /**
     * Latitude and longitude are separate strings, so a screen has to parse both and handle a null
     * or unparsable value before placing a marker.
     */
    private String marsLat;  // 纬度（火星经纬度）
    private String marsLon;  // 经度（火星经纬度）

    public String getAlarmName() {
        return alarmName;
    }

    public void setAlarmName(String alarmName) {
        this.alarmName = alarmName;
    }

    public String getAlarmTime() {
        return alarmTime;
    }

    public void setAlarmTime(String alarmTime) {
        this.alarmTime = alarmTime;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getPosDesc() {
        return posDesc;
    }

    public void setPosDesc(String posDesc) {
        this.posDesc = posDesc;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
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

    public String getBeaterStatus() {
        return beaterStatus;
    }

    public void setBeaterStatus(String beaterStatus) {
        this.beaterStatus = beaterStatus;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getMarsLat() {
        return marsLat;
    }

    public void setMarsLat(String marsLat) {
        this.marsLat = marsLat;
    }

    public String getMarsLon() {
        return marsLon;
    }

    public void setMarsLon(String marsLon) {
        this.marsLon = marsLon;
    }
}
