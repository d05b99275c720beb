/*
 * One point of a vehicle track, carrying the vehicle's identity, raw and Mars coordinates, speeds,
 * mileage, device state and several stop or unload durations. Every field is reached only through
 * a getter and setter pair that stores or returns the value unchanged, with no validation,
 * conversion or derived fields. Numeric readings use primitives, so an unset coordinate, speed or
 * direction reads as zero rather than null, while the many text fields stay null until set.
 */
package com.jallatec.newhdconcrete.entity;

public class TrackPointListEntity {//轨迹点
    private String traceNo;     //轨迹序号
    private String selfId;      //车id号
    private String groupId;     //车企id号
    private String certId;      //车牌号
    private String certColor;   //车牌颜色
    private String startTime;   // 开始时间
    private String endTime;     //结束时间
    /**
     * Raw longitude and latitude are kept apart from the Mars pair below; nothing here converts
     * between the two systems, so the Mars pair stays 0.0 unless it is set separately.
     */
    private double lng;         // 经度
    private double lat;         // 纬度
    private double mlng;        // 经度 （火星经纬度）
    private double mlat;        // 纬度 （火星经纬度）
    /**
     * The GPS speed and the recorder speed below are stored independently; nothing here derives
     * one from the other or from mile.
     */
    private float speed;        //到此处gps速度
    private float mile;         //行驶距离
    private float recorderSpeed;//记录仪速度
    /**
     * Height and direction hold whole numbers only, so a fractional value must be rounded or
     * truncated by the caller before it is set.
     */
    private int height;         //海拔高度
    private int dir;            //行驶方向
    /**
     * Distance is text while mile is a float, so the two can't be compared without parsing
     * distance first.
     */
    private String distance;    //距离
    private String address;     //地址
    /**
     * Positioning validity and acc state are strings, not booleans, so their encoding is whatever
     * the source sends and any check must compare strings.
     */
    private String gpsValid;    //定位
    private String accFlag;     //acc状态
    private String oil;         //油量
    private String mobile;      //手机号
    private String cellId;      //基站id
    private String alarmDetail; //告警信息
    private String beaterStatus;//搅拌罐状态
    /**
     * The timing fields from here down are all strings; none is parsed or checked, so ordering or
     * summing durations needs parsing by the caller.
     */
    private String timeout;         //超时
    private String timeIn;          //进场
    private String time;            //时间
    private String waitTime;        //待机时间
    private String unloadTime;      //卸载时间
    private String stoppedTime;     //停车时间
    private String workTime;        //开盖行驶或开盖等待时间
    private String reason;          //停车原因
    private String stopStatus;      //停车状态

    /**
     * Returns the raw latitude; setting lat leaves mlat untouched, so the two pairs can drift
     * apart if only one is updated.
     */
    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    /**
     * Returns the Mars latitude, which is 0.0 when never set because the field is a primitive
     * double.
     */
    public double getMlat() {
        return mlat;
    }

    public void setMlat(double mlat) {
        this.mlat = mlat;
    }

    public double getMlng() {
        return mlng;
    }

    public void setMlng(double mlng) {
        this.mlng = mlng;
    }

    public String getAccFlag() {
        return accFlag;
    }

    public void setAccFlag(String accFlag) {
        this.accFlag = accFlag;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAlarmDetail() {
        return alarmDetail;
    }

    public void setAlarmDetail(String alarmDetail) {
        this.alarmDetail = alarmDetail;
    }

    public String getBeaterStatus() {
        return beaterStatus;
    }

    public void setBeaterStatus(String beaterStatus) {
        this.beaterStatus = beaterStatus;
    }

    public String getCellId() {
        return cellId;
    }

    public void setCellId(String cellId) {
        this.cellId = cellId;
    }

    /**
     * The plate colour here is a String, while TransportListEntity stores it as an int, so moving
     * values between the two needs a conversion.
     */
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

    /**
     * Returns the stored direction; the setter does no range check, so any int is accepted.
     */
    public int getDir() {
        return dir;
    }

    public void setDir(int dir) {
        this.dir = dir;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getGpsValid() {
        return gpsValid;
    }

    public void setGpsValid(String gpsValid) {
        this.gpsValid = gpsValid;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Mile is a float, so large totals lose precision beyond about seven significant digits.
     */
    public float getMile() {
        return mile;
    }

    public void setMile(float mile) {
        this.mile = mile;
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

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public float getRecorderSpeed() {
        return recorderSpeed;
    }

    public void setRecorderSpeed(float recorderSpeed) {
        this.recorderSpeed = recorderSpeed;
    }

    public String getSelfId() {
        return selfId;
    }

    public void setSelfId(String selfId) {
        this.selfId = selfId;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStopStatus() {
        return stopStatus;
    }

    public void setStopStatus(String stopStatus) {
        this.stopStatus = stopStatus;
    }

    public String getStoppedTime() {
        return stoppedTime;
    }

    public void setStoppedTime(String stoppedTime) {
        this.stoppedTime = stoppedTime;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTimeIn() {
        return timeIn;
    }

    public void setTimeIn(String timeIn) {
        this.timeIn = timeIn;
    }

    public String getTimeout() {
        return timeout;
    }

    public void setTimeout(String timeout) {
        this.timeout = timeout;
    }

    public String getTraceNo() {
        return traceNo;
    }

    public void setTraceNo(String traceNo) {
        this.traceNo = traceNo;
    }

    public String getUnloadTime() {
        return unloadTime;
    }

    public void setUnloadTime(String unloadTime) {
        this.unloadTime = unloadTime;
    }

    public String getWaitTime() {
        return waitTime;
    }

    public void setWaitTime(String waitTime) {
        this.waitTime = waitTime;
    }

    public String getWorkTime() {
        return workTime;
    }

    public void setWorkTime(String workTime) {
        this.workTime = workTime;
    }
}
