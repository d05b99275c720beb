package com.jallatec.newhdconcrete;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jallatec.newhdconcrete.common.AppManager;
import com.jallatec.newhdconcrete.common.AppStatusTracker;
import com.jallatec.newhdconcrete.common.CustomApplication;
import com.jallatec.newhdconcrete.db.DBController;
import com.jallatec.newhdconcrete.push.PushChanger;
import com.jallatec.newhdconcrete.push.PushManager;
import com.jallatec.newhdconcrete.service.MqttMessageService;
import com.jallatec.newhdconcrete.utils.PrefsUtil;
import com.lzy.okgo.OkGo;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import platform.PlatformServer;

/**
 * Shared setup of the app's tests: the platform stand-in and the broker up, OkGo routed to them,
 * and helpers to wait for answers and read what a screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected PlatformServer platform;
    protected MqttMessageService mqttService;

    @Before
    public void startPlatform() {
        platform = PlatformServer.start();
        OkGo.getInstance().setOkHttpClient(platform.client());
        // What the system does for a bound service: hand the app the MQTT service's binder.
        Application app = RuntimeEnvironment.getApplication();
        PrefsUtil.getInstance(app);
        mqttService = Robolectric.buildService(MqttMessageService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MqttMessageService.class), mqttService.onBind(null));
    }

    /** A new process for each test: the app's singletons start empty again with the next Application. */
    @After
    public void endProcess() {
        mqttService.onDestroy();
        // The next test's client connects under the same id: let this one leave the broker first.
        long end = System.currentTimeMillis() + 3000;
        while (platform.broker().connectedClients() > 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        }
        for (Class<?> c : new Class<?>[]{PrefsUtil.class, AppManager.class, AppStatusTracker.class,
                DBController.class, PushChanger.class, PushManager.class, EventBus.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) && f.getType() == c) {
                    f.setAccessible(true);
                    try {
                        f.set(null, null);
                    } catch (IllegalAccessException e) {
                        throw new AssertionError(e);
                    }
                }
            }
        }
    }

    /** Saves what a password login saves, for tests of the screens behind the login. */
    protected void signIn() {
        com.alibaba.fastjson.JSONObject account = platform.data().getJSONObject("account");
        PrefsUtil prefs = PrefsUtil.getInstance(CustomApplication.gContext);
        prefs.saveString("key_token", platform.issueToken(account.getString("operId")));
        prefs.saveString("key_operId", account.getString("operId"));
        prefs.saveString("key_account_id", account.getString("operId"));
        prefs.saveInt("key_account_type", account.getIntValue("accountType"));
        prefs.saveString("appUserSubscribe", account.getString("appUserSubscribe"));
        prefs.saveBoolean("key_isRead_privacy_policy", true);
        prefs.saveBoolean("key_one", true);
    }

    /** Runs the main looper until the condition holds (answers arrive from other threads). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            sleep(20);
        }
    }

    /** Waits until the platform has received a call to the path and its answer has landed. */
    protected void waitForCall(String pathEnd) {
        waitFor(() -> platform.lastCall(pathEnd) != null);
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(30);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    protected int count(String pathEnd) {
        synchronized (platform) {
            return (int) platform.calls.stream().filter(c -> c.path.endsWith(pathEnd)).count();
        }
    }

    /** Does what a person does and waits until the next request to the path has been answered. */
    protected JSONObject after(String pathEnd, Runnable action) {
        int n = count(pathEnd);
        action.run();
        // The pull's animation runs on the clock.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return count(pathEnd) > n;
        });
        waitForCall(pathEnd);
        return JSON.parseObject(platform.lastCall(pathEnd).body);
    }

    protected static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        T a = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /** The texts a person sees in the view tree, in order. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    protected static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The first view in the tree, depth first, that meets the condition; null if none. */
    protected static View first(View v, Predicate<View> p) {
        if (p.test(v)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = first(((ViewGroup) v).getChildAt(i), p);
            if (found != null) return found;
        }
        return null;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) out.add(t.toString().trim());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }
}
