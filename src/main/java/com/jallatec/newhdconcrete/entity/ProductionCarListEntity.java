/*
 * Describes one vehicle in a production list: its ids, group and station, status code, distances
 * and percentages toward the station and the building, and minute counts for the stages of a trip.
 * Most members store and return values as given. Four getters trim for display: certId,
 * leaveBuildingMinute and leaveStationMinute are cut to their last four characters, and selfId is
 * first cut before 号 and then to four characters. These getters write the shortened text back into
 * the field, so after the first read the full value passed to the setter is gone.
 */
package com.jallatec.newhdconcrete.entity;

import android.text.TextUtils;

/**
 * 车辆生产列表数据
 */
public class ProductionCarListEntity {

    private int carId;
    private String pictureColorStatus;  // 0-空闲/进站, 1-生产/回站, 2-返回, 3-归队/交底, 4-维修
    /**
     * percentFromBuilding and percentFromStation are floats with no range check, so whatever scale
     * and values the source supplies are kept.
     */
    private float percentFromBuilding;
    private String capacityGroupId;  // 源 处理异常的为站名- 站id
    private String capacityStationName;
    private String groupId;   // 组别
    private String certId;    // 车牌号
    private String selfId;    // 自编号
    private String mobile;    // 司机电话
    private String carType;   // 车辆类型
    private String exceedFlag;
    private String erpTaskId;
    private String capacityStationId;

    private String taskSquare;  // 适用于进站等车
    private String waitUnloadMinute;  // 等待时长Minute 适用于出站
    private String totalUnloadMinute;  // 总用时，适用于返回后
    private String leaveBuildingMinute;  // 离开工地时间

    private String durationStoppingTime;
    private String certColor;
    private float percentFromStation;
    private String mileageFromStation;  // 距离站里程
    private String mileageFromBuilding; // 运输里程

    private String beaterStatus; //扬灰器状态 0停止 1运行
    /**
     * unloadCount is a boxed Long, so it is null when never set, and unboxing that null into a
     * long throws NullPointerException.
     */
    private Long unloadCount;

    public Long getUnloadCount() {
        return unloadCount;
    }

    public void setUnloadCount(Long unloadCount) {
        this.unloadCount = unloadCount;
    }

    public String getTaskSquare() {
        return taskSquare;
    }

    public void setTaskSquare(String taskSquare) {
        this.taskSquare = taskSquare;
    }

    public String getMileageFromBuilding() {
        return mileageFromBuilding;
    }

    public void setMileageFromBuilding(String mileageFromBuilding) {
        this.mileageFromBuilding = mileageFromBuilding;
    }

    public String getMileageFromStation() {
        return mileageFromStation;
    }

    public void setMileageFromStation(String mileageFromStation) {
        this.mileageFromStation = mileageFromStation;
    }

    public String getCapacityGroupId() {
        return capacityGroupId;
    }

    public void setCapacityGroupId(String capacityGroupId) {
        this.capacityGroupId = capacityGroupId;
    }

    public String getCapacityStationId() {
        return capacityStationId;
    }

    public void setCapacityStationId(String capacityStationId) {
        this.capacityStationId = capacityStationId;
    }

    public String getCapacityStationName() {
        return capacityStationName;
    }

