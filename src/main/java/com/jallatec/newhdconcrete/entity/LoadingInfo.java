/*
 * Tracks one file download in memory: its state code, its URL and how much has been downloaded,
 * each a plain field with a getter, a setter and no validation.
 */
package com.jallatec.newhdconcrete.entity;

public class LoadingInfo {
    private int loadingState; // 0-未下载 1-正在下载 2-下载完成
    private String fileurl;  // 文件url地址
    private long progress;  // 已下载多少

    public int getLoadingState() {
        return loadingState;
    }

    public void setLoadingState(int loadingState) {
        this.loadingState = loadingState;
    }

    public String getFileurl() {
        return fileurl;
    }

    public void setFileurl(String fileurl) {
        this.fileurl = fileurl;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }
}
