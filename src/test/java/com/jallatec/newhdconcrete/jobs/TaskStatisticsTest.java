/*
 * Robolectric tests of the task statistics screens reached through the home page's "任务单统计"
 * shortcut: a month calendar, one day's order list, its production-lines tab and one delivery's
 * detail. month() opens the calendar and waits for "carTaskStatistical"; day() builds on it by
 * tapping today's calendar cell and waits for "carTaskList". Each test checks the parameters the
 * platform recorded, the totals shown and the Intent extras passed on, and the delivery tests also
 * read overlays from the AMap. Expected values come from the platform's data and from today, read
 * once per test.
 */
package com.jallatec.newhdconcrete.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.Text;
import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.mvp.statistics.task.TaskDetailActivity;
import com.jallatec.newhdconcrete.mvp.statistics.task.TaskDetailsListActivity;
import com.jallatec.newhdconcrete.mvp.statistics.task.TaskLineFragment;
import com.jallatec.newhdconcrete.mvp.statistics.task.TaskStatisticsActivity;
import com.jallatec.newhdconcrete.mvp.video.PreviewActivity;
import com.jallatec.newhdconcrete.mvp.video.VideoPlayTvActivity;
import com.lzy.okgo.OkGo;

import org.junit.Test;

import okhttp3.Response;
import okhttp3.ResponseBody;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Task orders by month, a day's orders, the production lines and one delivery's detail. */
public class TaskStatisticsTest extends StatisticsTestBase {
    /**
     * JUnit makes a new instance for each test method, so the date is read once at the start of
     * each test, and every expected date in that test is derived from it.
     */
    private final LocalDate today = LocalDate.now();

    private TaskStatisticsActivity month() {
        return openAndWait(shortcut("任务单统计"), "carTaskStatistical");
    }

    /** Today's orders, opened from today's mark on the calendar. */
    private TaskDetailActivity day() {
        TaskStatisticsActivity month = month();
        // A calendar cell's text is the day number, a newline, then that day's volume, 73 for
        // today; click walks up to the nearest clickable parent.
        click(month.findViewById(R.id.calendarView), today.getDayOfMonth() + "\n73");
        return openAndWait(nextStarted(month), "carTaskList");
    }

    private static AMap map(TaskDetailsListActivity a) {
        return ((MapView) a.findViewById(R.id.video_mapview)).getMap();
    }

    @Test
    public void theMonthShowsItsTotalsAndMarksDaysAndAMarkedDayOpensItsOrders() {
        TaskStatisticsActivity a = month();
        JSONObject asked = asked("carTaskStatistical");
        // The month is written without zero padding while the day is fixed at "01", so a third
        // month gives "-3-01"; endTime uses LocalDate's padded ISO form of the month's last day.
        assertEquals(today.getYear() + "-" + today.getMonthValue() + "-01 00:00:00", asked.getString("beginTime"));
        assertEquals(today.withDayOfMonth(today.lengthOfMonth()) + " 23:59:59", asked.getString("endTime"));
        assertEquals(Arrays.asList("1", "G1"), Arrays.asList(asked.getString("stationId"), asked.getString("groupId")));
        // Yesterday's order counts too while yesterday is in this month.
        boolean withYesterday = today.getDayOfMonth() > 1;
        // Yesterday adds 40 planned, 40 delivered and 1 order, so 180, 73, 2 become 220, 113, 3;
        // on the first of the month yesterday falls outside the range.
        assertEquals(withYesterday ? Arrays.asList("220", "113", "3") : Arrays.asList("180", "73", "2"),
                Arrays.asList(text(a, R.id.plan_tv), text(a, R.id.deliver_tv), text(a, R.id.task_list_count_tv)));
        if (withYesterday) assertTrue(texts(a).contains(today.minusDays(1).getDayOfMonth() + "\n40"));

        click(a.findViewById(R.id.calendarView), today.getDayOfMonth() + "\n73");
        Intent day = nextStarted(a);
        assertEquals(TaskDetailActivity.class.getName(), day.getComponent().getClassName());
        // "time" carries the ISO date and "time1" the same date written with year, month and day
        // characters.
        assertEquals(today.toString(), day.getStringExtra("time"));
        assertEquals(today.format(DateTimeFormatter.ofPattern("yyyy年MM月dd日")), day.getStringExtra("time1"));
    }

