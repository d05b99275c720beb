/*
 * Lazily created singleton that holds a stack of live activities, kept up to date by add and
 * remove calls. It can finish every activity of one exact class.
 */
package com.jallatec.newhdconcrete.common;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Activity栈，BaseAppCompatActivity在onCreate加入、onDestroy移除
 */
public class AppManager {
    private static AppManager instance;
    private final Stack<Activity> activityStack = new Stack<>();

    private AppManager() {
    }

    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * 结束指定类名的Activity
     */
    public void finishActivity(Class<?> cls) {
        // Iterates over a copy so that removing entries inside the loop does not disturb the
        // iteration. The match is by exact class, so subclasses of cls keep running.
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (activity.getClass().equals(cls)) {
                // Removing here means the activity's own onDestroy removal later finds nothing,
                // which Stack.remove tolerates by returning false.
                activityStack.remove(activity);
                activity.finish();
            }
        }
    }
}
