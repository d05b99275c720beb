/*
 * Robolectric tests for MainActivity's home tab, run against the fake platform that the base class
 * provides. Each test signs in, builds MainActivity and waits for the first station answers. It
 * then clicks views by their visible text and checks what the screen shows, which platform calls
 * were recorded and which intents were started. `advance` moves the main looper's clock so that
 * the home tab's refresh timers fire. `publish` sends MQTT messages only once the app is proven to
 * be subscribed, and `openHome` must run first because it sets `main` and `home`, which most
 * helpers read.
 */
package com.jallatec.newhdconcrete.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.jallatec.newhdconcrete.AppTestBase;
import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.common.CustomApplication;
import com.jallatec.newhdconcrete.entity.MessageEvent7;
import com.jallatec.newhdconcrete.mvp.alarm.AlarmActivity;
import com.jallatec.newhdconcrete.mvp.home.DispatchFragment;
import com.jallatec.newhdconcrete.mvp.home.HomePageFragment;
import com.jallatec.newhdconcrete.mvp.home.MainActivity;
import com.jallatec.newhdconcrete.mvp.home.MonitorFragment;
import com.jallatec.newhdconcrete.mvp.home.dispatch.UnScheduleFragment;
import com.jallatec.newhdconcrete.mvp.login.LoginActivity;
import com.jallatec.newhdconcrete.mvp.search.SearchCarActivity;
import com.jallatec.newhdconcrete.mvp.search.SearchCarMoreActivity;
import com.jallatec.newhdconcrete.mvp.search.SearchCarVideoActivity;
import com.jallatec.newhdconcrete.mvp.search.SearchMessageDistributionCarActivity;
import com.jallatec.newhdconcrete.mvp.search.VideoPlayMenuActivity;
import com.jallatec.newhdconcrete.mvp.statistics.car.CarTransportListActivity;
import com.jallatec.newhdconcrete.mvp.statistics.message.MessageDistributionActivity;
import com.jallatec.newhdconcrete.mvp.statistics.site.SiteTransportListActivity;
import com.jallatec.newhdconcrete.mvp.statistics.task.TaskDetailActivity;
import com.jallatec.newhdconcrete.mvp.statistics.task.TaskStatisticsActivity;
import com.jallatec.newhdconcrete.utils.PrefsUtil;
import com.jallatec.newhdconcrete.view.dialog.CustomDialog2;
import com.jallatec.newhdconcrete.view.dialog.CustomDialog5;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import platform.PlatformServer.Call;

/** The home page (MainActivity tab 0) and the notices shown at start-up. */
public class HomeTest extends AppTestBase {
    /**
     * The eight plates that every car list for the first station must contain; the shortcut test
     * and the message-distribution picker test both check against them.
     */
    private static final List<String> STATION1_PLATES = Arrays.asList("湘A10001", "湘A10002", "湘A10003", "湘A10004",
            "湘A10005", "湘A10006", "湘A10007", "湘B20002");
    /**
     * Set by openHome; home is the root view of the HomePageFragment, and shown() reads its text
     * views.
     */
    private MainActivity main;
    private View home;

    /** MainActivity after a sign-in, showing tab 0 once the station's first answers have landed. */
    private void openHome(int accountType) {
        signIn();
        // The account type is saved before the activity is built, so the screens set up by setup()
        // already see it; openHome(2) depends on this to get the reduced home page.
        PrefsUtil.getInstance(CustomApplication.gContext).saveInt("key_account_type", accountType);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The HomePageFragment is looked up only after the station list has been answered.
        waitForCall("station/list");
        home = find(main.getSupportFragmentManager(), HomePageFragment.class).getView();
        // alarm/count is awaited only when a station was saved; an account with no stations leaves
        // key_station empty, and its test expects a dialog instead.
        if (!PrefsUtil.getInstance(main).getString("key_station").isEmpty()) waitForCall("alarm/count");
    }

