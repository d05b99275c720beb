/*
 * An option with an id and a name fixed in the constructor, plus a mutable check flag that starts
 * false.
 */
package com.jallatec.newhdconcrete.entity;

/**
 * 生产页显示项的一个选项.
 */
public class ProductionTypeEntity {
    private final int typeId;
    private final String typeName;
    /**
     * The only mutable field; it changes only through setCheck.
     */
    private boolean check;  // 是否选中

    public ProductionTypeEntity(int typeId, String typeName) {
        this.typeId = typeId;
        this.typeName = typeName;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
