/*
 * Bean that pairs an alarm type from JSON with a local checked flag used by a filter list.
 */
package com.jallatec.newhdconcrete.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 报警类型 (data of alarm/source/list), with the filter's check state.
 */
public class AlarmTypeListEntity {
    private String alarmId;  // 报警类型id
    private String alarmName;  // 报警名称
    /**
     * Excluded from JSON in both directions, so parsing always starts it false and serializing the
     * list never sends it.
     */
    @JSONField(serialize = false, deserialize = false)
    private boolean checked;  // 是否选中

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

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
