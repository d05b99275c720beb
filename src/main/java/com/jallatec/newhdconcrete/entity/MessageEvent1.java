/*
 * Event object for EventBus posts that carries a single int code fixed at construction.
 */
package com.jallatec.newhdconcrete.entity;

/**
 * 首页各页面的刷新消息: 1-切换站点 2-定时刷新 3-启动MQTT服务
 */
public class MessageEvent1 {
    private int type;

    public MessageEvent1(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
