/*
 * Bean for one vehicle's delivery result. It pairs a status code with its display text, plus the
 * vehicle's plate number and self-assigned number.
 */
package com.jallatec.newhdconcrete.entity;

/**
 * 消息下发结果的一行. id: 0-下发中 1-成功 2-失败.
 */
public class DistributeResultsListEntity {
    /**
     * The status code; name holds its text, and nothing in this class keeps the two consistent.
     */
    private int id;
    private String name;  // 状态文字
    private String certId;  // 车牌号
    private String selfId;  // 自编号

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCertId() {
        return certId;
    }

    public void setCertId(String certId) {
        this.certId = certId;
    }

    public String getSelfId() {
        return selfId;
    }

    public void setSelfId(String selfId) {
        this.selfId = selfId;
    }
}
