/*
 * Drives MainActivity's dispatch tab under Robolectric and checks what each of its child pages
 * requests from the AppTestBase platform and what it shows. Every test starts with openDispatch,
 * which signs in, builds MainActivity, selects tab 2, keeps the DispatchFragment and waits for the
 * pages' first requests. The other helpers depend on that field to reach the fragment's tab layout
 * and child pages. Assertions read request bodies through platform.calls and sent, and read
 * screens through texts and withText. Main-looper time is moved on with idle or idleFor, and that
 * is what fires the six-second countdown refresh.
 */
package com.jallatec.newhdconcrete.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.jallatec.newhdconcrete.AppTestBase;
import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.mvp.home.DispatchFragment;
import com.jallatec.newhdconcrete.mvp.home.MainActivity;
import com.jallatec.newhdconcrete.mvp.home.dispatch.ProductionFragment;
import com.jallatec.newhdconcrete.mvp.home.dispatch.QueueArrivalsFragment;
import com.jallatec.newhdconcrete.mvp.home.dispatch.QueueDepartureFragment;
import com.jallatec.newhdconcrete.mvp.home.dispatch.QueueUpFragment;
import com.jallatec.newhdconcrete.mvp.home.dispatch.ScheduleFragment;
import com.jallatec.newhdconcrete.mvp.home.dispatch.UnScheduleFragment;
import com.jallatec.newhdconcrete.view.HorizontalProgressBar;
import com.lzy.okgo.OkGo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCanvas;

import java.net.ConnectException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;

/** The Dispatch tab (MainActivity tab 2) and its pages, with the 6-second refresh. */
@Config(qualifiers = "w400dp-h1400dp")
public class DispatchTest extends AppTestBase {
    /**
     * Set by openDispatch; answerCallPermission reads its shadow for the permission request and
     * delivers the answer to it.
     */
    private MainActivity main;
    /**
     * Stays null until openDispatch has run, so page, tabLayout, tabs and selectTab all need
     * openDispatch first.
     */
    private DispatchFragment dispatch;

