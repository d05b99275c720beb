/*
 * Singleton entry point for push observers: add and remove pass straight to the PushChanger
 * singleton, so observers registered here receive every event that class broadcasts.
 */
package com.jallatec.newhdconcrete.push;

import android.content.Context;

/**
 * 推送观察者的注册入口，转给PushChanger
 */
public class PushManager {
    private static PushManager instance;

    private PushManager() {
    }

    /**
     * @param context 调用方传入，未使用
     */
    public static synchronized PushManager getInstance(Context context) {
        // Synchronized lazy creation keeps a single instance even if the first calls come from
        // several threads.
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    public void addObserver(PushWatcher watcher) {
        PushChanger.getInstance().addObserver(watcher);
    }

    public void removeObserver(PushWatcher watcher) {
        PushChanger.getInstance().deleteObserver(watcher);
    }
}
