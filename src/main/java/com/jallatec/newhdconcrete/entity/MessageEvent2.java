/*
 * Carries an int type plus, depending on the constructor, either an APK File or an isForce string.
 * Whichever field a constructor does not take stays null, so getApkFile returns null after the
 * String constructor and getIsForce returns null after the File constructor.
 */
package com.jallatec.newhdconcrete.entity;

import java.io.File;

public class MessageEvent2 {
    private int type;
    private File apkFile;
    private String isForce;  // 是否强制升级

    public MessageEvent2(int type) {
        this.type = type;
    }

    public MessageEvent2(int type, File apkFile) {
        this.type = type;
        this.apkFile = apkFile;
    }

    public MessageEvent2(int type, String isForce) {
        this.type = type;
        this.isForce = isForce;
    }

    public String getIsForce() {
        return isForce;
    }

    public void setIsForce(String isForce) {
        this.isForce = isForce;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public File getApkFile() {
        return apkFile;
    }

    public void setApkFile(File apkFile) {
        this.apkFile = apkFile;
    }
}