    @Test
    public void aDayListsItsDeliveriesWithTotalsAndARowOpensTheDelivery() {
        TaskDetailActivity a = day();
        JSONObject asked = asked("carTaskList");
        assertEquals(Arrays.asList(today + " 00:00:00", today + " 23:59:59", "1", "G1"), Arrays.asList(asked.getString("beginTime"),
                asked.getString("endTime"), asked.getString("stationId"), asked.getString("groupId")));
        assertEquals(Arrays.asList("180", "73", "2"),
                Arrays.asList(text(a, R.id.plan_tv), text(a, R.id.deliver_tv), text(a, R.id.task_list_count_tv)));
        // row() sees only laid-out rows; the plate with its number label picks today's newest
        // delivery, which carries taskId C7.
        View newest = row(a.findViewById(R.id.pull_recycler_view), "湘A10001 (01)");
        assertTrue(texts(newest).containsAll(Arrays.asList("已派车", "滨江花园工地", "C30", "泵送")));
        newest.performClick();
        Intent delivery = nextStarted(a);
        assertEquals(TaskDetailsListActivity.class.getName(), delivery.getComponent().getClassName());
        assertEquals("C7", delivery.getStringExtra("taskId"));
    }

    @Test
    public void theLinesTabShowsATotalRowThenEachLine() {
        TaskDetailActivity a = day();
        // Switching the tab by its text triggers the lines request; the page is taken from
        // whichever TaskLineFragment the manager lists last.
        click(a, "线路");
        waitForCall("getTaskByProductLine");
        assertEquals(today + " 00:00:00", asked("getTaskByProductLine").getString("beginTime"));
        View page = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof TaskLineFragment) page = f.getView();
        }
        // The total row sums the lines: 25 + 8 = 33 and 3 + 1 = 4.
        assertEquals(Arrays.asList("总计", "33", "4", "1号线", "25", "3", "2号线", "8", "1"),
                texts(page.findViewById(R.id.pull_recycler_view)));
    }

    @Test
    public void aDeliveryShowsItsTrackFencesAndNodesAndOpensItsPhotosAndVideo() {
        TaskDetailActivity day = day();
        RecyclerView list = day.findViewById(R.id.pull_recycler_view);
        // Scrolling and idling lays out the fifth row, since click searches only visible views.
        list.scrollToPosition(4);
        shadowOf(Looper.getMainLooper()).idle();
        click(list, "湘A10005 (05)");
        TaskDetailsListActivity a = openAndWait(nextStarted(day), "getTaskInfo");
        assertEquals("C4", asked("getTaskInfo").getString("taskId"));
        List<String> shown = texts(a);
        assertTrue(shown.containsAll(Arrays.asList("等级强度：C30", "浇灌部位：3号楼基础", "工地名称：滨江花园工地")));
        // Newest node first: the car has left the site but is not back yet.
        assertEquals(Arrays.asList("回到搅拌站", "未到达", "离开工地"), shown.subList(8, 11));
        assertTrue(shown.contains("去工地里程：4.5公里"));

        AMap map = map(a);
        List<Polyline> track = map.getMapOverlays(Polyline.class);
        assertEquals(1, track.size());
        // The camera is expected to be centred on the first of the track's seven points.
        assertEquals(7, track.get(0).getPoints().size());
        assertEquals(track.get(0).getPoints().get(0), map.getCameraPosition().target);
        // One circle of radius 300 and one four-point polygon; the text labels come station first,
        // then site.
        assertEquals(300, map.getMapOverlays(Circle.class).get(0).getRadius(), 0);
        assertEquals(4, map.getMapOverlays(Polygon.class).get(0).getPoints().size());
        List<String> names = new ArrayList<>();
        for (Text t : map.getMapOverlays(Text.class)) names.add(t.getText());
        assertEquals(Arrays.asList("东湖搅拌站", "滨江花园工地"), names);

        // Thumbnails in node order: unloaded (photo), first unloading (photo, video), loading (photo).
        List<View> media = new ArrayList<>();
        // all() walks depth-first, so the four thumbnails are collected in on-screen node order;
        // index 2 is the first unloading's video and 3 the loading photo.
        for (View v : all(a.findViewById(R.id.task_details_recyclerView), View.class, new ArrayList<>())) {
            if (v.getId() == R.id.task_image_iv) media.add(v);
        }
        assertEquals(4, media.size());
        media.get(2).performClick();
        Intent video = nextStarted(a);
        assertEquals(VideoPlayTvActivity.class.getName(), video.getComponent().getClassName());
        assertTrue(video.getStringExtra("URL").endsWith("/hdhnt/task/C4/4.mp4"));
        // Type 2 is checked against a default of 0, so a missing extra also fails.
        assertEquals(2, video.getIntExtra("type", 0));
        media.get(3).performClick();
        Intent photo = nextStarted(a);
        assertEquals(PreviewActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals(1, photo.getStringArrayListExtra("image_path").size());
        assertTrue(photo.getStringArrayListExtra("image_path").get(0).endsWith("/hdhnt/task/C4/1.jpg"));
        assertEquals(0, photo.getIntExtra("pos", -1));
    }

    @Test
    public void aDeliveryNotYetOnTheRoadDrawsTheFencesButNoTrack() {
        signIn();
        // Opened directly with an explicit component and taskId, skipping the home page, month and
        // day screens.
        TaskDetailsListActivity a = openAndWait(new Intent().setClassName("com.jallatec.newhdconcrete",
                TaskDetailsListActivity.class.getName()).putExtra("taskId", "C7"), "getTaskInfo");
        AMap map = map(a);
        assertEquals(0, map.getMapOverlays(Polyline.class).size());
        assertEquals(1, map.getMapOverlays(Circle.class).size());
        assertEquals(1, map.getMapOverlays(Polygon.class).size());
        // All seven nodes show as not reached, and the second-to-last text is the task-creation
        // node.
        assertEquals(7, Collections.frequency(texts(a), "未到达"));
        assertEquals("任务生成", texts(a).get(texts(a).size() - 2));
    }

    @Test
    public void aDeliveryWhoseReplyLeavesOutItsNodesAndTrackStillShowsItsDetails() {
        signIn();
        // The platform's reply for the delivery, without the two lists.
        OkGo.getInstance().setOkHttpClient(platform.client().newBuilder().addInterceptor(chain -> {
            Response r = chain.proceed(chain.request());
            if (!chain.request().url().encodedPath().endsWith("getTaskInfo")) return r;
            JSONObject body = com.alibaba.fastjson.JSON.parseObject(r.body().string());
            body.getJSONObject("data").remove("timeNodes");
            body.getJSONObject("data").remove("trackPointList");
            return r.newBuilder().body(ResponseBody.create(body.toJSONString(), r.body().contentType())).build();
        }).build());
        TaskDetailsListActivity a = openAndWait(new Intent().setClassName("com.jallatec.newhdconcrete",
                TaskDetailsListActivity.class.getName()).putExtra("taskId", "C4"), "getTaskInfo");
        assertTrue(texts(a).containsAll(Arrays.asList("等级强度：C30", "浇灌部位：3号楼基础", "工地名称：滨江花园工地")));
        // With the node list removed the adapter has no items, while the header fields still fill.
        assertEquals(0, ((RecyclerView) a.findViewById(R.id.task_details_recyclerView)).getAdapter().getItemCount());
        AMap map = map(a);
        assertEquals(0, map.getMapOverlays(Polyline.class).size());
        assertEquals(1, map.getMapOverlays(Circle.class).size());
        assertEquals(1, map.getMapOverlays(Polygon.class).size());
    }

    @Test
    public void pickingAnotherMonthLoadsItAndADayWithoutVolumeOpensNothing() {
        signIn();
        TaskStatisticsActivity a = openAndWait(new Intent().setClassName("com.jallatec.newhdconcrete",
                TaskStatisticsActivity.class.getName()).putExtra("gid", "G1").putExtra("sid", "1"), "carTaskStatistical");
        // Calls are not cleared here, so an earlier "carTaskStatistical" would satisfy waitForCall
        // at once; waiting for the count to grow first makes sure the new month's request has
        // arrived.
        int calls = platform.calls.size();
        // Wheel 0 is the year and -1 one step back, so the picked month is this month of last
        // year.
        pick(a, R.id.task_statistics_time_tv, 0, -1);
        waitFor(() -> platform.calls.size() > calls);
        waitForCall("carTaskStatistical");
        LocalDate picked = today.minusYears(1).withDayOfMonth(1);
        JSONObject asked = asked("carTaskStatistical");
        assertEquals(picked.getYear() + "-" + picked.getMonthValue() + "-01 00:00:00", asked.getString("beginTime"));
        assertEquals(picked.withDayOfMonth(picked.lengthOfMonth()) + " 23:59:59", asked.getString("endTime"));
        assertEquals(picked.getYear() + "年" + picked.getMonthValue() + "月", text(a, R.id.task_statistics_time_tv));
        assertEquals("0", text(a, R.id.task_list_count_tv));
        // A day without volume shows only its number, and tapping it starts no screen, so
        // nextStarted returns null.
        click(a.findViewById(R.id.calendarView), "1");
        assertNull(nextStarted(a));
    }
}
