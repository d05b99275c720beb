/*
 * Holds one vehicle position-and-status report as a plain mutable bean: every field has a getter
 * and setter that store or return the value unchanged, with no validation, parsing or defaulting.
 * Most readings are kept as text. The recorder speed is a nullable Double, and the two mars
 * coordinate fields are primitive doubles. Fields marked as required in their comments are not
 * enforced here, so a new instance has all its String fields null until a caller fills them.
 */
package com.jallatec.newhdconcrete.entity;

/**
 * Has only the implicit no-argument constructor, so instances start empty and are filled field by
 * field through the setters.
 */
public class CallCarEntity {
    /**
     * The timestamp is held as unparsed text with no format imposed. Longitude and latitude are
     * also Strings here, while marsLon and marsLat are doubles.
     */
    private String time;//定位时间 必填
    private String longitude;//定位经度 必填
    private String latitude;//定位纬度 必填
    private String speed;//车辆定位网络速度 必填
    private String mile;//里程表数 必填
    private String direction;//定位地点的方向 必填
    private String height;//高度 必填
    private String acceleration;//加速度 必填
    private String distance;//距离 必填
    // 01 表示有搅拌动作 02 表示静置  03 表示重空车等  04 表示重车  05 表示空车
    private String carryFlag;// 必填
    private String accFlag;//开关情况  1 开 0关 必填
    private String oil;//油量  必填
    private String devType;//译码器  必填
    //搅拌盘状态信息 该字节为 4 个字符的 16 进制数，不满 4 位前面补"0"。2:开；1：关
    private String beaterStatus;
    private String result;//官方提供参数已后期为准  必填
    private String errDesc;//定位失败描述 必填
    private String id;//赠送属性 非必填
    private String loctime;//非必填  安卓留存字段
    private String posDesc;//非必填   安卓 IOS  公共字现在以后端返回为准
    private String posMode;
    private String certColor;//非必填   安卓 IOS  公共字现在以后端返回为准
    private String certId;

    /**
     * A boxed Double, unlike the String speed above, so it can be null; unboxing it into a double
     * without a null check throws NullPointerException.
     */
    private Double recorderSpeed;// 行驶记录仪车速
    private String positionResult;
    /**
     * Primitive doubles default to 0.0, so an instance whose coordinates were never set reports
     * 0.0, 0.0, which cannot be told apart from a real zero reading.
     */
    private double marsLon;// 火星坐标lng
    private double marsLat;// 火星坐标lat

    private String carId;// 车辆系统ID
    private String rollAngle;// 倾角
    private String trunTimes;// 搅拌圈数

    public String getTrunTimes() {
        return trunTimes;
    }

    public void setTrunTimes(String trunTimes) {
        this.trunTimes = trunTimes;
    }

    public String getRollAngle() {
        return rollAngle;
    }

    public void setRollAngle(String rollAngle) {
        this.rollAngle = rollAngle;
    }

    public double getMarsLon() {
        return marsLon;
    }

    public void setMarsLon(double marsLon) {
        this.marsLon = marsLon;
    }

    public double getMarsLat() {
        return marsLat;
    }

    public void setMarsLat(double marsLat) {
        this.marsLat = marsLat;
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

    public String getCertColor() {
        return certColor;
    }

    public void setCertColor(String certColor) {
        this.certColor = certColor;
    }

    public String getPositionResult() {
        return positionResult;
    }

    public void setPositionResult(String positionResult) {
        this.positionResult = positionResult;
    }

    public String getPosMode() {
        return posMode;
    }

    public void setPosMode(String posMode) {
        this.posMode = posMode;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLoctime() {
        return loctime;
    }

    public void setLoctime(String loctime) {
        this.loctime = loctime;
    }

    public String getPosDesc() {
        return posDesc;
    }

    public void setPosDesc(String posDesc) {
        this.posDesc = posDesc;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public Double getRecorderSpeed() {
        return recorderSpeed;
    }

    public void setRecorderSpeed(Double recorderSpeed) {
        this.recorderSpeed = recorderSpeed;
    }

    public String getMile() {
        return mile;
    }

    public void setMile(String mile) {
        this.mile = mile;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getAcceleration() {
        return acceleration;
    }

    public void setAcceleration(String acceleration) {
        this.acceleration = acceleration;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getCarryFlag() {
        return carryFlag;
    }

    public void setCarryFlag(String carryFlag) {
        this.carryFlag = carryFlag;
    }

    public String getAccFlag() {
        return accFlag;
    }

    public void setAccFlag(String accFlag) {
        this.accFlag = accFlag;
    }

    public String getOil() {
        return oil;
    }

    public void setOil(String oil) {
        this.oil = oil;
    }

    public String getDevType() {
        return devType;
    }

    public void setDevType(String devType) {
        this.devType = devType;
    }

    public String getBeaterStatus() {
        return beaterStatus;
    }

    public void setBeaterStatus(String beaterStatus) {
        this.beaterStatus = beaterStatus;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getErrDesc() {
        return errDesc;
    }

    public void setErrDesc(String errDesc) {
        this.errDesc = errDesc;
    }

    /**
     * Returns the id exactly as set; this class does not relate it to carId or certId, which are
     * independent fields.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
