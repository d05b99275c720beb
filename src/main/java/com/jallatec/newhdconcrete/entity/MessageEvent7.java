package com.jallatec.newhdconcrete.entity;

/**
 * 实时报警数量变化: par1 1-新增报警 2-关闭报警, par2 the group id.
 */
public class MessageEvent7 {
    private int par1;
    private String par2;

    public MessageEvent7(int par1, String par2) {
        this.par1 = par1;
        this.par2 = par2;
    }

    public int getPar1() {
        return par1;
    }

    public String getPar2() {
        return par2;
    }
}
