/*
 * Wraps a list of OilChartInfoEntity so it can be handed on as one object. The constructor stores
 * the caller's list reference, so later changes to that list show through
 * getOilChartInfoEntityList.
 */
package com.jallatec.newhdconcrete.entity;

import java.util.List;

public class MessageEvent5 {
    private List<OilChartInfoEntity> oilChartInfoEntityList;

    public MessageEvent5(List<OilChartInfoEntity> oilChartInfoEntityList) {
        this.oilChartInfoEntityList = oilChartInfoEntityList;
    }

    public List<OilChartInfoEntity> getOilChartInfoEntityList() {
        return oilChartInfoEntityList;
    }

    public void setOilChartInfoEntityList(List<OilChartInfoEntity> oilChartInfoEntityList) {
        this.oilChartInfoEntityList = oilChartInfoEntityList;
    }
}
