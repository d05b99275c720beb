/*
 * JSON-bound bean for one fence point. The coordinates stay strings, so callers parse them before
 * using them on a map.
 */
package com.jallatec.newhdconcrete.entity;

/**
 * 围栏点 (elements of StationAreaEntity.pointList).
 */
public class LatLngEntity {
    private String lat;  // 纬度
    private String lon;  // 经度

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }
}
