/*
 * Holds one unload stop on a vehicle track: when it began and ended, as text, and where, as a
 * latitude/longitude pair of doubles. Unset coordinates read 0.0.
 */
package com.jallatec.newhdconcrete.entity;

/**
 * 轨迹上的卸料点 (data.unloadPointList of posTrack/list).
 */
public class UnloadPointListEntity {
    /**
     * Start and end stay strings, so any duration between them must be parsed by the caller.
     */
    private String startTime;  // 开始时间
    private String endTime;  // 结束时间
    private double mlat;  // 纬度 （火星经纬度）
    private double mlng;  // 经度 （火星经纬度）

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public double getMlat() {
        return mlat;
    }

    public void setMlat(double mlat) {
        this.mlat = mlat;
    }

    public double getMlng() {
        return mlng;
    }

    public void setMlng(double mlng) {
        this.mlng = mlng;
    }
}
