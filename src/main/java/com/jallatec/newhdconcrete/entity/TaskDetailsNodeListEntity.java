/*
 * One node in a task's timeline: the node label and time, its duration, count, mileage and time
 * interval, plus image and video strings and two int settings, collectionMethod and enableVideo.
 * Every field passes straight through its getter and setter, so nothing checks the int codes or
 * parses the strings.
 */
package com.jallatec.newhdconcrete.entity;

/**
 * 任务详情任务节点列表
 */
public class TaskDetailsNodeListEntity {

    /**
     * Duration, mileage, interval and count are all strings. Summing durations or mileages across
     * nodes needs parsing each value first.
     */
    private String nodeDuration;
    private String image;
    /**
     * Primitive int, so it reads 0 when the value was never set. enableVideo behaves the same way.
     */
    private int collectionMethod;
    private String totalMile;
    private String video;
    private String timeInterval;
    /**
     * The class gives no meaning to its values; readers must match whatever codes the sender uses.
     */
    private int enableVideo;
    private String taskNodeTime;
    private String taskNode;
    /**
     * Text, not a number, so "10" sorts before "9" when compared as strings.
     */
    private String nodeCount;

    public String getTimeInterval() {
        return timeInterval;
    }

    public void setTimeInterval(String timeInterval) {
        this.timeInterval = timeInterval;
    }

    public int getCollectionMethod() {
        return collectionMethod;
    }

    public void setCollectionMethod(int collectionMethod) {
        this.collectionMethod = collectionMethod;
    }


    public int getEnableVideo() {
        return enableVideo;
    }

    public void setEnableVideo(int enableVideo) {
        this.enableVideo = enableVideo;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getNodeCount() {
        return nodeCount;
    }

    public void setNodeCount(String nodeCount) {
        this.nodeCount = nodeCount;
    }

    public String getNodeDuration() {
        return nodeDuration;
    }

    public void setNodeDuration(String nodeDuration) {
        this.nodeDuration = nodeDuration;
    }

    public String getTaskNode() {
        return taskNode;
    }

    public void setTaskNode(String taskNode) {
        this.taskNode = taskNode;
    }

    public String getTaskNodeTime() {
        return taskNodeTime;
    }

    public void setTaskNodeTime(String taskNodeTime) {
        this.taskNodeTime = taskNodeTime;
    }

    public String getTotalMile() {
        return totalMile;
    }

    public void setTotalMile(String totalMile) {
        this.totalMile = totalMile;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }
}
