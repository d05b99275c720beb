/*
 * Robolectric tests that walk a signed-in user from MainActivity's fourth tab into the settings
 * menu and check the alarm switch screens and the production-column screen against the requests
 * the test platform recorded. openMain, openMenu and entry chain the navigation: each step waits
 * for the request the new screen makes before the test reads it. Recorded calls pile up over a
 * test, so forgetCalls empties them before any step that must wait for a fresh request to a path
 * already seen. switches, labels and tap turn shown rows and dialogs into plain strings so
 * assertions compare lists.
 */
package com.jallatec.newhdconcrete.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.jallatec.newhdconcrete.AppTestBase;
import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.mvp.home.DispatchFragment;
import com.jallatec.newhdconcrete.mvp.home.MainActivity;
import com.jallatec.newhdconcrete.mvp.home.MyFragment;
import com.jallatec.newhdconcrete.mvp.home.dispatch.ProductionFragment;
import com.jallatec.newhdconcrete.mvp.setting.SettingActivity;
import com.jallatec.newhdconcrete.mvp.setting.SettingMenuActivity;
import com.jallatec.newhdconcrete.mvp.setting.SettingProductionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;

/** Alarm switches and production-list columns (我的 → 设置). */
public class SettingsTest extends AppTestBase {

    /**
     * Returns only after both startup requests are recorded, so later steps read screens that
     * already hold the platform's user info and stored settings.
     */
    private MainActivity openMain() {
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForCall("appUserInfo");
        waitForCall("getUserParameterSettings");
        return main;
    }

    private SettingMenuActivity openMenu(MainActivity main) {
        // Tab indexes are zero-based, so 3 is the fourth tab; idling the main looper lets the
        // tab's fragment transaction run, otherwise fragment() finds no MyFragment and throws.
        main.mTabLayout.getTabAt(3).select();
        shadowOf(Looper.getMainLooper()).idle();
        fragment(main.getSupportFragmentManager(), MyFragment.class).getView().findViewById(R.id.my_navigation_setting).performClick();
        return open(SettingMenuActivity.class, nextStarted(main));
    }

    /** Opens a menu entry; for the alarm entries waits until the list has come. */
    private <T extends android.app.Activity> T entry(SettingMenuActivity menu, int id, Class<T> type, String call) {
        // All three alarm entries load from the same "alarm/param/list/" path, so without this
        // clear waitForCall could match a list request from an earlier screen and return before
        // this one's list arrives.
        forgetCalls();
        menu.findViewById(id).performClick();
        Intent next = nextStarted(menu);
        // Checks where the menu entry leads before opening it, so a wrong target fails here rather
        // than as a confusing cast or view lookup later.
        assertEquals(type.getName(), next.getComponent().getClassName());
        T a = open(type, next);
        waitForCall(call);
        return a;
    }

    /** So that waitForCall waits for the next call. */
    private void forgetCalls() {
        // Holds the platform's monitor while clearing, so the clear does not interleave with other
        // code that locks the platform around the same list.
        synchronized (platform) {
            platform.calls.clear();
        }
    }

    /** Dispatch's production tab, as the user opens it. */
    private static View productionTab(MainActivity main) {
        // Index 2 selects the dispatch tab and the inner tab 0 its production page; a single idle
        // afterwards runs both tab switches before ProductionFragment is looked up in dispatch's
        // child manager.
        main.mTabLayout.getTabAt(2).select();
        DispatchFragment dispatch = fragment(main.getSupportFragmentManager(), DispatchFragment.class);
        ((TabLayout) dispatch.getView().findViewById(R.id.dispatch_tablayout)).getTabAt(0).select();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment(dispatch.getChildFragmentManager(), ProductionFragment.class).getView();
    }

