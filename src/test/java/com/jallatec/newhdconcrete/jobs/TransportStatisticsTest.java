/*
 * Checks the transport, mileage, trip, unloading, overdue-unloading and oil statistics screens
 * against the fake platform. Tests reach a screen in one of three ways: the home shortcut, the car
 * picker through cars, or a direct intent whose extras are built by station. After opening, a test
 * reads the request the screen sent through asked and the rows it shows through list, texts and
 * row. A test records the number of calls before an action and passes it to waitForNew. That way
 * the request it then reads is the one the action sent, not the one sent when the screen opened.
 */
package com.jallatec.newhdconcrete.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.mvp.search.SearchCarActivity;
import com.jallatec.newhdconcrete.mvp.search.SearchCarMoreActivity;
import com.jallatec.newhdconcrete.mvp.search.SearchTransportListCarActivity;
import com.jallatec.newhdconcrete.mvp.statistics.car.CarTransportListActivity;
import com.jallatec.newhdconcrete.mvp.statistics.mileage.MileageListActivity;
import com.jallatec.newhdconcrete.mvp.statistics.oil.OilHorizontalScreenActivity;
import com.jallatec.newhdconcrete.mvp.statistics.oil.OilMonitorActivity;
import com.jallatec.newhdconcrete.mvp.statistics.site.SiteTransportListActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.List;

/** Transport by site and by car, mileage, trips, unloading, overdue unloading and oil. */
public class TransportStatisticsTest extends StatisticsTestBase {
    /**
     * Parses the oil query's begin and end times so the span between them can be measured in
     * hours.
     */
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /**
     * Taken when the test object is made; expected dates are derived from it, so a run across
     * midnight could see the screen use the next day.
     */
    private final LocalDate today = LocalDate.now();

    /**
     * Signs in and builds an intent straight to the screen with the extras the station passes:
     * group G1, station 1 and its name.
     */
    private Intent station(Class<? extends Activity> screen) {
        signIn();
        return new Intent().setClassName("com.jallatec.newhdconcrete", screen.getName())
                .putExtra("gid", "G1").putExtra("sid", "1").putExtra("sName", "东湖搅拌站");
    }

    /**
     * Each statistics screen here shows its rows in the same pull_recycler_view.
     */
    private static RecyclerView list(Activity a) {
        return a.findViewById(R.id.pull_recycler_view);
    }

    /** The home page's car shortcut, these cars ticked (none: all), and the statistics screen it opens. */
    private <T extends Activity> T cars(String shortcut, String pathEnd, String... plates) {
        SearchCarMoreActivity pick = open(SearchCarMoreActivity.class, shortcut(shortcut));
        // With no plates, select_all_car ticks every car; otherwise each plate's row is ticked one
        // by one.
        if (plates.length == 0) pick.findViewById(R.id.select_all_car).performClick();
        for (String p : plates) row(pick.findViewById(R.id.select_car_recyclerView), p).findViewById(R.id.select_car_image).performClick();
        pick.findViewById(R.id.bt_new_search).performClick();
        // Opens the screen the picker starts and waits for its request ending in pathEnd; the
        // result is cast to whatever type the caller expects.
        return openAndWait(nextStarted(pick), pathEnd);
    }

    private static void idle(int seconds) {
        // Moves the main looper's clock ahead and runs the delayed tasks that fall due, without a
        // real wait.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(seconds));
    }

    private int calls() {
        return platform.calls.size();
    }

    /**
     * Waits first for the call count to pass the mark taken before the action, so waitForCall
     * cannot be satisfied by an earlier call to the same path.
     */
    private void waitForNew(int before, String pathEnd) {
        waitFor(() -> calls() > before);
        waitForCall(pathEnd);
    }

