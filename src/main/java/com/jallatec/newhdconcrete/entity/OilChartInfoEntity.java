/*
 * JSON-bound bean for one sample of the oil curve: speed and oil as floats, and the time as text.
 */
package com.jallatec.newhdconcrete.entity;

/**
 * 油量曲线的一个点 (data.oilDistanceInfos of oil/monit).
 */
public class OilChartInfoEntity {
    /**
     * Primitive floats default to 0 when the field is missing from the JSON.
     */
    private float speed;  // 速度
    private float oil;  // 油量
    private String lastTime;  // 时间

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getOil() {
        return oil;
    }

    public void setOil(float oil) {
        this.oil = oil;
    }

    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }
}