    /** Opens Dispatch after a login; station 0 (东湖搅拌站) shows the production tab. */
    private void openDispatch() {
        signIn();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tab 2 is selected only after the station/list request has been seen.
        waitForCall("station/list");
        main.mTabLayout.getTabAt(2).select();
        // Keeps the last DispatchFragment found; if there is none, dispatch stays null and the
        // helpers fail with a NullPointerException.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof DispatchFragment) dispatch = (DispatchFragment) f;
        }
        waitForPages();
    }

    /** Every page asks once; the last two are the in and out lists. */
    private void waitForPages() {
        // Both the in and out pages post to the same path with queryType 1 and 2, so a count of
        // two means both have asked, whereas a single waitForCall could return after the first.
        waitFor(() -> platform.calls.stream().filter(c -> c.path.endsWith("getCarInOutStationList")).count() == 2);
        waitForCall("getCarInOutStationList");
    }

    /**
     * Searches the DispatchFragment's child fragments and returns null when no page of that type
     * exists, as for ProductionFragment on a station that hides production.
     */
    private View page(Class<? extends Fragment> type) {
        for (Fragment f : dispatch.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        return null;
    }

    private TabLayout tabLayout() {
        return dispatch.getView().findViewById(R.id.dispatch_tablayout);
    }

    /**
     * Labels come from each tab's custom view (tv_tab_des), so list indexes match the tab
     * positions used by selectTab.
     */
    private List<String> tabs() {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < tabLayout().getTabCount(); i++) {
            out.add(((TextView) tabLayout().getTabAt(i).getCustomView().findViewById(R.id.tv_tab_des)).getText().toString());
        }
        return out;
    }

    private void selectTab(int i) {
        tabLayout().getTabAt(i).select();
        // Idling runs the work posted by the tab switch before the caller looks at the views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idle(int seconds) {
        // Moves the looper clock forward by whole seconds and runs every delayed post that falls
        // due in that span, such as the countdown ticks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static View firstRow(View page) {
        // Child 0 is the first row laid out, and it is null when the list has no rows.
        return ((RecyclerView) page.findViewById(R.id.pull_recycler_view)).getChildAt(0);
    }

    /** The visible view showing exactly this text. */
    private static TextView withText(View v, String text) {
        // A view that is not VISIBLE is skipped together with all its children, so text inside a
        // GONE parent is never matched.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        // Depth-first in child order, so the first match in layout order wins; equality is exact,
        // so "检修 (1)" does not match "检修 (12)".
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = withText(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    private JSONObject sent(String pathEnd) {
        // Parses the body of the most recent call that lastCall matches for pathEnd; earlier calls
        // to the same path are ignored.
        return platform.lastCall(pathEnd).json();
    }

    @Test
    public void productionListsTheSitesWithTheUsersColumns() {
        openDispatch();
        // Six tabs, with production first, because the first station shows production; the
        // station-switch test covers the five-tab case.
        assertEquals(Arrays.asList("生产", "调度", "非调度", "排队", "进站", "出站"), tabs());
        selectTab(0);
        View page = page(ProductionFragment.class);
        // The body carries only the signed-in station and group ids, stationId 1 and groupId G1.
        assertEquals(JSON.parseObject("{stationId:'1',groupId:'G1'}"), sent("producesList"));
        assertTrue(texts(page).containsAll(Arrays.asList("【C30】 【泵送】滨江花园工地", "需求：120", "已供：72（交付64）", "车次：8",
                "距工地距离", "距搅拌站距离", "卸料时长", "卸料次数")));
        View row = firstRow(page);
        assertEquals(Arrays.asList("01"), texts(row.findViewById(R.id.recyclerView3)));
        // The last car of each road shows the chosen column: distance to the site, to the station.
        assertEquals(Arrays.asList("03", "2.3"), texts(row.findViewById(R.id.bisection_layout1)));
        // The second road's last car, 05, shows its distance to the station.
        assertEquals(Arrays.asList("05", "1.2"), texts(row.findViewById(R.id.bisection_layout2)));
        // At the site: minutes there and the number of unloads.
        assertEquals(Arrays.asList("04", "40", "1"), texts(row.findViewById(R.id.recyclerView4)));
    }

    @Test
    public void columnsSetToNoneAreHiddenAndTheOthersShowTheirValues() {
        // Edited before openDispatch, which signs in and loads the pages, so the first load
        // already carries these column choices.
        JSONObject settings = platform.data().getJSONObject("account").getJSONObject("settings");
        // showBackStationType 0 is the choice that hides the first column, as the GONE check on
        // list_text1 below shows.
        settings.putAll(JSON.parseObject("{showBackStationType:0,showTransportType:2,showUnloadTimeType1:2,showUnloadTimeType2:4}"));
        openDispatch();
        selectTab(0);
        View page = page(ProductionFragment.class);
        assertEquals(View.GONE, page.findViewById(R.id.list_text1).getVisibility());
        List<String> heads = new ArrayList<>();
        for (int id : new int[]{R.id.list_text2, R.id.list_text3, R.id.list_text4, R.id.list_text5, R.id.list_text6}) {
            heads.add(((TextView) page.findViewById(id)).getText().toString());
        }
        assertEquals(Arrays.asList("离开工地时长", "等待卸料时长", "任务方量", "等待卸料时长", "任务方量"), heads);
        View row = firstRow(page);
        // With the first column hidden, car 03 shows only its number; the production test shows
        // 2.3 here.
        assertEquals(Arrays.asList("03"), texts(row.findViewById(R.id.bisection_layout1)));
        // Same car as in the production test, but the value is now 20 instead of 1.2, following
        // the changed column choice.
        assertEquals(Arrays.asList("05", "20"), texts(row.findViewById(R.id.bisection_layout2)));
        // The site row now reads 10 and 8 in place of 40 minutes and 1 unload.
        assertEquals(Arrays.asList("04", "10", "8"), texts(row.findViewById(R.id.recyclerView4)));
    }

    @Test
    public void scheduleShowsEachSitesProgressWithItsTrucksOnTheRoad() {
        openDispatch();
        selectTab(1);
        View page = page(ScheduleFragment.class);
        // Same station and group body as the production list.
        assertEquals(JSON.parseObject("{stationId:'1',groupId:'G1'}"), sent("building/detail/list"));
        assertTrue(texts(page).containsAll(Arrays.asList("滨江花园工地", "4.5 km", "预计：120 方", "交付：72方", "进度：60%")));
        View row = firstRow(page);
        assertEquals(Arrays.asList("01"), texts(row.findViewById(R.id.recyclerView3)));
        assertEquals(Arrays.asList("04"), texts(row.findViewById(R.id.recyclerView4)));
        // Truck 03 is about half way to the site (fourth of six stretches), 05 a quarter of the way back.
        assertEquals(Arrays.asList("03"), texts(((ViewGroup) row.findViewById(R.id.bisection_layout1)).getChildAt(3)));
        assertEquals(Arrays.asList("05"), texts(((ViewGroup) row.findViewById(R.id.bisection_layout2)).getChildAt(1)));
        // assertTip allows 0.01 either way, so 0.49 accepts a drawn share from 0.48 to 0.50.
        assertTip(row.findViewById(R.id.horizontal_progress_bar1), "03", 0.49f);
        assertTip(row.findViewById(R.id.horizontal_progress_bar2), "05", 0.26f);
    }

    /** The bar draws the truck's tip at its share of the road. */
    private static void assertTip(HorizontalProgressBar bar, String truck, float share) {
        // Draws the bar at its laid-out size; a bar with zero width or height would make
        // createBitmap throw.
        Canvas canvas = new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888));
        bar.draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        // The first text drawn on the bar is the truck number.
        assertEquals(truck, drawn.getDrawnTextEvent(0).text);
        ShadowCanvas.RoundRectPaintHistoryEvent tip = drawn.getDrawnRoundRect(0);
        // The share is the tip's left edge over the travel width (bar width minus tip width), so 0
        // puts the tip at the start and 1 puts it flush with the end; for example, a 300-wide bar
        // with a 20-wide tip at left 137 gives 137/280 ≈ 0.49.
        assertEquals(share, tip.left / (bar.getWidth() - (tip.right - tip.left)), 0.01f);
    }

    @Test
    public void unscheduledTrucksAreGroupedByStateAndGroupsFold() {
        openDispatch();
        // No selectTab here, because the dispatch tab opens on 非调度.
        assertEquals("非调度", tabs().get(tabLayout().getSelectedTabPosition()));
        View page = page(UnScheduleFragment.class);
        assertEquals(JSON.parseObject("{stationId:'1',groupId:'G1'}"), sent("car/list"));
        // Every group header shows its count and a 收起 toggle, and an empty group such as 外调 (0) is
        // still listed; only the first 31 texts are compared.
        assertEquals(Arrays.asList("东湖搅拌站 (2)", "收起", "01", "搅拌", "02", "熄火", "去工地 (2)", "收起", "03", "搅拌", "22", "搅拌",
                "回途中 (1)", "收起", "05", "卸过料", "工地 (1)", "收起", "滨江花园工地", "04", "卸料", "休息 (1)", "收起", "06", "静止",
                "外调 (0)", "收起", "检修 (1)", "收起", "07", "离线"), texts(page).subList(0, 31));
        // Each group has its own open_or_shrink_tv, so the toggle is found through the header
        // text's parent.
        TextView fold = (TextView) ((View) withText(page, "去工地 (2)").getParent()).findViewById(R.id.open_or_shrink_tv);
        fold.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> folded = texts(page);
        // Once folded, the toggle reads 展开 and the next text is the following header, because 03
        // and 22 are hidden.
        assertEquals(Arrays.asList("去工地 (2)", "展开", "回途中 (1)"), folded.subList(folded.indexOf("去工地 (2)"), folded.indexOf("去工地 (2)") + 3));
        // A second click unfolds the group and brings both trucks back.
        fold.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(page).containsAll(Arrays.asList("03", "22")));
    }

    @Test
    public void aFoldedGroupStaysFoldedAcrossTheRefresh() {
        openDispatch();
        View page = page(UnScheduleFragment.class);
        ((View) withText(page, "检修 (1)").getParent()).findViewById(R.id.open_or_shrink_tv).performClick();
        platform.data().getJSONArray("cars").getJSONObject(5).put("state", "over"); // truck 06 goes in for repair
        // Six seconds complete the countdown, which reloads car/list with truck 06 now in the
        // repair group.
        idle(6);
        waitForCall("car/list");
        List<String> now = texts(page);
        // The header count follows the new data (1 to 2) while its toggle stays 展开 and 07 stays
        // hidden, so the fold survives the reload.
        int at = now.indexOf("检修 (2)");
        assertEquals("展开", now.get(at + 1));
        assertFalse(now.subList(at, now.size()).contains("07"));
    }

    @Test
    public void theQueueListsWaitingDriversAndThePhoneIconCallsOne() {
        openDispatch();
        selectTab(3);
        View page = page(QueueUpFragment.class);
        // Unlike the other pages, this one sends paging: page 1 with pageSize 9999.
        assertEquals(JSON.parseObject("{pageNum:'1',pageSize:'9999',stationId:'1',groupId:'G1'}"), sent("getWaitLineList"));
        List<String> rows = texts(page);
        assertEquals(Arrays.asList("01", "湘A10001", "李师傅"), rows.subList(0, 3));
        // Index 3 is not checked; index 4 is the first driver's waiting time.
        assertEquals("等待：25分钟", rows.get(4));
        assertEquals(Arrays.asList("02", "湘A10002", "王师傅"), rows.subList(5, 8));
        // Granting leads to an ACTION_CALL whose data is the first driver's tel: URI.
        assertEquals("tel:13900000001", answerCallPermission(page, true).getDataString());
    }

    @Test
    public void aRefusedCallPermissionDialsNothing() {
        openDispatch();
        selectTab(3);
        // When refused, no ACTION_CALL is started and a toast asks for the permission.
        assertNull(answerCallPermission(page(QueueUpFragment.class), false));
        assertEquals("请允许拨号权限", latestToast());
    }

    /** Taps the first driver's phone icon, answers the permission request and returns the call started, if any. */
    private Intent answerCallPermission(View page, boolean grant) {
        firstRow(page).findViewById(R.id.queue_up_photo_iv).performClick();
        // Robolectric records the request instead of showing a dialog, so the test has to answer
        // it itself.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);
        // Granting on the application shadow makes the stored permission state match the result
        // delivered below.
        if (grant) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        int answer = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        // The result goes back with the request's own code, so the activity can match it to its
        // request.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{answer});
        // Drains every intent started so far and returns the first ACTION_CALL; any other starts
        // are consumed and skipped.
        for (Intent i = nextStarted(main); i != null; i = nextStarted(main)) {
            if (Intent.ACTION_CALL.equals(i.getAction())) return i;
        }
        return null;
    }

    @Test
    public void trucksEnteringAndLeavingTheStation() {
        openDispatch();
        selectTab(4);
        List<String> in = texts(page(QueueArrivalsFragment.class));
        selectTab(5);
        List<String> out = texts(page(QueueDepartureFragment.class));
        List<JSONObject> asked = new ArrayList<>();
        // Both pages post to the same path, so every call is collected; lastCall would return only
        // one of them.
        platform.calls.stream().filter(c -> c.path.endsWith("getCarInOutStationList")).forEach(c -> asked.add(c.json()));
        // Both lists are asked for unpaged, with pageNum and pageSize both 0.
        assertTrue(asked.contains(JSON.parseObject("{queryType:'1',pageNum:'0',pageSize:'0',stationId:'1',groupId:'G1'}")));
        assertTrue(asked.contains(JSON.parseObject("{queryType:'2',pageNum:'0',pageSize:'0',stationId:'1',groupId:'G1'}")));
        // An arrival row starts with its place in line, then the truck number, plate and station;
        // index 4 is not checked.
        assertEquals(Arrays.asList("1", "02", "湘A10002", "东湖搅拌站"), in.subList(0, 4));
        assertEquals("时长：10分钟", in.get(5));
        assertEquals(Arrays.asList("2", "01", "湘A10001", "东湖搅拌站"), in.subList(6, 10));
        assertEquals(Arrays.asList("1", "22", "湘B20002", "东湖搅拌站"), out.subList(0, 4));
        assertTrue(out.get(4).startsWith("出站："));
        assertTrue(out.containsAll(Arrays.asList("湘A10003", "湘A10004", "湘A10005")));
        // Truck 01's plate appears on the in list above but not among the departures.
        assertFalse(out.contains("湘A10001"));
    }

    @Test
    public void theCountdownRefreshesOnlyTheOpenTabAndAPullRefreshesItToo() {
        openDispatch();
        TextView count = dispatch.getView().findViewById(R.id.count_down_tv);
        // Calls made while opening are cleared so that only refreshes are counted.
        platform.calls.clear();
        idle(5);
        // After 5 of the 6 seconds the counter reads 1 and nothing has been requested yet.
        assertEquals("1", count.getText().toString());
        assertTrue(platform.calls.isEmpty());
        idle(1);
        waitForCall("car/list");
        // Exactly one call, so only the open 非调度 page refreshed and the other five did not.
        assertEquals(1, platform.calls.size());
        ((SmartRefreshLayout) page(UnScheduleFragment.class).findViewById(R.id.pull_refresh_layout)).autoRefresh();
        // Half a second lets the pull-refresh start its reload.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        waitFor(() -> platform.calls.size() == 2);
        assertTrue(platform.calls.get(1).path.endsWith("car/list"));
    }

    @Test
    public void aFailedRefreshShowsWhyAndTheCountdownGoesOn() {
        openDispatch();
        AtomicInteger tries = new AtomicInteger();
        // Every later request fails inside this interceptor, and tries counts the attempts.
        OkGo.getInstance().setOkHttpClient(new OkHttpClient.Builder().addInterceptor(chain -> {
            tries.incrementAndGet();
            throw new ConnectException("refused");
        }).build());
        // The first countdown refresh fails, and a server-error toast reports it.
        idle(6);
        waitFor(() -> "服务器异常，请稍后重试".equals(latestToast()));
        idle(6);
        // Another six seconds bring a second attempt, which shows the countdown keeps running
        // after a failure.
        waitFor(() -> tries.get() == 2);
    }

    @Test
    public void switchingTheStationReloadsEveryPageForIt() {
        openDispatch();
        // Tapping the station name opens the station picker in max_recyclerView.
        dispatch.getView().findViewById(R.id.station_text_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cleared after the picker opens, so the sent() values below come only from the new
        // station's loads.
        platform.calls.clear();
        // Row 1 of the picker is the second station.
        View picked = ((ViewGroup) dispatch.getView().findViewById(R.id.max_recyclerView)).getChildAt(1);
        assertTrue(texts(picked).contains("西山搅拌站"));
        picked.performClick();
        // Waits again for both the in and out requests, now for the new station.
        waitForPages();
        assertEquals("西山搅拌站", ((TextView) dispatch.getView().findViewById(R.id.station_text_view)).getText().toString());
        // 西山 does not show production (isViewProduce "0").
        assertEquals(Arrays.asList("调度", "非调度", "排队", "进站", "出站"), tabs());
        // The dispatch tab lands on 非调度, which is position 1 in the five-tab list.
        assertEquals(1, tabLayout().getSelectedTabPosition());
        assertNull(page(ProductionFragment.class));
        for (String path : new String[]{"building/detail/list", "car/list", "getWaitLineList", "getCarInOutStationList"}) {
            // Each page's latest request carries the new station 2 and group G2.
            assertEquals("2", sent(path).getString("stationId"));
            assertEquals("G2", sent(path).getString("groupId"));
        }
        assertTrue(texts(page(QueueUpFragment.class)).contains("湘B20001"));
        // The new station has no departures, so that page shows its empty text.
        assertTrue(texts(page(QueueDepartureFragment.class)).contains("暂无数据"));
    }
}
