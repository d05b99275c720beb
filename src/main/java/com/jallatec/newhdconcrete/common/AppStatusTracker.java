/*
 * Application-wide lifecycle listener, a lazy singleton. It keeps every created activity until
 * that activity is destroyed, counts started activities to tell foreground from background, and
 * records the class name of the last resumed activity. The exit helpers only call finish; entries
 * leave the list when onActivityDestroyed arrives.
 */
package com.jallatec.newhdconcrete.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * 跟踪所有Activity的生命周期（CustomApplication注册）：前后台状态、栈顶页面、退出应用
 */
public class AppStatusTracker implements Application.ActivityLifecycleCallbacks {
    private static AppStatusTracker tracker;
    private final List<Activity> activities = new ArrayList<>();
    /**
     * 处于started状态的Activity个数，为0时应用在后台
     */
    private int activeCount;
    /**
     * Null until the first activity resumes. It keeps the last name even after that activity
     * stops.
     */
    private String topActivityName;

    private AppStatusTracker() {
    }

    public static synchronized AppStatusTracker getInstance() {
        if (tracker == null) {
            tracker = new AppStatusTracker();
        }
        return tracker;
    }

    /**
     * @return true 应用在后台
     */
    public static boolean isShowAPP() {
        // Despite the name, true means no activity is started. For example, after start, start,
        // stop, stop the count is back to 0.
        return getInstance().activeCount == 0;
    }

    /**
     * 关闭所有页面
     */
    public void appExit() {
        // Iterates over a copy because finishing leads to onActivityDestroyed removing entries
        // from activities.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    /**
     * 关闭除指定类以外的所有页面
     */
    public void finishExceptAppointedActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activities)) {
            // Exact class comparison, so a subclass of cls is finished too.
            if (!activity.getClass().equals(cls)) {
                activity.finish();
            }
        }
    }

    /**
     * @return 最近显示的页面的完整类名
     */
    public String getTopActivityName() {
        return topActivityName;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // Paired with the decrement in onActivityStopped. Moving between two activities briefly
        // raises it to 2, because the new one starts before the old one stops.
        activeCount++;
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        topActivityName = activity.getClass().getName();
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        activeCount--;
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        activities.remove(activity);
    }
}
