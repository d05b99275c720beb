/*
 * JSON-bound bean for one fence area. It is either a circle given by its radius or a polygon whose
 * points arrive as a JSON string that has to be parsed separately.
 */
package com.jallatec.newhdconcrete.entity;

/**
 * 围栏区域 (getBuildingListOfGroupId / getBuildingListByGroupId, or built from
 * TaskStationAreaEntity). pointList is JSON text of LatLngEntity.
 */
public class StationAreaEntity {
    private String areaId;
    private String areaName;  // 区域名称
    private int areaType;  // 1-圆形 其他-多边形
    /**
     * A primitive double, so it is 0.0 when missing from the JSON.
     */
    private double radius;  // 半径
    /**
     * Kept as raw text, so a second parse step is needed to get the points, for example fastjson
     * parseArray into LatLngEntity.
     */
    private String pointList;  // [{lat,lon}]
    private String purpose;  // "0"-搅拌站 "1"-工地

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public int getAreaType() {
        return areaType;
    }

    public void setAreaType(int areaType) {
        this.areaType = areaType;
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public String getPointList() {
        return pointList;
    }

    public void setPointList(String pointList) {
        this.pointList = pointList;
    }

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }
}
