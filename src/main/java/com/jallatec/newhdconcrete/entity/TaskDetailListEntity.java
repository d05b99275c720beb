/*
 * Holds one vehicle row of a task's vehicle list as plain mutable fields, read and written through
 * getters and setters. Every field is a String, so times and codes are kept exactly as text and
 * any parsing is left to the caller. Fields that are never set stay null.
 */
package com.jallatec.newhdconcrete.entity;

/**
 * 任务单车辆列表 (data.carTaskList of schedule/carTaskList).
 */
public class TaskDetailListEntity {
    /**
     * Identifies the task this vehicle row belongs to; no format or uniqueness is checked here.
     */
    private String taskId;
    private String certId;  // 车牌号
    private String selfId;  // 车辆编号
    /**
     * Stored as one text value rather than a list of steps.
     */
    private String taskFlowStr;  // 任务流程
    /**
     * Stored as text, not a date type, so sorting or comparing by it depends on the string's
     * format.
     */
    private String createTime;  // 创建时间
    private String buildingName;  // 工地名称
    private String intensityLevel;  // 强度等级
    private String pourType;  // 浇筑方式

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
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

    public String getTaskFlowStr() {
        return taskFlowStr;
    }

    public void setTaskFlowStr(String taskFlowStr) {
        this.taskFlowStr = taskFlowStr;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public String getIntensityLevel() {
        return intensityLevel;
    }

    public void setIntensityLevel(String intensityLevel) {
        this.intensityLevel = intensityLevel;
    }

    public String getPourType() {
        return pourType;
    }

    public void setPourType(String pourType) {
        this.pourType = pourType;
    }
}
