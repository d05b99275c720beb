/*
 * Holds one station area's id, alias, area type, radius and a point string, read and written only
 * through plain getters and setters with no checks or conversion.
 */
package com.jallatec.newhdconcrete.entity;

public class TaskStationAreaEntity {
    /**
     * 场站区域id
     */
    private String areaId;
    /**
     * 别名
     */
    private String alias;
    /**
     * 区域类型
     */
    private int areatype;
    /**
     * 半径
     */
    private int radius;
    /**
     * Point data kept as one undivided string; nothing here parses it, so its format is set by
     * whoever fills it.
     */
    private String marsPoints;

    public String getMarsPoints() {
        return marsPoints;
    }

    public void setMarsPoints(String marsPoints) {
        this.marsPoints = marsPoints;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public int getAreatype() {
        return areatype;
    }

    public void setAreatype(int areatype) {
        this.areatype = areatype;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }
}
