/*
 * Process-wide Observable through which push events reach their observers. Each notify method
 * marks the subject as changed and then delivers its info object to every registered observer.
 */
package com.jallatec.newhdconcrete.push;

import com.jallatec.newhdconcrete.entity.LoadingInfo;
import com.jallatec.newhdconcrete.entity.VideoUploadEndInfo;

import java.util.Observable;

/**
 * 推送消息的被观察者，观察者为PushWatcher，由PushManager添加和移除
 */
public class PushChanger extends Observable {
    private static PushChanger instance;

    private PushChanger() {
    }

    public static synchronized PushChanger getInstance() {
        if (instance == null) {
            instance = new PushChanger();
        }
        return instance;
    }

    /**
     * 视频上传到服务器结束
     */
    public void notifyVideoUploadEndChanged(VideoUploadEndInfo info) {
        // Observable only notifies after setChanged, so without this line observers would receive
        // nothing.
        setChanged();
        notifyObservers(info);
    }

    /**
     * 视频下载进度、状态
     */
    public void notifyVideoLoadingChanged(LoadingInfo info) {
        setChanged();
        notifyObservers(info);
    }
}
