/*
 * One stop point on a vehicle track, with start and end times, a stop duration string, an address
 * and a latitude and longitude. Every value passes through plain accessors unchanged, and nothing
 * here computes the duration from the two times.
 */
package com.jallatec.newhdconcrete.entity;

public class StopCarPointListEntity {
    private String endTime;
    /**
     * Coordinates are primitive doubles defaulting to 0.0. A stop with no position sent reads as
     * latitude 0, longitude 0, not as missing.
     */
    private double mlat;
    private double mlng;
    private String startTime;
    private String stopAddress;
    /**
     * Stored as given, separate from startTime and endTime. A changed start or end does not update
     * it.
     */
    private String stopTime;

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

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStopAddress() {
        return stopAddress;
    }

    public void setStopAddress(String stopAddress) {
        this.stopAddress = stopAddress;
    }

    public String getStopTime() {
        return stopTime;
    }

    public void setStopTime(String stopTime) {
        this.stopTime = stopTime;
    }

}
