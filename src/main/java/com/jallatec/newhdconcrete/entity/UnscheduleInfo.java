/*
 * Groups unscheduled vehicles under one site name; the car list starts empty, so it can be
 * iterated without a null check unless setCarList is given null.
 */
package com.jallatec.newhdconcrete.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 工地或站内的一组非调度车辆 (data.buildingList / data.inStationCarList of
 * schedule/car/list).
 */
public class UnscheduleInfo {
    private String buildingName;  // 工地名称
    /**
     * getCarList returns this same list, so adding to the returned list changes this object.
     */
    private List<UnscheduleCarInfo> carList = new ArrayList<>();

    public String getBuildingName() {
        return buildingName;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public List<UnscheduleCarInfo> getCarList() {
        return carList;
    }

    public void setCarList(List<UnscheduleCarInfo> carList) {
        this.carList = carList;
    }
}