    public void setCapacityStationName(String capacityStationName) {
        this.capacityStationName = capacityStationName;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getDurationStoppingTime() {
        return durationStoppingTime;
    }

    public void setDurationStoppingTime(String durationStoppingTime) {
        this.durationStoppingTime = durationStoppingTime;
    }

    public String getErpTaskId() {
        return erpTaskId;
    }

    public void setErpTaskId(String erpTaskId) {
        this.erpTaskId = erpTaskId;
    }

    public String getExceedFlag() {
        return exceedFlag;
    }

    public void setExceedFlag(String exceedFlag) {
        this.exceedFlag = exceedFlag;
    }

    /**
     * Keeps only the last four characters when the value is longer than four. For example, "00125"
     * becomes "0125", while null, empty and short strings come back unchanged. The trimmed text
     * replaces the field.
     */
    public String getLeaveBuildingMinute() {
        if (!TextUtils.isEmpty(leaveBuildingMinute) && leaveBuildingMinute.length() > 4)
            leaveBuildingMinute = leaveBuildingMinute.substring(leaveBuildingMinute.length() - 4);
        return leaveBuildingMinute;
    }

    public void setLeaveBuildingMinute(String leaveBuildingMinute) {
        this.leaveBuildingMinute = leaveBuildingMinute;
    }

    /**
     * Applies the same last-four trimming as getLeaveBuildingMinute to leaveStationMinute and
     * likewise stores the result back into the field.
     */
    public String getLeaveStationMinute() {
        if (!TextUtils.isEmpty(leaveStationMinute) && leaveStationMinute.length() > 4)
            leaveStationMinute = leaveStationMinute.substring(leaveStationMinute.length() - 4);
        return leaveStationMinute;
    }

    public void setLeaveStationMinute(String leaveStationMinute) {
        this.leaveStationMinute = leaveStationMinute;
    }

    /**
     * This field is declared after its accessors, which Java allows, so the getter and setter
     * above refer to it.
     */
    private String leaveStationMinute;

    public String getTotalUnloadMinute() {
        return totalUnloadMinute;
    }

    public void setTotalUnloadMinute(String totalUnloadMinute) {
        this.totalUnloadMinute = totalUnloadMinute;
    }

    public String getWaitUnloadMinute() {
        return waitUnloadMinute;
    }

    public void setWaitUnloadMinute(String waitUnloadMinute) {
        this.waitUnloadMinute = waitUnloadMinute;
    }

    public float getPercentFromBuilding() {
        return percentFromBuilding;
    }

    public void setPercentFromBuilding(float percentFromBuilding) {
        this.percentFromBuilding = percentFromBuilding;
    }

    public String getPictureColorStatus() {
        return pictureColorStatus;
    }

    public void setPictureColorStatus(String pictureColorStatus) {
        this.pictureColorStatus = pictureColorStatus;
    }

    public float getPercentFromStation() {
        return percentFromStation;
    }

    public void setPercentFromStation(float percentFromStation) {
        this.percentFromStation = percentFromStation;
    }

    public String getBeaterStatus() {
        return beaterStatus;
    }

    public void setBeaterStatus(String beaterStatus) {
        this.beaterStatus = beaterStatus;
    }

    public int getCarId() {
        return carId;
    }

    public void setCarId(int carId) {
        this.carId = carId;
    }

    public String getCertColor() {
        return certColor;
    }

    public void setCertColor(String certColor) {
        this.certColor = certColor;
    }

    /**
     * Shortens certId to its last four characters when it is longer, so "AB123456" becomes "3456",
     * and overwrites the field. Every later read sees only those four characters. A second call
     * changes nothing, because the value is then at most four long.
     */
    public String getCertId() {
        if (!TextUtils.isEmpty(certId) && certId.length() > 4)
            certId = certId.substring(certId.length() - 4);
        return certId;
    }

    public void setCertId(String certId) {
        this.certId = certId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Runs two steps in order: first drop everything from the first 号 on, then keep the last four
     * characters. For "10023号车" the first step gives "10023" and the second gives "0023", while
     * "12号" gives "12". A value starting with 号 becomes empty, and the second check then leaves it
     * empty. The result is stored back into selfId.
     */
    public String getSelfId() {           // 生产车辆编号
        if (!TextUtils.isEmpty(selfId) && selfId.contains("号")) {
            int i = selfId.indexOf("号");
            selfId = selfId.substring(0, i);
        }
        if (!TextUtils.isEmpty(selfId) && selfId.length() > 4)
            selfId = selfId.substring(selfId.length() - 4);
        return selfId;
    }

    public void setSelfId(String selfId) {
        this.selfId = selfId;
    }
}