    /**
     * Depth-first search through each fragment and, for added fragments, their child managers; it
     * returns the first instance of the type, or null. The isAdded check avoids asking an
     * unattached fragment for its child manager, which Android's Fragment refuses with an
     * exception.
     */
    private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            T inner = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    /**
     * Matching is by substring, so "carCount" matches any path containing it; the filtered list is
     * built while holding the platform's monitor.
     */
    private List<Call> calls(String path) {
        synchronized (platform) {
            return platform.calls.stream().filter(c -> c.path.contains(path)).collect(Collectors.toList());
        }
    }

    /** Waits until the platform has received one more call to the path than before, and its answer has landed. */
    private void waitForAnother(String path, int before) {
        // Callers take calls(path).size() before the action that triggers a request and pass it
        // here, so an answer that landed earlier cannot satisfy the wait.
        waitFor(() -> calls(path).size() > before);
        waitForCall(path);
    }

    private static void advance(int seconds) {
        // idleFor moves the main looper's clock forward and runs every delayed task that falls due
        // in that span; this is how advance(6) and advance(13) make the timed polls happen or show
        // that they don't.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Clicks the view that handles clicks for a visible text. */
    private static void click(View root, String text) {
        // The match is exact and only visible views are searched; on failure the error lists every
        // text under root to help diagnose it.
        View v = firstShown(root, t -> t instanceof TextView && text.equals(((TextView) t).getText().toString()));
        if (v == null) throw new AssertionError("no " + text + " in " + texts(root));
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        // Idling 100 ms runs the work posted by the click before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static View firstShown(View v, Predicate<View> match) {
        // A view that is GONE or INVISIBLE ends the search of its whole subtree, so nothing inside
        // a hidden container can match.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (match.test(v)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = firstShown(((ViewGroup) v).getChildAt(i), match);
            if (found != null) return found;
        }
        return null;
    }

