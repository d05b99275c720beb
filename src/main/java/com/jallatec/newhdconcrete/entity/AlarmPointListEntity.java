/*
 * JSON-bound bean for one alarm marker on a track, holding its name, time and a coordinate pair.
 */
package com.jallatec.newhdconcrete.entity;

/**
 * 轨迹上的报警点 (data.alarmPointList of posTrack/list).
 */
public class AlarmPointListEntity {
    private String alarmName;  // 报警名称
    private String alarmTime;  // 报警时间
    /**
     * Primitive doubles, so a missing coordinate becomes 0.0 rather than null and cannot be told
     * apart from a real zero.
     */
    private double mlat;  // 纬度 （火星经纬度）
    private double mlng;  // 经度 （火星经纬度）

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
