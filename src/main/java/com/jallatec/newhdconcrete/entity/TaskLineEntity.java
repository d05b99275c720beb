/*
 * Output figure for one product on a production line: product name, completed volume and task
 * count, through plain accessors with no checks.
 */
package com.jallatec.newhdconcrete.entity;

/**
 * 混凝土运输调运概况-产线不同产品对应产量与车辆数
 */
public class TaskLineEntity {

    /**
     * A double defaulting to 0.0, so per-product volumes can be summed without parsing. taskCount
     * defaults to 0 the same way.
     */
    private double finishSquare;
    private String productName;
    private int taskCount;

    public double getFinishSquare() {
        return finishSquare;
    }

    public void setFinishSquare(double finishSquare) {
        this.finishSquare = finishSquare;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getTaskCount() {
        return taskCount;
    }

    public void setTaskCount(int taskCount) {
        this.taskCount = taskCount;
    }
}
