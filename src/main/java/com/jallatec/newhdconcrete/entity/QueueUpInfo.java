/*
 * Carries the result of a one-tap queue request: the vehicle's identifiers, driver name and phone,
 * station login time, wait duration, wait position and certificate color. All ten fields are
 * private Strings with plain getters and setters, so nothing is validated and unset fields read as
 * null.
 */
package com.jallatec.newhdconcrete.entity;

/**
 * 一键排队请求返回消息
 */

public class QueueUpInfo {

    private String carId;
    private String certId;
    private String selfId;
    private String driverPhone;
    private String driverName;
    private String loginStationTime;
    /**
     * waitDuration and waitDurationView are separate strings, and neither is computed from the
     * other here. Set each one explicitly if both are shown.
     */
    private String waitDuration;
    private String waitDurationView;
    /**
     * waitSeq is text, so sorting by it compares characters: "10" sorts before "9" unless the
     * values are parsed as numbers first.
     */
    private String waitSeq;
    private String certColor;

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

    public String getDriverPhone() {
        return driverPhone;
    }

    public void setDriverPhone(String driverPhone) {
        this.driverPhone = driverPhone;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getLoginStationTime() {
        return loginStationTime;
    }

    public void setLoginStationTime(String loginStationTime) {
        this.loginStationTime = loginStationTime;
    }

    public String getWaitDuration() {
        return waitDuration;
    }

    public void setWaitDuration(String waitDuration) {
        this.waitDuration = waitDuration;
    }

    public String getWaitDurationView() {
        return waitDurationView;
    }

    public void setWaitDurationView(String waitDurationView) {
        this.waitDurationView = waitDurationView;
    }

    public String getWaitSeq() {
        return waitSeq;
    }

    public void setWaitSeq(String waitSeq) {
        this.waitSeq = waitSeq;
    }

    public String getCertColor() {
        return certColor;
    }

    public void setCertColor(String certColor) {
        this.certColor = certColor;
    }
}
