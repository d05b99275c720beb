/*
 * JSON-bound bean for one mixing station. The base fragments parse the saved "key_station" list
 * into it and read gid, sid, the name and erpFlag from the selected entry.
 */
package com.jallatec.newhdconcrete.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 搅拌站 (data of station/list; also saved raw as "key_station").
 */
public class StationListEntity {
    /**
     * An int; the base fragments turn it into text for sid.
     */
    private int stationId;  // 站点id
    private String stationName;  // 站点名称
    private String groupId;  // 公司ID
    private String groupName;  // 公司名称
    /**
     * Kept as given; this class does not build a topic from it.
     */
    private String groupKey;  // MQTT主题
    private String isViewProduce;  // "1" 显示生产页
    /**
     * A primitive int, so a missing flag parses as 0.
     */
    private int erpFlag;  // 1 显示统计面板
    /**
     * Excluded from JSON in both directions, so the saved "key_station" text never carries a
     * selection and parsing always gives false.
     */
    @JSONField(serialize = false, deserialize = false)
    private boolean check;  // 是否选中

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

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupKey() {
        return groupKey;
    }

    public void setGroupKey(String groupKey) {
        this.groupKey = groupKey;
    }

    public String getIsViewProduce() {
        return isViewProduce;
    }

    public void setIsViewProduce(String isViewProduce) {
        this.isViewProduce = isViewProduce;
    }

    public int getErpFlag() {
        return erpFlag;
    }

    public void setErpFlag(int erpFlag) {
        this.erpFlag = erpFlag;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
