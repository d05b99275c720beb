/*
 * Pairs a group name with its list of SettingListEntity items. The only constructor needs both
 * values, and setters can replace either one later.
 */
package com.jallatec.newhdconcrete.entity;

import java.util.List;

public class SettingEntity {
    private String name;
    private List<SettingListEntity> list;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<SettingListEntity> getList() {
        return list;
    }

    public void setList(List<SettingListEntity> list) {
        this.list = list;
    }

    /**
     * Stores the given list object itself, so later changes to it by the caller show up here.
     * Passing null leaves getList returning null.
     */
    public SettingEntity(String name, List<SettingListEntity> list) {
        this.name = name;
        this.list = list;
    }
}
