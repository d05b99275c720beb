/*
 * Carries a single int, par1, that is set at construction and can be read or replaced through its
 * getter and setter.
 */
package com.jallatec.newhdconcrete.entity;

/**
 * 从主界面显示一个点亮的mark
 */
public class MessageEvent6 {
    private int par1;  // 0-下载开始  1-下载结束

    public MessageEvent6(int par1) {
        this.par1 = par1;
    }

    public int getPar1() {
        return par1;
    }

    public void setPar1(int par1) {
        this.par1 = par1;
    }
}
