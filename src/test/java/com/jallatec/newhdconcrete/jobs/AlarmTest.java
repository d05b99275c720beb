/*
 * Tests the alarm screen as the home page's alarm badge opens it, checking it against the
 * platform. It covers the three source tabs with their counts, paging by twenty, the time and type
 * filter, the details screen with its map, handling an alarm and turning off reminders for its
 * type. Helpers find tab pages by fragment tag, read row titles from the list's laid-out children,
 * and click by visible text, climbing to the nearest ancestor that has a click listener. Actions
 * that send a list request go through after, which returns the body the platform received, so the
 * test can assert the request's parameters.
 */
package com.jallatec.newhdconcrete.jobs;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polygon;
import com.google.android.material.tabs.TabLayout;
import com.jallatec.newhdconcrete.AppTestBase;
import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.mvp.alarm.AlarmActivity;
import com.jallatec.newhdconcrete.mvp.alarm.AlarmDetailsActivity;
import com.jallatec.newhdconcrete.mvp.home.MainActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/** The alarm tabs, their filter, an alarm's details on the map, handling it and not reminding its type. */
public class AlarmTest extends AppTestBase {
    /**
     * Matches the alarm time format of the seeded alarms and is used to date an added alarm one
     * year and two days back.
     */
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /**
     * Set by openAlarms and replaced when a test reopens the screen; every tab helper reads pages
     * through it.
     */
    private AlarmActivity alarms;

    /** The alarm screen as the home page's alarm badge opens it, once the platform tab's list has landed. */
    private void openAlarms() {
        signIn();
        // Main is built without an intent, and waiting for its station list lets it settle before
        // the badge is clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForCall("station/list");
        main.findViewById(R.id.alarm_number_image_view).performClick();
        alarms = open(AlarmActivity.class, nextStarted(main));
        waitForCall("alarm/list");
    }

    private View page(int tab) {
        // Tab pages are found by the tag "f" plus the tab position; a tab whose fragment does not
        // exist yet gives null, and reading its view throws.
        return alarms.getSupportFragmentManager().findFragmentByTag("f" + tab).getView();
    }

