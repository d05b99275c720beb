/*
 * JSON-bound bean for one vehicle on the dispatch view: ids, status text and two percentages from
 * the JSON. It also holds a RectF that is never serialized and is reused on every draw.
 */
package com.jallatec.newhdconcrete.entity;

import android.graphics.RectF;
import com.alibaba.fastjson.annotation.JSONField;

/**
 * 调度车辆 (car lists of ScheduleListEntity). rectF is where
 * HorizontalProgressBar last drew the car, for hit tests.
 */
public class ScheduleCarListEntity {
    private int carId;
    private String certId;  // 车牌号
    private String selfId;  // 自编号
    private String groupId;  // 组别
    private String pictureColorStatus;  // 车辆状态
    /**
     * Floats, so a percentage missing from the JSON parses as 0.
     */
    private float percentFromBuilding;
    private float percentFromStation;
    /**
     * Excluded from JSON, so parsing never touches it. The field is final, so callers change the
     * RectF in place instead of replacing it.
     */
    @JSONField(serialize = false, deserialize = false)
    private final RectF rectF = new RectF();

    public int getCarId() {
        return carId;
    }

    public void setCarId(int carId) {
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

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getPictureColorStatus() {
        return pictureColorStatus;
    }

    public void setPictureColorStatus(String pictureColorStatus) {
        this.pictureColorStatus = pictureColorStatus;
    }

    public float getPercentFromBuilding() {
        return percentFromBuilding;
    }

    public void setPercentFromBuilding(float percentFromBuilding) {
        this.percentFromBuilding = percentFromBuilding;
    }

    public float getPercentFromStation() {
        return percentFromStation;
    }

    public void setPercentFromStation(float percentFromStation) {
        this.percentFromStation = percentFromStation;
    }

    /**
     * Returns the live object, so every later caller sees any change a caller makes.
     */
    public RectF getRectF() {
        return rectF;
    }
}
