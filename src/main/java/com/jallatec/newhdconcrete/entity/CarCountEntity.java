/*
 * Carries a set of vehicle counts, one int per status bucket plus a total, as a plain bean whose
 * getters and setters only read and write the fields. Every count is 0 until it is set.
 */
package com.jallatec.newhdconcrete.entity;

public class CarCountEntity {

    private int inBuildingCarCount;//出场
    private int toBuildingCarCount;//到场
    private int restCarCount;//休息
    private int overCarCount;//完工

    public int getBackStationCarCount() {
        return backStationCarCount;
    }

    public void setBackStationCarCount(int backStationCarCount) {
        this.backStationCarCount = backStationCarCount;
    }

    /**
     * Declared after its accessors, which Java allows without any effect on them; like the other
     * counts it defaults to 0.
     */
    private int backStationCarCount;//返站

    private int outCarCount;//离线
    private int stationCarCount;//基站

    public int getInBuildingCarCount() {
        return inBuildingCarCount;
    }

    public void setInBuildingCarCount(int inBuildingCarCount) {
        this.inBuildingCarCount = inBuildingCarCount;
    }

    public int getOutCarCount() {
        return outCarCount;
    }

    public void setOutCarCount(int outCarCount) {
        this.outCarCount = outCarCount;
    }

    public int getOverCarCount() {
        return overCarCount;
    }

    public void setOverCarCount(int overCarCount) {
        this.overCarCount = overCarCount;
    }

    public int getRestCarCount() {
        return restCarCount;
    }

    public void setRestCarCount(int restCarCount) {
        this.restCarCount = restCarCount;
    }

    public int getStationCarCount() {
        return stationCarCount;
    }

    public void setStationCarCount(int stationCarCount) {
        this.stationCarCount = stationCarCount;
    }

    public int getToBuildingCarCount() {
        return toBuildingCarCount;
    }

    public void setToBuildingCarCount(int toBuildingCarCount) {
        this.toBuildingCarCount = toBuildingCarCount;
    }

    public int getTotalCarCount() {
        return totalCarCount;
    }

    public void setTotalCarCount(int totalCarCount) {
        this.totalCarCount = totalCarCount;
    }

    /**
     * Stored independently: nothing here sums the bucket counts into it, so it equals their total
     * only if the caller sets it that way.
     */
    private int totalCarCount;
}