    /** The alarm names of a tab's rows, in order. */
    private List<String> rows(int tab) {
        RecyclerView list = page(tab).findViewById(R.id.swipe_RecyclerView);
        List<String> out = new ArrayList<>();
        // Only laid-out children are read, so these are the rows on screen rather than the
        // adapter's full count; the paging test uses getItemCount for that reason.
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.alarm_title_tv)).getText().toString());
        }
        return out;
    }

    private List<String> badges() {
        // The texts alternate between a tab title and its count, and a tab with no count shows
        // only its title: handling the only platform alarm removes the "1" after the first title.
        return texts(alarms.findViewById(R.id.alarm_tab_layout));
    }

    private JSONObject selectTab(int tab) {
        // Clicks the tab view as a finger would and returns the body of the list request the
        // switch sends.
        return after("alarm/list", () -> ((TabLayout) alarms.findViewById(R.id.alarm_tab_layout)).getTabAt(tab).view.performClick());
    }

    /** Clicks the view that handles clicks for the visible text. */
    private static void click(View root, String text) {
        View v = withText(root, text);
        if (v == null) throw new AssertionError("no " + text + " in " + texts(root));
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View withText(View v, String text) {
        // Hidden views and their children are skipped, so only text a person could see is matched.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Opens a time picker, turns its year wheel by the given steps as a finger does (negative: back) and confirms. */
    private void pickYear(int timeView, int steps) {
        alarms.findViewById(timeView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = latestDialog();
        NumberPicker year = firstPicker(d.getWindow().getDecorView());
        // Each step scrolls a third of the wheel's height, which the wheel takes as one value; a
        // negative step scrolls down to go back, e.g. steps -1 on a 300-pixel wheel scrolls +100
        // once, and steps 0 just confirms the current date.
        for (int i = 0; i < Math.abs(steps); i++) year.scrollBy(0, (steps < 0 ? 1 : -1) * year.getHeight() / 3);
        click(d.getWindow().getDecorView(), "确定");
    }

    private static NumberPicker firstPicker(View v) {
        if (v instanceof NumberPicker) return (NumberPicker) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            NumberPicker p = firstPicker(((ViewGroup) v).getChildAt(i));
            if (p != null) return p;
        }
        return null;
    }

    private static String today(String time) {
        // LocalDate prints as yyyy-MM-dd, so this builds today's date in the same form as the
        // alarm times.
        return LocalDate.now() + " " + time;
    }

    /** The details screen of the platform tab's first row, as tapping the row opens it, once its answer has landed. */
    private AlarmDetailsActivity firstDetails() {
        // The first row of the platform tab is the speeding alarm, so it is clicked by its title.
        click(page(0), "超速报警");
        AlarmDetailsActivity d = open(AlarmDetailsActivity.class, nextStarted(alarms));
        waitForCall("alarm/info");
        return d;
    }

    /** What the list does when the details screen it opened returns. */
    private void returnFrom(Activity details) {
        assertTrue(details.isFinishing());
        // Giving the alarm screen a cancelled result for the details intent sets off its reload,
        // and after waits for that list request.
        after("alarm/list", () -> shadowOf(alarms).receiveResult(details.getIntent(), Activity.RESULT_CANCELED, null));
    }

    @Test
    public void tabsListTheUnhandledAlarmsOfEachSourceWithTheirCounts() {
        openAlarms();
        assertEquals(asList("平台报警", "1", "设备报警", "2", "主动安全报警", "1"), badges());
        // The first list request asks for platform alarms (source 1), page 1 of 20, in the
        // signed-in account's group.
        assertEquals(JSON.parseObject("{\"groupId\":\"G1\",\"alarmSource\":1,\"pageNum\":\"1\",\"pageSize\":\"20\"}"),
                JSON.parseObject(platform.lastCall("alarm/list").body));
        // A row shows the title, the level, the plate with terminal number and detail joined by
        // tabs, and today's time as month-day plus clock time.
        assertEquals(asList("超速报警", "中", "湘A10004\t\t(04)\t\t速度85km/h，限速60km/h",
                LocalDate.now().format(DateTimeFormatter.ofPattern("MM-dd")) + " 07:12:00"), texts(page(0)).subList(0, 4));

        assertEquals("0", selectTab(1).getString("alarmSource"));
        assertEquals(asList("终端主电源掉线", "疲劳驾驶"), rows(1));
        selectTab(2);
        assertEquals(asList("前向碰撞预警"), rows(2));
        assertTrue(texts(page(2)).contains("高"));
    }

    @Test
    public void aReopenedScreenLoadsTheTabLastShownAtOnce() {
        openAlarms();
        selectTab(2);
        alarms = open(AlarmActivity.class, alarms.getIntent());
        waitFor(() -> ((RecyclerView) page(2).findViewById(R.id.swipe_RecyclerView)).getAdapter().getItemCount() == 1);
    }

    @Test
    public void pagesLoadTwentyAtATimeAndAFullCountShowsAsNinetyNinePlus() {
        for (int i = 0; i < 100; i++) {
            // The platform tab now holds 1+100 = 101 alarms and shows 99+; the device tab holds
            // 2+25 = 27, so its second page adds 7 rows to the first 20.
            platform.data().getJSONArray("alarms").add(JSON.parseObject("{\"id\":\"P" + i + "\",\"alarmId\":2,\"carId\":\"1001\","
                    + "\"groupId\":\"G1\",\"alarmTime\":\"yesterday 10:00:00\",\"alarmLevel\":\"1\",\"detail\":\"进入限制区域\"}"));
        }
        for (int i = 0; i < 25; i++) {
            platform.data().getJSONArray("alarms").add(JSON.parseObject("{\"id\":\"D" + i + "\",\"alarmId\":11,\"carId\":\"1001\","
                    + "\"groupId\":\"G1\",\"alarmTime\":\"yesterday 10:00:00\",\"alarmLevel\":\"1\",\"detail\":\"终端主电源掉线\"}"));
        }
        openAlarms();
        assertEquals("99+", badges().get(1));
        assertEquals(20, ((RecyclerView) page(0).findViewById(R.id.swipe_RecyclerView)).getAdapter().getItemCount());
        // autoLoadMore drives the pull as a finger would; after advances the looper clock so its
        // animation completes.
        SmartRefreshLayout pull = page(0).findViewById(R.id.swipeRefreshLayout);
        assertEquals("2", after("alarm/list", pull::autoLoadMore).getString("pageNum"));
        assertEquals(40, ((RecyclerView) page(0).findViewById(R.id.swipe_RecyclerView)).getAdapter().getItemCount());
        selectTab(1);
        assertEquals("2", after("alarm/list", ((SmartRefreshLayout) page(1).findViewById(R.id.swipeRefreshLayout))::autoLoadMore).getString("pageNum"));
        assertEquals(27, ((RecyclerView) page(1).findViewById(R.id.swipe_RecyclerView)).getAdapter().getItemCount());
        // Coming back to a tab reloads it from the first page.
        assertEquals("1", selectTab(0).getString("pageNum"));
        assertEquals(20, ((RecyclerView) page(0).findViewById(R.id.swipe_RecyclerView)).getAdapter().getItemCount());
        assertEquals("1", selectTab(1).getString("pageNum"));
        assertEquals(20, ((RecyclerView) page(1).findViewById(R.id.swipe_RecyclerView)).getAdapter().getItemCount());
        selectTab(0);
        // A second of looper time lets the tab switch's pull animation end, so autoRefresh can
        // start a new one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("1", after("alarm/list", pull::autoRefresh).getString("pageNum"));
        assertEquals(20, ((RecyclerView) page(0).findViewById(R.id.swipe_RecyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void filterByTimeRangeAndTypesReloadsTheTabWithIt() {
        // Of the type kept, but older than the range picked.
        platform.data().getJSONArray("alarms").add(JSON.parseObject("{\"id\":\"A7\",\"alarmId\":12,\"carId\":\"1005\",\"groupId\":\"G1\","
                + "\"alarmTime\":\"" + LocalDateTime.now().minusYears(1).minusDays(2).format(TIME) + "\",\"alarmLevel\":\"2\",\"detail\":\"\"}"));
        openAlarms();
        selectTab(1);
        // The device tab now holds three rows: the two seeded alarms plus the one added a year and
        // two days back.
        assertEquals(asList("终端主电源掉线", "疲劳驾驶", "疲劳驾驶"), rows(1));
        alarms.findViewById(R.id.iv_toolbar_right).performClick();
        // Turning the start wheel one year back gives a start at midnight a year ago, which leaves
        // the added alarm two days outside the range.
        pickYear(R.id.alarm_start_time, -1);
        String start = LocalDate.now().minusYears(1) + " 00:00:00";
        assertEquals(start, ((TextView) alarms.findViewById(R.id.alarm_start_time)).getText().toString());
        alarms.findViewById(R.id.tv_select_alarm_type).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The type popup lists only the types of the open device tab, followed by select all,
        // cancel and confirm.
        assertEquals(asList("报警类型", "终端主电源掉线", "疲劳驾驶", "全选", "取消", "确定"), texts(types));
        click(types, "疲劳驾驶");
        click(types, "确定");
        assertEquals("疲劳驾驶", ((TextView) alarms.findViewById(R.id.tv_select_alarm_type)).getText().toString());

        JSONObject sent = after("alarm/list", () -> click(alarms.getWindow().getDecorView(), "查询"));
        assertEquals("0", sent.getString("alarmSource"));
        assertEquals(start, sent.getString("alarmQueryStartTime"));
        assertEquals(((TextView) alarms.findViewById(R.id.alarm_end_time)).getText().toString(), sent.getString("alarmQueryEndTime"));
        // Only the kept type's id, 12, is sent, the list shrinks to that type, and the search
        // panel closes after the query.
        assertEquals(asList("12"), sent.getJSONArray("alarmIdList").toJavaList(String.class));
        assertEquals(asList("疲劳驾驶"), rows(1));
        assertEquals(View.GONE, alarms.findViewById(R.id.relative_search).getVisibility());
    }

    @Test
    public void aStartAfterTheEndIsWarnedOfAndStillSearchedAndAnEmptyTabSaysSo() {
        openAlarms();
        alarms.findViewById(R.id.iv_toolbar_right).performClick();
        // Moving the end back a year while the start stays at today puts the start after the end:
        // a warning toast shows, the query still goes out, and it returns no rows.
        pickYear(R.id.alarm_end_time, -1);
        pickYear(R.id.alarm_start_time, 0);
        assertEquals("开始日期不能大于结束日期，请重新选择", latestToast());
        after("alarm/list", () -> click(alarms.getWindow().getDecorView(), "查询"));
        assertEquals(asList(), rows(0));
        assertTrue(texts(page(0)).contains("暂无数据"));
    }

    @Test
    public void detailsShowTheCarWhereTheAlarmWasWithItsInfoAndTheStationsFences() {
        openAlarms();
        AlarmDetailsActivity d = firstDetails();
        Intent opened = d.getIntent();
        // The row's intent carries the alarm type id, the record id, the group and the time, while
        // the info request sends only the time and the id.
        assertEquals(asList("1", "A1", "G1", today("07:12:00")), asList(opened.getStringExtra("alarmId"),
                opened.getStringExtra("id"), opened.getStringExtra("groupId"), opened.getStringExtra("alarmTime")));
        assertEquals(JSON.parseObject("{\"alarmTime\":\"" + today("07:12:00") + "\",\"id\":\"A1\"}"),
                JSON.parseObject(platform.lastCall("alarm/info").body));
        // The station fences come from a second request, keyed by the group id from the intent.
        waitForCall("getBuildingListByGroupId/G1");
        AMap map = ((MapView) d.findViewById(R.id.alarm_map)).getMap();
        // The car marker sits at the alarm position with its info window open, and the window's
        // texts are read through the map view.
        Marker car = map.getMapScreenMarkers().get(0);
        assertEquals(28.22, car.getPosition().latitude, 1e-9);
        assertEquals(113.001, car.getPosition().longitude, 1e-9);
        assertTrue(car.isInfoWindowShown());
        assertEquals(asList("湘A10004(04)", today("07:12:00"), "报警类型：超速报警", "车辆速度：85  km/h",
                "报警位置：" + "滨江花园工地附近（约1.5公里）", "报警详情：速度85km/h，限速60km/h"),
                texts(d.findViewById(R.id.alarm_map)));
        // The group's stations give two circular fences and one polygon.
        assertEquals(2, map.getMapOverlays(Circle.class).size());
        assertEquals(1, map.getMapOverlays(Polygon.class).size());
    }

    @Test
    public void handlingFromTheDetailsIsRecordedAndTheListReloadsWithoutIt() {
        openAlarms();
        AlarmDetailsActivity d = firstDetails();
        d.findViewById(R.id.alarm_button1).performClick();
        waitForCall("alarm/deal");
        assertEquals(JSON.parseObject("{\"alarmId\":\"1\",\"alarmTime\":\"" + today("07:12:00") + "\",\"id\":\"A1\"}"),
                JSON.parseObject(platform.lastCall("alarm/deal").body));
        assertEquals("处理成功！", latestToast());
        // The platform records the signed-in operator as the handler of the first alarm.
        assertEquals("zhangsan", platform.data().getJSONArray("alarms").getJSONObject(0).getString("dealOperId"));
        returnFrom(d);
        assertEquals(asList(), rows(0));
        // With its only alarm handled, the platform tab loses its count while the other tabs keep
        // theirs.
        assertEquals(asList("平台报警", "设备报警", "2", "主动安全报警", "1"), badges());
    }

    @Test
    public void handlingFromTheSwipeMenuReloadsTheTab() {
        openAlarms();
        selectTab(1);
        View first = ((RecyclerView) page(1).findViewById(R.id.swipe_RecyclerView)).getChildAt(0);
        // The handle button is found by its text within the first row and clicked directly.
        after("alarm/list", () -> click(first, "处理"));
        assertEquals("A2", JSON.parseObject(platform.lastCall("alarm/deal").body).getString("id"));
        assertEquals("处理成功！", latestToast());
        assertEquals(asList("疲劳驾驶"), rows(1));
    }

    @Test
    public void stopRemindingTurnsTheTypeOffAndItsAlarmsLeaveTheList() {
        openAlarms();
        AlarmDetailsActivity d = firstDetails();
        d.findViewById(R.id.alarm_button2).performClick();
        waitForCall("alarm/notRemind/1");
        assertEquals("设置成功！", latestToast());
        // Not reminding sets the type's isEnable to 0 on the platform, and the alarms of that type
        // drop out of the reloaded list.
        assertEquals("0", platform.data().getJSONArray("alarmTypes").getJSONObject(0).getString("isEnable"));
        returnFrom(d);
        assertEquals(asList(), rows(0));
        assertEquals(asList("平台报警", "设备报警", "2", "主动安全报警", "1"), badges());
    }

    @Test
    public void detailsWithoutAPositionFallBackAndAnAlarmHandledElsewhereIsRefused() {
        openAlarms();
        JSONObject car = platform.data().getJSONArray("cars").getJSONObject(3);
        // Removing the track and position from this car leaves the info answer without a location,
        // which brings the warning toast and a map with no marker.
        car.remove("track");
        car.remove("marsLat");
        AlarmDetailsActivity d = firstDetails();
        assertEquals("未查询到该车的位置信息", latestToast());
        AMap map = ((MapView) d.findViewById(R.id.alarm_map)).getMap();
        assertTrue(map.getMapScreenMarkers().isEmpty());
        // Without a car position, the camera stays at a fallback target rather than moving to the
        // car.
        assertEquals(28.21, map.getCameraPosition().target.latitude, 1e-9);

        // Marking the alarm as dealt on the platform before the button is pressed makes the handle
        // request refused; the toast shows the refusal and the screen stays open.
        platform.data().getJSONArray("alarms").getJSONObject(0).put("dealt", true);
        d.findViewById(R.id.alarm_button1).performClick();
        waitForCall("alarm/deal");
        assertEquals("报警已处理", latestToast());
        assertFalse(d.isFinishing());
    }
}
