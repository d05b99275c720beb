/*
 * JSON-bound bean for one alarm setting: a numeric id, its name, and an enable flag kept as a
 * string.
 */
package com.jallatec.newhdconcrete.entity;

/**
 * 报警设置项 (data.platformList / terminalList / activeSafetyList of alarm/param/list).
 */
public class SettingListEntity {
    private int alarmId;
    private String alarmName;  // 报警名称
    /**
     * Being text, it can be null, so comparing it as "1".equals(isEnable) avoids a null
     * dereference.
     */
    private String isEnable;  // "1"-开启

    public int getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(int alarmId) {
        this.alarmId = alarmId;
    }

    public String getAlarmName() {
        return alarmName;
    }

    public void setAlarmName(String alarmName) {
        this.alarmName = alarmName;
    }

    public String getIsEnable() {
        return isEnable;
    }

    public void setIsEnable(String isEnable) {
        this.isEnable = isEnable;
    }
}
