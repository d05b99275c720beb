/*
 * JSON-bound bean for one row of an alarm list, with plain getters and setters and no logic.
 */
package com.jallatec.newhdconcrete.entity;

/**
 * 报警列表数据 (data.alarmList of alarm/list).
 */
public class AlarmListEntity {
    /**
     * id identifies the record and alarmId identifies its type, so several rows can share one
     * alarmId.
     */
    private String id;  // 报警记录id
    private String alarmId;  // 报警类型id
    private String alarmName;  // 报警名称
    /**
     * A primitive int, so a missing level parses as 0, which is outside the 1 to 3 range.
     */
    private int alarmLevel;  // 报警等级 1-低 2-中 3-高
    private String alarmTime;  // 报警时间
    /**
     * The parser fills both times separately; neither is derived from the other here.
     */
    private String alarmTimeView;  // 列表显示的报警时间
    private String certId;  // 车牌号
    private String selfId;  // 车辆编号
    private String detail;  // 报警详情

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(String alarmId) {
        this.alarmId = alarmId;
    }

    public String getAlarmName() {
        return alarmName;
    }

    public void setAlarmName(String alarmName) {
        this.alarmName = alarmName;
    }

    public int getAlarmLevel() {
        return alarmLevel;
    }

    public void setAlarmLevel(int alarmLevel) {
        this.alarmLevel = alarmLevel;
    }

    public String getAlarmTime() {
        return alarmTime;
    }

    public void setAlarmTime(String alarmTime) {
        this.alarmTime = alarmTime;
    }

    public String getAlarmTimeView() {
        return alarmTimeView;
    }

    public void setAlarmTimeView(String alarmTimeView) {
        this.alarmTimeView = alarmTimeView;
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

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
