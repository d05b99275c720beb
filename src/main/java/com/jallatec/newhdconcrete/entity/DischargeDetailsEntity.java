/*
 * JSON-bound bean for one discharge record, holding its start and end times as text. A caller that
 * needs a duration has to parse both values itself.
 */
package com.jallatec.newhdconcrete.entity;

/**
 * 卸料明细 (data of getCarUnloadSummary/detail).
 */
public class DischargeDetailsEntity {
    private String unloadStartTime;  // 卸料开始时间
    private String unloadEndTime;  // 卸料结束时间

    public String getUnloadStartTime() {
        return unloadStartTime;
    }

    public void setUnloadStartTime(String unloadStartTime) {
        this.unloadStartTime = unloadStartTime;
    }

    public String getUnloadEndTime() {
        return unloadEndTime;
    }

    public void setUnloadEndTime(String unloadEndTime) {
        this.unloadEndTime = unloadEndTime;
    }
}
