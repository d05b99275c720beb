/*
 * Pairs a day with the quantity supplied on it, both kept as strings, so callers must parse them
 * before any arithmetic or sorting.
 */
package com.jallatec.newhdconcrete.entity;

public class TaskStatisticsEntity {
    /**
     * 日期
     */
    private String day;
    /**
     * 已供数量
     */
    private String providedSquare;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getProvidedSquare() {
        return providedSquare;
    }

    public void setProvidedSquare(String providedSquare) {
        this.providedSquare = providedSquare;
    }
}
