/*
 * Carries one int value, par1, that is fixed by the constructor and changed only through setPar1.
 */
package com.jallatec.newhdconcrete.entity;

public class MessageEvent8 {
    private int par1;  // loading

    public MessageEvent8(int par1) {
        this.par1 = par1;
    }

    public int getPar1() {
        return par1;
    }

    public void setPar1(int par1) {
        this.par1 = par1;
    }
}
