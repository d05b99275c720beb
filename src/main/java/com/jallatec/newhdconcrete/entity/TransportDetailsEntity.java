/*
 * Records the four moments of one delivery run: leaving the factory, entering the site, first
 * unloading and returning to the factory, each as an unparsed string.
 */
package com.jallatec.newhdconcrete.entity;

public class TransportDetailsEntity{
    //当前任务详情
    /**
     * 出厂时间
     */
    private String outFactoryTime;
    /**
     * 进工地时间
     */
    private String inBuildTime;
    /**
     * 首次卸载时间
     */
    private String firstUnloadTime;
    /**
     * 入厂时间
     */
    private String inFactoryTime;

    /**
     * Getters and setters store and return the strings unchanged, so nothing checks that the times
     * are in order or even filled; unset ones return null.
     */
    public String getFirstUnloadTime() {
        return firstUnloadTime;
    }

    public void setFirstUnloadTime(String firstUnloadTime) {
        this.firstUnloadTime = firstUnloadTime;
    }

    public String getInBuildTime() {
        return inBuildTime;
    }

    public void setInBuildTime(String inBuildTime) {
        this.inBuildTime = inBuildTime;
    }

    public String getInFactoryTime() {
        return inFactoryTime;
    }

    public void setInFactoryTime(String inFactoryTime) {
        this.inFactoryTime = inFactoryTime;
    }

    public String getOutFactoryTime() {
        return outFactoryTime;
    }

    public void setOutFactoryTime(String outFactoryTime) {
        this.outFactoryTime = outFactoryTime;
    }
}