    @Test
    public void siteTransportListsTheMonthsSitesAndTheWeekTabAsksMondayToSunday() {
        SiteTransportListActivity a = openAndWait(shortcut("工地运输统计"), "getCarTaskBuildingSummary");
        JSONObject asked = asked("getCarTaskBuildingSummary");
        // The month tab asks from the 1st at 00:00:00 to the last day at 23:59:59, e.g. in a
        // 30-day month the 1st to the 30th, page 1 of 20 rows.
        assertEquals(Arrays.asList(today.withDayOfMonth(1) + " 00:00:00", today.withDayOfMonth(today.lengthOfMonth()) + " 23:59:59",
                "1", "G1", "1", "20"), Arrays.asList(asked.getString("beginTime"), asked.getString("endTime"), asked.getString("stationId"),
                asked.getString("groupId"), asked.getString("pageNum"), asked.getString("pageSize")));
        assertTrue(texts(row(list(a), "滨江花园工地")).containsAll(Arrays.asList("方量：", "运输单数：", "里程：", "时长：")));
        // A site with no trips yet shows zeros for volume, mileage and time next to its one order.
        assertTrue(texts(row(list(a), "高新区厂房工地")).containsAll(Arrays.asList("0方", "1单", "0公里", "0分钟")));

        int before = calls();
        click(a, "本周");
        waitForNew(before, "getCarTaskBuildingSummary");
        // The week query starts on a Monday and ends six days later, e.g. Monday the 2nd gives
        // Sunday the 8th at 23:59:59.
        LocalDate monday = LocalDate.parse(asked("getCarTaskBuildingSummary").getString("beginTime").substring(0, 10));
        assertEquals(DayOfWeek.MONDAY, monday.getDayOfWeek());
        assertEquals(monday.plusDays(6) + " 23:59:59", asked("getCarTaskBuildingSummary").getString("endTime"));
    }

    @Test
    public void aCustomRangeIsCheckedThenAsked() {
        SiteTransportListActivity a = openAndWait(station(SiteTransportListActivity.class), "getCarTaskBuildingSummary");
        click(a, "自定义");
        assertEquals(View.GONE, a.findViewById(R.id.search_tablayout).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.show_data).getVisibility());
        int before = calls();
        // The pick shifts wheel 0 by one; the refusal shows the start then lies after now.
        pick(a, R.id.search_start_time, 0, 1);
        click(a, "查询");
        assertEquals("开始时间不能超过当前时间", latestToast());
        // Start ends one step back (+1 then -3) and end three steps back, so the start lies after
        // the end and is refused.
        pick(a, R.id.search_start_time, 0, -3);
        pick(a, R.id.search_end_time, 0, -3);
        click(a, "查询");
        assertEquals("开始时间不能超过结束时间", latestToast());
        // Neither refused query reaches the platform.
        assertEquals(before, calls());

