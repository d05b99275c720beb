/*
 * Records one car the user has selected, by carId, certId and certColor, with plain getters and
 * setters and no checks. Every field stays null until set.
 */
package com.jallatec.newhdconcrete.entity;

/**
 * 用户已选车辆
 */
public class SelectCarEntity {
    private String carId;
    private String certId;

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getCertId() {
        return certId;
    }

    public void setCertId(String certId) {
        this.certId = certId;
    }

    public String getCertColor() {
        return certColor;
    }

    public void setCertColor(String certColor) {
        this.certColor = certColor;
    }

    /**
     * Declared after its accessors. Field position does not matter in Java, so this field works
     * like the two above.
     */
    private String certColor;
}
