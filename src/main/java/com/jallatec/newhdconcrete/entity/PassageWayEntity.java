package com.jallatec.newhdconcrete.entity;

import com.contrarywind.interfaces.IPickerViewData;

/**
 * 车辆视频通道 (elements of CarInfoEntity.list). A picker lists it by alias.
 */
public class PassageWayEntity implements IPickerViewData {
    private String index;  // 通道号
    private String alias;  // 通道名称

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    @Override
    public String getPickerViewText() {
        return alias;
    }
}