    private String shown(int id) {
        // The cast assumes the id names a TextView inside the home page.
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /** Publishes once the app receives on the topic (seen by an alarm of another group, which no badge counts). */
    private void publish(String topic, String json) {
        // The old sticky event is removed first so that a stale one cannot end the probe loop at
        // once.
        EventBus.getDefault().removeStickyEvent(MessageEvent7.class);
        waitFor(() -> {
            // The probe is sent again on each try until it arrives, which proves the subscription
            // is live; then the real message is published exactly once.
            platform.broker().publish(topic, "{\"funCode\":\"ALARM_ADD\",\"groupId\":\"other\"}");
            MessageEvent7 e = EventBus.getDefault().getStickyEvent(MessageEvent7.class);
            return e != null && "other".equals(e.getPar2());
        });
        platform.broker().publish(topic, json);
    }

    private static Dialog showing(Class<? extends Dialog> type) {
        // Returns the first shown dialog of the type that is still showing, or null; dismissed
        // dialogs remain in ShadowDialog's list, so isShowing is checked.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (type.isInstance(d) && d.isShowing()) return d;
        return null;
    }

    @Test
    public void stationsTheAccountMaySeeLoadOnTheHomePage() {
        openHome(1);
        // The station list is requested for the signed-in operator.
        assertEquals("zhangsan", platform.lastCall("station/list").operId);
        assertEquals("东湖搅拌站", shown(R.id.station_text_view));
        // Clicking the current station's name opens the list of every station the account may see.
        click(home, "东湖搅拌站");
        assertEquals(Arrays.asList("东湖搅拌站", "西山搅拌站"), texts(home.findViewById(R.id.max_recyclerView)));
    }

    @Test
    public void anAccountWithoutStationsIsAskedToLogInAgain() {
        // With no group ids, the account has no stations.
        platform.data().getJSONObject("account").put("groupIds", new JSONArray());
        openHome(1);
        View dialog = showing(CustomDialog2.class).getWindow().getDecorView();
        assertTrue(texts(dialog).contains("当前账户无数据，请核实再重新登录！"));
        // No vehicle counts are requested for an account without stations.
        assertTrue(calls("carCount").isEmpty());
        click(dialog, "确定");
        // Confirming starts LoginActivity, finishes MainActivity and clears the saved token.
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertTrue(PrefsUtil.getInstance(main).getString("key_token").isEmpty());
    }

    @Test
    public void fuzzySearchSwitchesTheStationAndEveryTabReloadsForIt() {
        openHome(1);
        // A connected MQTT client is required before the station switch, so that the later publish
        // tests the resubscription.
        waitFor(() -> platform.broker().connectedClients() > 0);
        click(home, "东湖搅拌站");
        ((TextView) home.findViewById(R.id.station_edit_text)).setText("二公司");
        // One second lets the filtered list update; only 西山搅拌站 matches "二公司".
        advance(1);
        assertEquals(Arrays.asList("西山搅拌站"), texts(home.findViewById(R.id.max_recyclerView)));
        click(home.findViewById(R.id.max_recyclerView), "西山搅拌站");
        // All three reloads must target G2: alarm/count's path ends with it, and the carCount and
        // schedule bodies mention it.
        waitFor(() -> platform.lastCall("alarm/count").path.endsWith("G2") && platform.lastCall("carCount").body.contains("G2")
                && platform.lastCall("schedule/car/list").body.contains("G2"));
        // The wait lets the G2 carCount answer land before the counts are read.
        waitForCall("carCount");
        // 西山 is second in the list, so position 1 is saved.
        assertEquals(1, PrefsUtil.getInstance(main).getInt("key_station_position"));
        assertEquals("西山搅拌站", shown(R.id.station_text_view));
        assertEquals("{\"groupId\":\"G2\",\"stationId\":\"2\"}", platform.lastCall("carCount").body);
        assertEquals("2", shown(R.id.total_car_count_tv));
        // 西山 has no ERP: its summary is neither asked for nor shown
        assertEquals(View.GONE, home.findViewById(R.id.page_statistics_rl).getVisibility());
        assertFalse(calls("taskSummary").stream().anyMatch(c -> c.json().getString("groupId").equals("G2")));
        // The monitor and dispatch tabs each show the switched station too.
        for (Class<? extends Fragment> tab : Arrays.asList(MonitorFragment.class, DispatchFragment.class)) {
            assertEquals("西山搅拌站", ((TextView) find(main.getSupportFragmentManager(), tab).getView()
                    .findViewById(R.id.station_text_view)).getText().toString());
        }
        assertEquals("西山搅拌站", platform.lastCall("car/page").json().getString("stationName"));
        assertEquals("G2", platform.lastCall("schedule/car/list").json().getString("groupId"));
        // the app now listens on 西山's group
        publish("app.group.G2", "{\"funCode\":\"ALARM_ADD\",\"groupId\":\"G2\"}");
        waitFor(() -> "1".equals(shown(R.id.fragment_home_badge)));
    }

    @Test
    public void todaysProductionSummaryShowsAndRefreshesOnItsTimer() {
        openHome(1);
        // The summary request covers the local date from 00:00:00 to 23:59:59.
        JSONObject req = platform.lastCall("taskSummary").json();
        assertEquals("G1", req.getString("groupId"));
        assertEquals("1", req.getString("stationId"));
        assertEquals(LocalDate.now() + " 00:00:00", req.getString("beginTime"));
        assertEquals(LocalDate.now() + " 23:59:59", req.getString("endTime"));
        // In order: planned total volume, total supplied quantity and task order count.
        assertEquals(Arrays.asList("180", "90", "2"), Arrays.asList(shown(R.id.planned_total_volume_tv),
                shown(R.id.total_supplied_quantity_tv), shown(R.id.task_order_quantity_tv)));
        // After the third task's finishedSquare changes, 6 s is enough for one timed poll, which
        // moves the supplied total from 90 to 102.
        platform.data().getJSONArray("tasks").getJSONObject(2).put("finishedSquare", 30);
        advance(6);
        waitFor(() -> "102".equals(shown(R.id.total_supplied_quantity_tv)));
    }

    @Test
    public void vehicleStatusCountsShowAndRefreshOnTheirTimer() {
        openHome(1);
        assertEquals("{\"groupId\":\"G1\",\"stationId\":\"1\"}", platform.lastCall("carCount").body);
        // The order of the ids matches the expected string: total 8, station 2, to building 2, in
        // building 1, back 1, rest 1, over 1, out 0.
        int[] ids = {R.id.total_car_count_tv, R.id.station_car_count_tv, R.id.to_building_car_count_tv, R.id.in_building_car_count_tv,
                R.id.back_station_car_count_tv, R.id.rest_car_count_tv, R.id.over_car_count_tv, R.id.out_car_count_tv};
        StringBuilder counts = new StringBuilder();
        for (int id : ids) counts.append(shown(id));
        assertEquals("82211110", counts.toString());
        // Moving the sixth car to "station" shifts one count between tiles: station goes from 2 to
        // 3 and rest from 1 to 0.
        platform.data().getJSONArray("cars").getJSONObject(5).put("state", "station");
        advance(6);
        waitFor(() -> "3".equals(shown(R.id.station_car_count_tv)) && "0".equals(shown(R.id.rest_car_count_tv)));
    }

    @Test
    public void homePollsOnlyWhileItsTabShows() {
        openHome(1);
        // Selecting tab 1 hides home; one second lets any poll already due finish before the count
        // is taken.
        main.mTabLayout.getTabAt(1).select();
        advance(1);
        int polls = calls("carCount").size();
        advance(13);
        // Awaiting carCount lets any answer still in flight land; the count must still be
        // unchanged after 13 s.
        waitForCall("carCount");
        assertEquals(polls, calls("carCount").size());
        main.mTabLayout.getTabAt(0).select();
        // After returning to tab 0, seven seconds are enough for polling to resume.
        advance(7);
        waitFor(() -> calls("carCount").size() > polls);
    }

    @Test
    public void accountType2SeesNoSummaryCountsOrStatisticsAndIsNotPolled() {
        openHome(2);
        // For account type 2, the summary, the car counts and message distribution are all GONE.
        for (int id : new int[]{R.id.page_statistics_rl, R.id.car_size_ll, R.id.message_distribution_view}) {
            assertEquals(View.GONE, home.findViewById(id).getVisibility());
        }
        // Only the four car statistic shortcuts remain.
        assertEquals(Arrays.asList("里程统计", "运输车次", "卸料统计", "超时未卸料"), texts(home.findViewById(R.id.recyclerView_title)));
        int polls = calls("carCount").size();
        advance(13);
        waitForCall("carCount");
        assertEquals(polls, calls("carCount").size());
    }

    @Test
    public void aStatusTileOpensUnscheduledDispatchAtItsGroup() {
        openHome(1);
        waitForCall("schedule/car/list");
        TabLayout dispatchTabs = find(main.getSupportFragmentManager(), DispatchFragment.class).getView().findViewById(R.id.dispatch_tablayout);
        // Dispatch starts on tab 3 so the test can see the tile switch it to 非调度.
        dispatchTabs.getTabAt(3).select();
        click(home, "检修");
        advance(2);
        // Tab 2 of MainActivity is dispatch.
        assertEquals(2, main.mTabLayout.getSelectedTabPosition());
        TabLayout.Tab tab = dispatchTabs.getTabAt(dispatchTabs.getSelectedTabPosition());
        assertEquals("非调度", ((TextView) tab.getCustomView().findViewById(R.id.tv_tab_des)).getText().toString());
        View unscheduled = find(main.getSupportFragmentManager(), UnScheduleFragment.class).getView();
        RecyclerView list = unscheduled.findViewById(R.id.pull_recycler_view);
        assertTrue(texts(list).contains("检修 (1)"));
        // The list is scrolled to the 检修 group, so the first visible item is past the top.
        assertTrue(((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition() > 0);
        // The 搅拌站 tile's group is at the top of the list, so the list scrolls back to 0.
        click(home, "搅拌站");
        advance(2);
        assertEquals(0, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void alarmBadgeFollowsTheCountAndMqttAndOpensAlarms() {
        openHome(1);
        // The count is requested with the group id at the end of the path.
        assertTrue(platform.lastCall("alarm/count").path.endsWith("/count/G1"));
        assertEquals("2", shown(R.id.fragment_home_badge));
        publish("app.group.G1", "{\"funCode\":\"ALARM_ADD\",\"groupId\":\"G1\"}");
        // ALARM_ADD raises the badge from 2 to 3, and ALARM_CLOSE lowers it back to 2.
        waitFor(() -> "3".equals(shown(R.id.fragment_home_badge)));
        publish("app.group.G1", "{\"funCode\":\"ALARM_CLOSE\",\"groupId\":\"G1\"}");
        waitFor(() -> "2".equals(shown(R.id.fragment_home_badge)));
        click(home, "报警");
        Intent alarms = nextStarted(main);
        assertEquals(AlarmActivity.class.getName(), alarms.getComponent().getClassName());
        // The alarms screen is opened for the current group.
        assertEquals("G1", alarms.getStringExtra("groupId"));
    }

    @Test
    public void badgeCapsAt99AndReloadsWhenTheAlarmsScreenReturns() {
        JSONArray alarms = platform.data().getJSONArray("alarms");
        // Ninety-eight more undealt G1 alarms push the count past 99, which shows as "99+".
        for (int i = 0; i < 98; i++) alarms.add(JSON.parseObject("{\"alarmId\":1,\"groupId\":\"G1\",\"alarmTime\":\"-1m\",\"dealt\":false}"));
        openHome(1);
        assertEquals("99+", shown(R.id.fragment_home_badge));
        click(home, "报警");
        Intent toAlarms = nextStarted(main);
        // Every alarm is marked dealt before the alarms screen returns, so the reloaded count is 0
        // and the badge is hidden.
        for (int i = 0; i < alarms.size(); i++) alarms.getJSONObject(i).put("dealt", true);
        int before = calls("alarm/count").size();
        // receiveResult simulates the alarms screen finishing with RESULT_OK.
        shadowOf(main).receiveResult(toAlarms, Activity.RESULT_OK, null);
        waitForAnother("alarm/count", before);
        assertEquals(View.GONE, home.findViewById(R.id.fragment_home_badge).getVisibility());
    }

    @Test
    public void eachHomeShortcutOpensItsScreenWithTheStation() {
        openHome(1);
        waitForCall("car/page");
        // Each row holds a shortcut text, the activity it must start, the sorted names of its
        // extras and, if present, the expected "type" extra.
        Object[][] shortcuts = {{"任务单统计", TaskStatisticsActivity.class, "[gid, sid]"},
                {"工地运输统计", SiteTransportListActivity.class, "[gid, sid]"}, {"车辆运输统计", CarTransportListActivity.class, "[gid, sName, sid]"},
                {"里程统计", SearchCarMoreActivity.class, "[carList, type]", 2}, {"运输车次", SearchCarMoreActivity.class, "[carList, type]", 3},
                {"卸料统计", SearchCarMoreActivity.class, "[carList, type]", 4}, {"超时未卸料", SearchCarMoreActivity.class, "[carList, type]", 5},
                {"车辆追踪", SearchCarActivity.class, "[carList, groupId, isMoreSelect, type]", 1},
                {"视频监控", VideoPlayMenuActivity.class, "[carList, groupId, stationName]"},
                {"油量监控", SearchCarActivity.class, "[carList, groupId, isMoreSelect, type]", 6},
                {"消息下发", MessageDistributionActivity.class, "[groupId, stationName]"}, {"计划总方量", TaskDetailActivity.class, "[time, time1]"}};
        for (Object[] s : shortcuts) {
            click(home, (String) s[0]);
            Intent i = nextStarted(main);
            assertEquals(s[0].toString(), ((Class<?>) s[1]).getName(), i.getComponent().getClassName());
            // A TreeSet sorts the extra keys so that they compare as one string whatever order
            // they were added in.
            assertEquals(s[0].toString(), s[2], new TreeSet<>(i.getExtras().keySet()).toString());
            if (s.length > 3) assertEquals(s[0].toString(), s[3], i.getIntExtra("type", 0));
            // gid and sid are joined so that one assertion checks both.
            if (i.hasExtra("gid")) assertEquals("G1/1", i.getStringExtra("gid") + "/" + i.getStringExtra("sid"));
            if (i.hasExtra("groupId")) assertEquals("G1", i.getStringExtra("groupId"));
            if (i.hasExtra("stationName")) assertEquals("东湖搅拌站", i.getStringExtra("stationName"));
            if (i.hasExtra("time")) assertEquals(LocalDate.now().toString(), i.getStringExtra("time"));
            if (s[0].equals("车辆追踪")) {
                // The car tracking intent is also opened, to check that it lists every car of the
                // station.
                List<String> shown = texts(open(SearchCarActivity.class, i));
                assertTrue(shown.toString(), shown.containsAll(STATION1_PLATES));
            }
        }
    }

    @Test
    public void carPickersListTheStationsCars() {
        openHome(1);
        waitForCall("car/page");
        // video: cars with cameras, asked for again by the station's name
        click(home, "视频监控");
        Activity menu = open(VideoPlayMenuActivity.class, nextStarted(main));
        // The first navigation item opens the video car search.
        menu.findViewById(R.id.video_navigation_1).performClick();
        int before = calls("car/page").size();
        Activity video = open(SearchCarVideoActivity.class, nextStarted(menu));
        advance(1);
        // The video search asks for the cars again, by station name.
        waitForAnother("car/page", before);
        assertEquals("东湖搅拌站", platform.lastCall("car/page").json().getString("stationName"));
        assertTrue(texts(video).containsAll(Arrays.asList("湘A10001(01)", "湘A10003(03)", "湘A10004(04)")));
        // Only cars with cameras are listed, so 湘A10002 is absent.
        assertFalse(texts(video).contains("湘A10002(02)"));
        // message distribution: every car of the station
        click(home, "消息下发");
        Activity message = open(MessageDistributionActivity.class, nextStarted(main));
        message.findViewById(R.id.add_car_tv).performClick();
        int asked = calls("car/page").size();
        Activity picker = open(SearchMessageDistributionCarActivity.class, nextStarted(message));
        waitForAnother("car/page", asked);
        assertEquals("东湖搅拌站", platform.lastCall("car/page").json().getString("stationName"));
        assertTrue(texts(picker).containsAll(STATION1_PLATES));
        // oil: only the cars with an oil sensor
        click(home, "油量监控");
        List<String> oil = texts(open(SearchCarActivity.class, nextStarted(main)));
        // The oil list shows each plate and its number as separate texts, in this exact order, and
        // only for cars with an oil sensor.
        assertEquals(Arrays.asList("湘A10001", "(01)", "湘A10003", "(03)", "湘A10004", "(04)"), oil);
    }

    @Test
    public void newNoticesShowOneAfterAnotherAndAreMarkedRead() {
        openHome(1);
        // The first notice is marked read when it is shown.
        waitForCall("notice/reading/N1");
        Dialog n1 = showing(CustomDialog5.class);
        assertEquals("消息通知", ((TextView) n1.findViewById(R.id.titles_tv)).getText().toString());
        WebView page = (WebView) firstShown(n1.getWindow().getDecorView(), v -> v instanceof WebView);
        // The notice body is loaded into the WebView with loadDataWithBaseURL.
        assertEquals("<p>今日18:00起东湖搅拌站二号线检修，请合理安排车辆。</p>", shadowOf(page).getLastLoadDataWithBaseURL().data);
        click(n1.getWindow().getDecorView(), "我知道了");
        waitForCall("notice/reading/N2");
        Dialog n2 = showing(CustomDialog5.class);
        assertEquals("系统升级", ((TextView) n2.findViewById(R.id.titles_tv)).getText().toString());
        click(n2.getWindow().getDecorView(), "我知道了");
        // After the second notice no further dialog shows, and N3 is never marked read.
        assertNull(showing(CustomDialog5.class));
        assertNull(platform.lastCall("notice/reading/N3"));
        // The platform's data records both read flags.
        assertTrue(platform.data().getJSONArray("notices").getJSONObject(0).getBooleanValue("read"));
        assertTrue(platform.data().getJSONArray("notices").getJSONObject(1).getBooleanValue("read"));
    }
}