    private static <T extends Fragment> T fragment(FragmentManager fm, Class<T> type) {
        // Returns the first match in the manager's list order and fails with the type's simple
        // name when none is attached.
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Each alarm row as "name:on|off". */
    private static List<String> switches(SettingActivity a) {
        RecyclerView list = a.findViewById(R.id.pull_recycler_view);
        // Reads only rows currently laid out as children, in child order; three shown rows give
        // three entries such as "超速报警:on".
        String[] out = new String[list.getChildCount()];
        for (int i = 0; i < out.length; i++) {
            View row = list.getChildAt(i);
            out[i] = ((TextView) row.findViewById(R.id.alarm_name_text_view)).getText() + ":"
                    + (((CheckBox) row.findViewById(R.id.check_box_setting_alarm)).isChecked() ? "on" : "off");
        }
        return Arrays.asList(out);
    }

    private static void tapSwitch(SettingActivity a, int row) {
        RecyclerView list = a.findViewById(R.id.pull_recycler_view);
        // The index counts laid-out children, not adapter positions; the checkbox click is what
        // sends the "alarm/param/switch" request the tests wait for.
        list.getChildAt(row).findViewById(R.id.check_box_setting_alarm).performClick();
    }

    private static String title(android.app.Activity a) {
        // Takes the first text that texts() collects from the screen.
        return texts(a).get(0);
    }

    /** Opens a column's dialog, notes the option it marks, then taps the given one (null: none). */
    private static String tap(SettingProductionActivity a, int label, String option) {
        // A row counts as marked when its TextView has an end-side drawable (index 2 of left, top,
        // right, bottom); if several were marked the last wins, and none gives null. A null option
        // equals no row text, so nothing is tapped and the dialog stays open.
        a.findViewById(label).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView options = latestDialog().findViewById(R.id.recyclerView);
        String marked = null;
        for (int i = 0; i < options.getChildCount(); i++) {
            TextView name = options.getChildAt(i).findViewById(R.id.license_plate_tv);
            if (name.getCompoundDrawables()[2] != null) marked = name.getText().toString();
            if (name.getText().toString().equals(option)) options.getChildAt(i).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return marked;
    }

    private static void pick(SettingProductionActivity a, int label, String option) {
        tap(a, label, option);
        // Confirms through the dialog that tap just opened, which latestDialog still returns.
        latestDialog().findViewById(R.id.btn_submit).performClick();
    }

    private static List<String> labels(SettingProductionActivity a) {
        return Arrays.asList(a.list_text1.getText().toString(), a.list_text2.getText().toString(),
                a.list_text3.getText().toString(), a.list_text4.getText().toString());
    }

    @Test
    public void anAlarmSwitchIsSavedAtThePlatformAndShowsSoOnReopening() {
        MainActivity main = openMain();
        SettingMenuActivity menu = openMenu(main);
        // Enters the first alarm menu item and waits for its list before the title and rows are
        // read.
        SettingActivity alarms = entry(menu, R.id.my_navigation_1, SettingActivity.class, "alarm/param/list/");
        assertEquals("平台报警", title(alarms));
        assertEquals(Arrays.asList("超速报警:on", "进区域报警:on", "出区域报警:off"), switches(alarms));

        // Row 2 is the third, initially off; the request carries alarmId "3" and group "G1".
        tapSwitch(alarms, 2);
        waitForCall("alarm/param/switch");
        JSONObject sent = platform.lastCall("alarm/param/switch").json();
        assertEquals("3", sent.getString("alarmId"));
        assertEquals("G1", sent.getString("groupId"));
        assertEquals("设置成功", latestToast());

        // Reopens through entry so the calls are cleared again and the check reads a freshly
        // loaded list; the third switch now on shows that the platform kept the change.
        alarms = entry(menu, R.id.my_navigation_1, SettingActivity.class, "alarm/param/list/");
        assertEquals(Arrays.asList("超速报警:on", "进区域报警:on", "出区域报警:on"), switches(alarms));
    }

    @Test
    public void eachAlarmEntryOpensItsOwnSourceUnderItsTitle() {
        SettingMenuActivity menu = openMenu(openMain());
        SettingActivity device = entry(menu, R.id.my_navigation_2, SettingActivity.class, "alarm/param/list/");
        assertEquals("设备报警", title(device));
        assertEquals(Arrays.asList("终端主电源掉线:on", "疲劳驾驶:on"), switches(device));
        SettingActivity safety = entry(menu, R.id.my_navigation_3, SettingActivity.class, "alarm/param/list/");
        assertEquals("主动安全报警", title(safety));
        assertEquals(Arrays.asList("驾驶员抽烟:on", "前向碰撞预警:on"), switches(safety));
    }

    @Test
    public void aSwitchThePlatformRefusesShowsItsMessage() {
        SettingMenuActivity menu = openMenu(openMain());
        SettingActivity alarms = entry(menu, R.id.my_navigation_1, SettingActivity.class, "alarm/param/list/");
        // Removes the first alarm type from the platform's data after the list has shown, so
        // tapping row 0 asks for a type the platform no longer has and the toast shows the
        // platform's refusal message.
        platform.data().getJSONArray("alarmTypes").remove(0);
        tapSwitch(alarms, 0);
        waitForCall("alarm/param/switch");
        assertEquals("报警类型不存在", latestToast());
    }

    /** The four column choices that the save sent, in the screen's order. */
    private List<Integer> sentColumns() {
        // fastjson's getIntValue yields 0 for a missing key, so an absent column reads the same as
        // an explicit 0; the order matches list_text1 to list_text4.
        waitForCall("addUserParameterSettings");
        JSONObject sent = platform.lastCall("addUserParameterSettings").json();
        return Arrays.asList(sent.getIntValue("showBackStationType"), sent.getIntValue("showTransportType"),
                sent.getIntValue("showUnloadTimeType1"), sent.getIntValue("showUnloadTimeType2"));
    }

    @Test
    public void aProductionColumnIsSavedAndTheProductionTabShowsIt() {
        MainActivity main = openMain();
        SettingProductionActivity columns = entry(openMenu(main), R.id.my_navigation_4, SettingProductionActivity.class,
                "getUserParameterSettings");
        assertEquals(Arrays.asList("距工地距离", "距搅拌站距离", "卸料时长", "卸料次数"), labels(columns));

        // Only the first column changes to 0; the other three keep the stored 1, 1 and 3, giving
        // [0, 1, 1, 3].
        pick(columns, R.id.list_text1, "无");
        assertEquals(Arrays.asList(0, 1, 1, 3), sentColumns());
        assertEquals("设置成功", latestToast());
        assertEquals("无", columns.list_text1.getText().toString());

        View production = productionTab(main);
        // Cleared after the tab has loaded, so the wait below matches the reload that
        // explain_image triggers.
        forgetCalls();
        production.findViewById(R.id.explain_image).performClick();
        waitForCall("getUserParameterSettings");
        assertEquals(View.GONE, production.findViewById(R.id.list_text1).getVisibility());
        // The truck leaving for the site no longer shows its distance to the site.
        View row = ((RecyclerView) production.findViewById(R.id.pull_recycler_view)).getChildAt(0);
        // With the first column hidden, the first row's left block holds only "03".
        assertEquals(Arrays.asList("03"), texts(row.findViewById(R.id.bisection_layout1)));
    }

    @Test
    public void anAccountWithoutStoredColumnsSeesNoneAndPickingOneSendsItWithTheRestAtNone() {
        // Removes the stored settings before sign-in, so the columns screen loads with all four at
        // "无".
        platform.data().getJSONObject("account").remove("settings");
        MainActivity main = openMain();
        SettingProductionActivity columns = entry(openMenu(main), R.id.my_navigation_4, SettingProductionActivity.class,
                "getUserParameterSettings");
        assertEquals(Arrays.asList("无", "无", "无", "无"), labels(columns));

        pick(columns, R.id.list_text3, "卸料次数");
        // Only the third column was picked, so it sends 3 and the other three 0.
        assertEquals(Arrays.asList(0, 0, 3, 0), sentColumns());
        assertEquals("设置成功", latestToast());
    }

    @Test
    public void theProductionTabOpensTheColumnsWhereTheStoredChoiceIsMarkedAndACancelledPickIsForgotten() {
        MainActivity main = openMain();
        View production = productionTab(main);
        production.findViewById(R.id.btn_setting).performClick();
        // Tapping the settings button both hides the tips layout and starts the columns screen.
        assertEquals(View.GONE, production.findViewById(R.id.layout_tips).getVisibility());
        Intent next = nextStarted(main);
        assertEquals(SettingProductionActivity.class.getName(), next.getComponent().getClassName());
        // Cleared before opening so the wait matches this screen's own settings request.
        forgetCalls();
        SettingProductionActivity columns = open(SettingProductionActivity.class, next);
        waitForCall("getUserParameterSettings");

        // The dialog first marks the stored choice; "任务方量" is tapped but then cancelled, and no
        // save request is recorded.
        assertEquals("距搅拌站距离", tap(columns, R.id.list_text2, "任务方量"));
        latestDialog().findViewById(R.id.img_cancel).performClick();
        assertNull(platform.lastCall("addUserParameterSettings"));
        // Reopening still marks the stored choice, so the cancelled pick was dropped; passing null
        // taps nothing, and confirming resends the stored value 1.
        assertEquals("距搅拌站距离", tap(columns, R.id.list_text2, null));
        latestDialog().findViewById(R.id.btn_submit).performClick();
        waitForCall("addUserParameterSettings");
        assertEquals(1, platform.lastCall("addUserParameterSettings").json().getIntValue("showTransportType"));
        assertEquals("距搅拌站距离", columns.list_text2.getText().toString());
    }
}