        // End goes to -1 (-3 then +2); the query then asks from the start's midnight to exactly
        // the end field's text, one year back.
        pick(a, R.id.search_end_time, 0, 2);
        click(a, "查询");
        waitForNew(before, "getCarTaskBuildingSummary");
        assertEquals(today.minusYears(2) + " 00:00:00", asked("getCarTaskBuildingSummary").getString("beginTime"));
        assertEquals(text(a, R.id.search_end_time), asked("getCarTaskBuildingSummary").getString("endTime"));
        assertTrue(text(a, R.id.search_end_time).startsWith(today.minusYears(1).toString()));
        // Searching a valid custom range shows the tabs again.
        assertEquals(View.VISIBLE, a.findViewById(R.id.search_tablayout).getVisibility());
    }

    @Test
    public void moreSitesThanAPageLoadTheNextPageBelowAndARefreshStartsOver() {
        JSONObject data = platform.data();
        // Adds twenty sites, each with one task and one trip of car 1001, to the sites already in
        // the data, which gives 22 in all.
        for (int i = 0; i < 20; i++) {
            data.getJSONArray("areas").add(JSON.parseObject("{areaId:'9" + i + "',groupId:'G1',areaName:'工地" + i
                    + "',purpose:'1',areaType:1,radius:100,points:[{lat:'28.1',lon:'112.9'}]}"));
            data.getJSONArray("tasks").add(JSON.parseObject("{taskId:'X" + i + "',stationId:1,buildingId:9" + i + ",planTime:'today 00:00:00'}"));
            data.getJSONArray("trips").add(JSON.parseObject("{tripId:'Y" + i + "',taskId:'X" + i
                    + "',carId:'1001',line:'1号线',square:1,times:['-3m','-2m','-1m']}"));
        }
        SiteTransportListActivity a = openAndWait(station(SiteTransportListActivity.class), "getCarTaskBuildingSummary");
        // The first page holds 20 rows, the page size sent.
        assertEquals(20, list(a).getAdapter().getItemCount());
        SmartRefreshLayout pull = a.findViewById(R.id.pull_refresh_layout);
        int before = calls();
        pull.autoLoadMore();
        waitForNew(before, "getCarTaskBuildingSummary");
        assertEquals("2", asked("getCarTaskBuildingSummary").getString("pageNum"));
        // Loading more asks for page 2 and adds its 2 rows below the first 20.
        assertEquals(22, list(a).getAdapter().getItemCount());
        // Scrolling to the last position binds the bottom rows so their texts can be read.
        list(a).scrollToPosition(21);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(list(a)).containsAll(Arrays.asList("工地18", "工地19")));

        before = calls();
        // The clock is moved on before and after autoRefresh so the layout's delayed work runs and
        // its refresh request goes out.
        idle(2);
        pull.autoRefresh();
        idle(2);
        waitForNew(before, "getCarTaskBuildingSummary");
        assertEquals("1", asked("getCarTaskBuildingSummary").getString("pageNum"));
        // A refresh asks for page 1 again and replaces the list, leaving 20 rows.
        assertEquals(20, list(a).getAdapter().getItemCount());
    }

    @Test
    public void carTransportAsksForTheCarsPickedFromTheStation() {
        CarTransportListActivity a = openAndWait(shortcut("车辆运输统计"), "getTaskStatisticalByCar");
        // Without a car choice the query carries no carIds.
        assertFalse(asked("getTaskStatisticalByCar").containsKey("carIds"));
        assertTrue(texts(list(a)).containsAll(Arrays.asList("湘A10003 (03)", "湘A10004 (04)", "湘A10005 (05)")));
        click(a, "自定义");
        click(a, "选择车辆");
        Intent choose = nextStarted(a);
        SearchTransportListCarActivity pick = openAndWait(choose, "car/page");
        assertEquals(Arrays.asList("G1", "东湖搅拌站"), Arrays.asList(asked("car/page").getString("groupId"), asked("car/page").getString("stationName")));
        row(pick.findViewById(R.id.select_car_recyclerView), "湘A10004").findViewById(R.id.select_car_image).performClick();
        row(pick.findViewById(R.id.select_car_recyclerView), "湘A10005").findViewById(R.id.select_car_image).performClick();
        assertEquals("已选择2台车", text(pick, R.id.select_all_car));
        pick.findViewById(R.id.bt_new_search).performClick();
        // Robolectric does not hand a finished activity's result back on its own, so the picker's
        // code and intent are delivered to the list screen by hand.
        shadowOf(a).receiveResult(choose, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        assertTrue(texts(a).containsAll(Arrays.asList("湘A10004", "湘A10005")));

        int before = calls();
        click(a, "查询");
        waitForNew(before, "getTaskStatisticalByCar");
        JSONObject asked = asked("getTaskStatisticalByCar");
        // The chosen cars go out as their carIds, with today's whole day as the range.
        assertEquals(Arrays.asList("1004", "1005"), asked.getJSONArray("carIds").toJavaList(String.class));
        assertEquals(Arrays.asList(today + " 00:00:00", today + " 23:59:59"), Arrays.asList(asked.getString("beginTime"), asked.getString("endTime")));
        assertFalse(texts(list(a)).contains("湘A10003 (03)"));
        assertTrue(texts(list(a)).contains("湘A10005 (05)"));
    }

    @Test
    public void cancelledCarsAreDroppedAndConfirmedOnesArePickedAgain() {
        CarTransportListActivity a = openAndWait(station(CarTransportListActivity.class), "getTaskStatisticalByCar");
        click(a, "自定义");
        click(a, "选择车辆");
        Intent choose = nextStarted(a);
        String picked = JSON.toJSONString(Arrays.asList(JSON.parseObject("{carId:'1004',certId:'湘A10004'}")));
        // A car list is handed back as if the picker returned it, with code 1005 and carList
        // holding one car as JSON.
        shadowOf(a).receiveResult(choose, 1005, new Intent().putExtra("carList", picked));
        // Cancelling drops that choice: the car label hides and the week query carries no carIds.
        click(a, "取消");
        assertEquals(View.GONE, a.findViewById(R.id.car_tv1).getVisibility());
        int before = calls();
        click(a, "本周");
        waitForNew(before, "getTaskStatisticalByCar");
        assertFalse(asked("getTaskStatisticalByCar").containsKey("carIds"));

        click(a, "自定义");
        // The same car is handed back and searched this time; reopening the picker then shows that
        // one car still ticked.
        shadowOf(a).receiveResult(choose, 1005, new Intent().putExtra("carList", picked));
        click(a, "查询");
        click(a, "自定义");
        click(a, "选择车辆");
        SearchTransportListCarActivity again = openAndWait(nextStarted(a), "car/page");
        assertEquals("已选择1台车", text(again, R.id.select_all_car));
    }

    @Test
    public void mileageListsTheWeekOfTheTickedCarsAndACarOpensItsDailyChart() {
        MileageListActivity a = cars("里程统计", "getCarTotalMileSummary/list");
        JSONObject asked = asked("getCarTotalMileSummary/list");
        // Ticking all cars sends all eight carIds, with queryTimeType 3, the first page of 20 and
        // no startTime.
        assertEquals(Arrays.asList("1001", "1002", "1003", "1004", "1005", "1006", "1007", "2002"), asked.getJSONArray("carIdList").toJavaList(String.class));
        assertEquals(Arrays.asList("3", "1", "20", null), Arrays.asList(asked.getString("queryTimeType"), asked.getString("pageNum"),
                asked.getString("pageSize"), asked.getString("startTime")));
        click(list(a), "湘A10003(03)");
        Activity details = openAndWait(nextStarted(a), "getCarTotalMileSummary/detail");
        // The detail query carries carId as a number while queryTimeType stays a string.
        assertEquals(Arrays.asList(1003, "3"), Arrays.asList(asked("getCarTotalMileSummary/detail").get("carId"),
                asked("getCarTotalMileSummary/detail").getString("queryTimeType")));
        ILineDataSet km = ((LineChart) details.findViewById(R.id.chart_v_LineChart)).getData().getDataSets().get(0);
        assertEquals("km", km.getLabel());
        // The chart has one point per day from Monday to today, e.g. on a Wednesday getValue is 3,
        // so three points.
        assertEquals(today.getDayOfWeek().getValue(), km.getEntryCount());
    }

    @Test
    public void mileageTabsAskTheirPeriodAndACustomRangeReachesTheChart() {
        signIn();
        // Opens the mileage list directly with a single car under certids.
        MileageListActivity a = openAndWait(new Intent().setClassName("com.jallatec.newhdconcrete", MileageListActivity.class.getName())
                .putStringArrayListExtra("certids", new java.util.ArrayList<>(Arrays.asList("1003"))), "getCarTotalMileSummary/list");
        int before = calls();
        click(a, "本月");
        waitForNew(before, "getCarTotalMileSummary/list");
        // The month tab sends queryTimeType 4.
        assertEquals("4", asked("getCarTotalMileSummary/list").getString("queryTimeType"));
        click(a, "自定义");
        pick(a, R.id.search_start_time, 0, -1);
        before = calls();
        click(a, "查询");
        waitForNew(before, "getCarTotalMileSummary/list");
        JSONObject asked = asked("getCarTotalMileSummary/list");
        String start = text(a, R.id.search_start_time);
        // A custom range sends queryTimeType 0 with the start field's text and today as end, and
        // the detail screen receives the same three values.
        assertEquals(Arrays.asList("0", start, today.toString()), Arrays.asList(asked.getString("queryTimeType"),
                asked.getString("startTime"), asked.getString("endTime")));
        click(list(a), "湘A10003(03)");
        Activity details = openAndWait(nextStarted(a), "getCarTotalMileSummary/detail");
        assertEquals(Arrays.asList("0", start, today.toString()), Arrays.asList(asked("getCarTotalMileSummary/detail").getString("queryTimeType"),
                asked("getCarTotalMileSummary/detail").getString("startTime"), asked("getCarTotalMileSummary/detail").getString("endTime")));
        // The chart holds one point for every day of the range, both ends counted, e.g. 365 days
        // apart gives 366 points.
        assertEquals(ChronoUnit.DAYS.between(LocalDate.parse(start), today) + 1,
                ((LineChart) details.findViewById(R.id.chart_v_LineChart)).getData().getDataSets().get(0).getEntryCount());
    }

    @Test
    public void tripCountsOfYesterdayOpenACarsTrips() {
        // Only the two ticked plates are sent, in the order ticked.
        Activity a = cars("运输车次", "getCarCountSummary/list", "湘A10003", "湘A10004");
        JSONObject asked = asked("getCarCountSummary/list");
        assertEquals(Arrays.asList("1003", "1004"), asked.getJSONArray("carIdList").toJavaList(String.class));
        // Trip counts start on queryTimeType 1, page 1 of 20.
        assertEquals(Arrays.asList("1", "1", "20"), Arrays.asList(asked.getString("queryTimeType"), asked.getString("pageNum"), asked.getString("pageSize")));
        assertTrue(texts(row(list(a), "湘A10004(04)")).containsAll(Arrays.asList("1", "9")));
        click(list(a), "湘A10004(04)");
        Activity trips = openAndWait(nextStarted(a), "getCarCountSummary/detail");
        assertEquals(Arrays.asList(1004, "1", "1"), Arrays.asList(asked("getCarCountSummary/detail").get("carId"),
                asked("getCarCountSummary/detail").getString("queryTimeType"), asked("getCarCountSummary/detail").getString("pageNum")));
        LocalDate yesterday = today.minusDays(1);
        // The trip's times from yesterday appear in one text, newest first and joined by line
        // breaks.
        assertTrue(texts(trips).contains(yesterday + " 15:12:00\n" + yesterday + " 14:27:00\n" + yesterday + " 14:05:00"));
    }

    @Test
    public void unloadingCountsOpenACarsUnloadingsAtThatSite() {
        Activity a = cars("卸料统计", "getCarUnloadSummary/list");
        assertTrue(texts(row(list(a), "湘A10003(03)")).containsAll(Arrays.asList("1", "滨江花园工地", "12分钟")));
        click(list(a), "湘A10003(03)");
        Activity unloadings = openAndWait(nextStarted(a), "getCarUnloadSummary/detail");
        JSONObject asked = asked("getCarUnloadSummary/detail");
        // The detail asks for the unloadings at the row's site, building 102, for the same period
        // and first page.
        assertEquals(Arrays.asList(1003, "102", "1", "1"), Arrays.asList(asked.get("carId"), asked.getString("buildingId"),
                asked.getString("queryTimeType"), asked.getString("pageNum")));
        LocalDate yesterday = today.minusDays(1);
        assertTrue(texts(unloadings).containsAll(Arrays.asList("滨江花园工地", yesterday + " 16:10:00\n" + yesterday + " 16:22:00")));
    }

    @Test
    public void overdueUnloadingListsTheCarsThatWaitedTooLong() {
        Activity a = cars("超时未卸料", "getCarUnloadTimeout/detail");
        assertEquals("1", asked("getCarUnloadTimeout/detail").getString("queryTimeType"));
        LocalDate yesterday = today.minusDays(1);
        // The first two texts are the plate and one block naming the owner, the site, when the car
        // entered it and when the alarm was raised.
        assertEquals(Arrays.asList("湘A10005 (05)", "所属业户：示例混凝土一公司\n工地名称：滨江花园工地\n进入工地时间：" + yesterday
                + " 14:58:00\n报警时间：" + yesterday + " 15:28:00"), texts(list(a)).subList(0, 2));
    }

    @Test
    @Config(qualifiers = "h640dp")
    public void oilShowsYesterdaysChartAlarmsAndMileageAndTurnsToLandscape() {
        click(home(), "油量监控");
        SearchCarActivity choose = open(SearchCarActivity.class, nextStarted(main));
        // The oil picker lists only the three cars shown, not the whole fleet.
        assertEquals(Arrays.asList("湘A10001", "(01)", "湘A10003", "(03)", "湘A10004", "(04)"), texts(choose.findViewById(R.id.select_car_recyclerView)));
        row(choose.findViewById(R.id.select_car_recyclerView), "湘A10004").findViewById(R.id.select_car_image).performClick();
        OilMonitorActivity a = openAndWait(nextStarted(choose), "oil/monit");
        JSONObject asked = asked("oil/monit");
        assertEquals(Arrays.asList("湘A10004", "2", "G1"), Arrays.asList(asked.getString("certId"), asked.getString("certColor"), asked.getString("groupId")));
        // The default query spans 24 hours, from its beginTime to its endTime.
        assertEquals(24, java.time.Duration.between(LocalDateTime.parse(asked.getString("beginTime"), TIME),
                LocalDateTime.parse(asked.getString("endTime"), TIME)).toHours());
        List<ILineDataSet> chart = ((LineChart) a.findViewById(R.id.chart_v_LineChart)).getData().getDataSets();
        assertEquals(Arrays.asList("车速", "油量"), Arrays.asList(chart.get(0).getLabel(), chart.get(1).getLabel()));
        // The oil set holds 11 points; the last one, index 10, is 127.
        assertEquals(11, chart.get(1).getEntryCount());
        assertEquals(127f, chart.get(1).getEntryForIndex(10).getY(), 0);
        assertEquals(Arrays.asList("4.48", "-23"), Arrays.asList(text(a, R.id.total_mileage_tv), text(a, R.id.oil_quantity_difference)));
        // The alarm row's time falls on the query's start date at 07:40:00.
        assertEquals(Arrays.asList("油量异常下降", asked.getString("beginTime").substring(0, 10) + " 07:40:00", "滨江花园工地"),
                texts(a.findViewById(R.id.oil_monitor_recyclerView)));
        assertEquals(View.GONE, a.findViewById(R.id.no_data_ll).getVisibility());

        a.findViewById(R.id.horizontal_screen_iv).performClick();
        // The landscape screen gets the same 11 oil points.
        OilHorizontalScreenActivity wide = open(OilHorizontalScreenActivity.class, nextStarted(a));
        assertEquals(11, ((LineChart) wide.findViewById(R.id.chart_v_LineChart)).getData().getDataSets().get(1).getEntryCount());
    }

    @Test
    public void aCustomOilRangeIsAskedUnlessItSpansOver24Hours() {
        signIn();
        OilMonitorActivity a = openAndWait(new Intent().setClassName("com.jallatec.newhdconcrete", OilMonitorActivity.class.getName())
                .putExtra("certId", "湘A10004").putExtra("certColor", "2").putExtra("groupId", "G1"), "oil/monit");
        click(a, "自定义");
        int before = calls();
        click(a, "查询");
        waitForNew(before, "oil/monit");
        // The custom tab's default range runs from today 00:00:00 to the end field's text, and it
        // is asked as is.
        assertEquals(Arrays.asList(today + " 00:00:00", text(a, R.id.search_end_time)),
                Arrays.asList(asked("oil/monit").getString("beginTime"), asked("oil/monit").getString("endTime")));
        click(a, "自定义");
        // Moving the end one step on wheel 0 makes the range longer than 24 hours, so it is
        // refused and no call is sent.
        pick(a, R.id.search_end_time, 0, 1);
        before = calls();
        click(a, "查询");
        assertEquals("自定义查询时间段不能超过24小时", latestToast());
        assertEquals(before, calls());
    }
}
