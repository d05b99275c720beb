/*
 * JSON-bound bean for one oil alarm entry that keeps its name, time and place description as text,
 * with no conversion.
 */
package com.jallatec.newhdconcrete.entity;

/**
 * 油量报警 (data.alarmInfos of oil/monit).
 */
public class OilMonitorAlarmInfo {
    private String alarmName;  // 报警名称
    private String alarmTime;  // 报警时间
    /**
     * A text description of the place, not coordinates, so it can be shown but not plotted.
     */
    private String posDesc;  // 报警位置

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

    public String getPosDesc() {
        return posDesc;
    }

    public void setPosDesc(String posDesc) {
        this.posDesc = posDesc;
    }
}
