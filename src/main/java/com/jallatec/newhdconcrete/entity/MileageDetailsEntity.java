/*
 * Holds mileage totals for one vehicle: carId, totalMile as a float and totalTime as an unparsed
 * String. All three are plain fields with getters and setters.
 */
package com.jallatec.newhdconcrete.entity;

public class MileageDetailsEntity {

    private int carId;
    private String totalTime;
    private float totalMile;

    public int getCarId() {
        return carId;
    }

    public void setCarId(int carId) {
        this.carId = carId;
    }

    public float getTotalMile() {
        return totalMile;
    }

    public void setTotalMile(float totalMile) {
        this.totalMile = totalMile;
    }

    public String getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }
}
