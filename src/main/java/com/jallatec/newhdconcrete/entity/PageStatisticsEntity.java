/*
 * Holds summary figures for a page: finished, planned and provided square quantities as strings,
 * plus group and station ids and a task count. Two of the getters substitute a default, so display
 * code gets a number-like string even when the source left those values out.
 */
package com.jallatec.newhdconcrete.entity;

import android.text.TextUtils;

public class PageStatisticsEntity {

    private String finishSquare;
    private String groupId;
    private String planSquare;
    private String providedSquare;
    private String stationId;
    private int taskCount;

    /**
     * Returns "0" when finishSquare is null or empty, since TextUtils.isEmpty covers both cases.
     * For example, a missing value gives "0", while "12.5" is returned unchanged.
     */
    public String getFinishSquare() {
        if (TextUtils.isEmpty(finishSquare)) return "0";
        return finishSquare;
    }

    public void setFinishSquare(String finishSquare) {
        this.finishSquare = finishSquare;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getPlanSquare() {
        if (TextUtils.isEmpty(planSquare)) return "0";
        return planSquare;
    }

    public void setPlanSquare(String planSquare) {
        this.planSquare = planSquare;
    }

    /**
     * Unlike the finish and plan getters, this returns providedSquare as stored, so it can still
     * be null or empty.
     */
    public String getProvidedSquare() {
        return providedSquare;
    }

    public void setProvidedSquare(String providedSquare) {
        this.providedSquare = providedSquare;
    }

    public String getStationId() {
        return stationId;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    public int getTaskCount() {
        return taskCount;
    }

    public void setTaskCount(int taskCount) {
        this.taskCount = taskCount;
    }
}
