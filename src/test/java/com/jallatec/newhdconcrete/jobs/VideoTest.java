/*
 * Exercises live video, the recorder search with its paging, and remote playback end to end,
 * against the fake platform whose data and recorded calls the tests read and change. Navigation
 * helpers build on each other: openMain signs in and waits for the car page, menuEntry goes
 * through home's shortcut into the video menu, and openCars, openLive and searched start from
 * there. Private fields such as the MQTT client and txLivePlayer are read by reflection, since the
 * screens expose no getter for them. Several request fields are often joined with slashes, so one
 * assertion checks them all and a failure shows every value.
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
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.jallatec.newhdconcrete.AppTestBase;
import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.mvp.download.DownLoadActivity;
import com.jallatec.newhdconcrete.mvp.home.HomePageFragment;
import com.jallatec.newhdconcrete.mvp.home.MainActivity;
import com.jallatec.newhdconcrete.mvp.search.SearchCarVideoActivity;
import com.jallatec.newhdconcrete.mvp.search.VideoPlayMenuActivity;
import com.jallatec.newhdconcrete.mvp.video.VideoListPlayActivity;
import com.jallatec.newhdconcrete.mvp.video.VideoPlayBackActivity;
import com.jallatec.newhdconcrete.service.MqttMessageService;
import com.jallatec.newhdconcrete.view.VideoListVertical.ItemView;
import com.itfitness.mqttlibrary.MqttAndroidClient;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.rtmp.TXLivePlayer;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Live video, searching a truck's recorder, remote playback (首页 视频监控). */
public class VideoTest extends AppTestBase {
    /**
     * Live play URLs are this prefix followed by the stream's filename from platform data.
     */
    private static final String LIVE = "rtmp://platform.example:1935/live/";
    /**
     * Matches the platform's beginTime format, so the seek test can parse it and add seconds.
     */
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private MainActivity openMain() {
        signIn();
        // setup() takes the activity through create, start and resume; the home page then asks for
        // car/page.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForCall("car/page");
        return main;
    }

    /** The video menu as home's 视频监控 shortcut opens it, then one of its entries. */
    static Intent menuEntry(MainActivity main, int entry) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // The shortcut lives on HomePageFragment's view, so the fragment is looked up among
            // the main activity's fragments.
            if (f instanceof HomePageFragment) f.getView().findViewById(R.id.video_surveillance_view).performClick();
        }
        Activity menu = open(VideoPlayMenuActivity.class, nextStarted(main));
        menu.findViewById(entry).performClick();
        // Returns the intent the entry started, not the activity, so callers can open it with
        // their own helper.
        return nextStarted(menu);
    }

    /** 视频监控 → 实时视频: the station's cars with cameras, asked for again as the screen opens. */
    private SearchCarVideoActivity openCars() {
        Intent toCars = menuEntry(openMain(), R.id.video_navigation_1);
        // Clearing the recorded calls first means the car/page call seen after opening belongs to
        // this screen.
        platform.calls.clear();
        SearchCarVideoActivity cars = open(SearchCarVideoActivity.class, toCars);
        waitForCall("car/page");
        return cars;
    }

    /** The live screen of 湘A10001, opened from the car list. */
    private VideoListPlayActivity openLive() {
        SearchCarVideoActivity cars = openCars();
        // The MQTT client must be ready before the tap, since the live flow later depends on what
        // the platform sends over it.
        waitForMqtt(mqttService);
        row(cars.findViewById(R.id.pull_recycler_view), "湘A10001").performClick();
        VideoListPlayActivity live = open(VideoListPlayActivity.class, nextStarted(cars));
        // The live screen asks for its first channel as it opens.
        waitForCall("sendRealAudioTransmissionMessage");
        return live;
    }

    /** Until the app's MQTT client is connected and has asked for its topics (what the platform sends later reaches it). */
    static void waitForMqtt(MqttMessageService service) {
        waitFor(() -> {
            try {
                // The client field is null until the service creates it, and it is polled until
                // connected.
                Field f = MqttMessageService.class.getDeclaredField("client");
                f.setAccessible(true);
                return f.get(service) != null && ((MqttAndroidClient) f.get(service)).isConnected();
            } catch (ReflectiveOperationException e) {
                // A reflection failure becomes a test failure instead of a silent false that would
                // leave waitFor polling.
                throw new AssertionError(e);
            }
        });
        // Idling the main looper afterwards runs callbacks the connection posted there before the
        // test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ItemView channel(Activity live, int i) {
        // Channels are the list's children in order; the tests treat 0 as the front camera and 1
        // as the tank.
        return (ItemView) ((ViewGroup) live.findViewById(R.id.vlv_video_list)).getChildAt(i);
    }

    private JSONObject stream(int i) {
        // The streams the platform currently has open, in the order they were opened.
        return platform.data().getJSONArray("streams").getJSONObject(i);
    }

    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // A prefix match lets a row's text carry more after the plate.
            if (texts(list.getChildAt(i)).stream().anyMatch(t -> t.startsWith(text))) return list.getChildAt(i);
        }
        throw new AssertionError(text + " not in " + texts(list));
    }

    /** Opens the picker the view opens, turns its wheel (the first for an option, a date field's for a time) and confirms. */
    static void pick(Activity a, int viewId, int field, int by) {
        a.findViewById(viewId).performClick();
        List<View> views = all(latestDialog().getWindow().getDecorView());
        // skip(field) picks the nth NumberPicker in layout order, so field 0 is the dialog's first
        // wheel.
        NumberPicker wheel = (NumberPicker) views.stream().filter(v -> v instanceof NumberPicker).skip(field).findFirst().get();
        // With by 0 the picker's default is simply confirmed; the first car is chosen this way.
        wheel.setValue(wheel.getValue() + by);
        // NumberPicker.setValue does not notify its listener, so the change is delivered by hand
        // with the old value worked back as getValue() minus by.
        if (shadowOf(wheel).getOnValueChangeListener() != null) {
            shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, wheel.getValue() - by, wheel.getValue());
        }
        // Confirms by clicking the TextView whose text is 确定.
        views.stream().filter(v -> v instanceof TextView && "确定".contentEquals(((TextView) v).getText())).findFirst().get().performClick();
    }

    private static List<View> all(View v) {
        List<View> out = new ArrayList<>(Arrays.asList(v));
        // Depth-first, parent before children, root included, which is how pick finds pickers in
        // layout order.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) out.addAll(all(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    /** 车载视频 with a car (and a channel unless -1) picked and searched, once the results have come. */
    private DownLoadActivity searched(int channel) {
        DownLoadActivity dl = open(DownLoadActivity.class, menuEntry(openMain(), R.id.video_navigation_2));
        pick(dl, R.id.set_car_id_tv, 0, 0);
        // A channel of -1 leaves the camera unpicked, so the search asks for all cameras.
        if (channel >= 0) pick(dl, R.id.cameraids_tv, 0, channel);
        dl.findViewById(R.id.search_go_text).performClick();
        waitForCall("videoIndex/list");
        return dl;
    }

    private static TXLivePlayer player(Activity a) throws ReflectiveOperationException {
        // getDeclaredField sees only fields declared on the activity's own class, not inherited
        // ones.
        Field f = a.getClass().getDeclaredField("txLivePlayer");
        f.setAccessible(true);
        return (TXLivePlayer) f.get(a);
    }

    /** A second tap on the row, past its double-tap guard (half a second). */
    private static Intent nextStartedAfterClick(Activity a, View v) throws InterruptedException {
        // Thread.sleep passes real time; it does not advance Robolectric's looper clock.
        Thread.sleep(500);
        v.performClick();
        return nextStarted(a);
    }

    @Test
    public void liveVideoPlaysEachChannelKeepsOnWhenAskedAndStops() {
        // A two-second stream life makes the platform's go-on question arrive within the waitFor
        // below.
        platform.data().getJSONObject("video").put("liveSeconds", 2);
        VideoListPlayActivity live = openLive();
        JSONObject start = platform.lastCall("sendRealAudioTransmissionMessage").json();
        // The opening request asks for camera 1 of car 1001 for user zhangsan, with stream type 0
        // and subCode 0.
        assertEquals("1001/zhangsan/[\"1\"]/0/0", start.getString("carId") + "/" + start.getString("operId") + "/"
                + start.getJSONArray("cameraIds") + "/" + start.getString("streamType") + "/" + start.getString("subCode"));
        ItemView front = channel(live, 0), tank = channel(live, 1);
        assertEquals(Arrays.asList("前方", "罐体"), Arrays.asList(texts(front).get(0), texts(tank).get(0)));
        assertEquals(LIVE + stream(0).getString("filename"), front.txLivePlayer.getPlayUrl());
        // Only the front channel plays on open; the tank has no URL until it is tapped.
        assertNull(tank.txLivePlayer.getPlayUrl());

        tank.ivPlay.performClick();
        waitFor(() -> tank.txLivePlayer.getPlayUrl() != null);
        // Tapping the tank's play button asks for camera 2 on its own.
        assertEquals("[\"2\"]", platform.lastCall("sendRealAudioTransmissionMessage").json().getString("cameraIds"));
        assertEquals(LIVE + stream(1).getString("filename"), tank.txLivePlayer.getPlayUrl());

        // A tap on a playing channel stops it.
        String tankFile = stream(1).getString("filename");
        tank.findViewById(R.id.video_view).performClick();
        waitForCall("sendRealAudioControlMessage");
        // The control body is a JSON array, and its first element names the stream being closed.
        JSONObject stop = JSON.parseArray(platform.lastCall("sendRealAudioControlMessage").body).getJSONObject(0);
        assertEquals("2/" + tankFile + "/0", stop.getString("cameraId") + "/" + stop.getString("filename") + "/" + stop.getString("closeType"));
        // Stopping clears the player's URL and shows the play button again.
        assertNull(tank.txLivePlayer.getPlayUrl());
        assertEquals(View.VISIBLE, tank.ivPlay.getVisibility());

        // The platform asks over MQTT whether to go on; going on sends the keep-alive for that stream.
        waitFor(() -> front.isContinuePlay.getVisibility() == View.VISIBLE);
        front.findViewById(R.id.continue_play_text_view).performClick();
        waitForCall("sendRealAudioKeepMessage");
        JSONObject keep = platform.lastCall("sendRealAudioKeepMessage").json();
        // The keep-alive names the front stream's file, since that is the channel that was asked.
        assertEquals(stream(0).getString("filename"), keep.getString("filename"));
        assertEquals("湘A10001/2/1/1", keep.getString("certId") + "/" + keep.getString("certColor") + "/"
                + keep.getString("submitTrace") + "/" + keep.getString("result"));

        // One stream is left on the platform: the tank's was closed and the front's was kept.
        assertEquals(1, platform.data().getJSONArray("streams").size());
        assertEquals(LIVE + stream(0).getString("filename"), front.txLivePlayer.getPlayUrl());
    }

    @Test
    public void liveVideoIsRefusedForOfflineOrStoppedTrucksAndWhenThePlatformRefusesAChannel() {
        // Car index 2 with status "0" is refused with the engine-off message, not the offline one.
        platform.data().getJSONArray("cars").getJSONObject(2).put("pictureColorStatus", "0");
        SearchCarVideoActivity cars = openCars();
        RecyclerView list = cars.findViewById(R.id.pull_recycler_view);
        row(list, "湘A10003").performClick();
        assertEquals("车辆熄火，无法查看实时视频！", latestToast());
        ((TabLayout) cars.findViewById(R.id.video_tablayout)).getTabAt(2).select();
        waitFor(() -> texts(list).size() == 1);
        row(list, "湘A10007").performClick();
        assertEquals("车辆离线，无法查看实时视频！", latestToast());
        // Neither refusal opens a screen.
        assertNull(nextStarted(cars));

        ((TabLayout) cars.findViewById(R.id.video_tablayout)).getTabAt(1).select();
        // Tab 1 lists four trucks, and 湘A10001 among them can play.
        waitFor(() -> texts(list).size() == 4);
        row(list, "湘A10001").performClick();
        VideoListPlayActivity live = open(VideoListPlayActivity.class, nextStarted(cars));
        waitForCall("sendRealAudioTransmissionMessage");
        // The truck goes offline: the platform refuses the next channel with its reason.
        platform.data().getJSONArray("cars").getJSONObject(0).put("pictureColorStatus", "99");
        ItemView tank = channel(live, 1);
        tank.ivPlay.performClick();
        waitFor(() -> "终端离线".equals(latestToast()));
        // After a refusal the channel stays stopped, with its play button shown and no URL.
        assertEquals(View.VISIBLE, tank.ivPlay.getVisibility());
        assertNull(tank.txLivePlayer.getPlayUrl());
    }

    @Test
    public void fullScreenPlaysTheChannelAndDecliningToGoOnStopsIt() throws ReflectiveOperationException {
        platform.data().getJSONObject("video").put("liveSeconds", 2);
        VideoListPlayActivity live = openLive();
        ItemView front = channel(live, 0);
        // The full-screen button plays the channel's URL in the activity's own player.
        front.findViewById(R.id.video_horizontal_screen_iv).performClick();
        assertEquals(View.VISIBLE, live.findViewById(R.id.full_screen_linear).getVisibility());
        assertEquals(front.getUrlStr(), player(live).getPlayUrl());

        waitFor(() -> live.findViewById(R.id.full_screen_is_continue_play).getVisibility() == View.VISIBLE);
        // Declining to go on closes camera 1, hides full screen and clears both players, leaving
        // the platform no streams.
        live.findViewById(R.id.full_screen_no_play_tv).performClick();
        waitForCall("sendRealAudioControlMessage");
        assertEquals("1", JSON.parseArray(platform.lastCall("sendRealAudioControlMessage").body).getJSONObject(0).getString("cameraId"));
        assertEquals(View.GONE, live.findViewById(R.id.full_screen_linear).getVisibility());
        assertNull(player(live).getPlayUrl());
        assertNull(front.txLivePlayer.getPlayUrl());
        assertEquals(View.VISIBLE, front.ivPlay.getVisibility());
        assertTrue(platform.data().getJSONArray("streams").isEmpty());
    }

    @Test
    public void recorderSearchListsTheTrucksVideos() {
        DownLoadActivity dl = searched(0);
        // Channel 0 picked by a zero turn is camera 1; the find message's startTime is the start
        // time shown on the screen.
        JSONObject find = platform.lastCall("sendVideoFindMessage").json();
        assertEquals("1001/1/0/0/0", find.getString("carId") + "/" + find.getString("cameraIds") + "/"
                + find.getString("memoryType") + "/" + find.getString("streamType") + "/" + find.getString("subCode"));
        assertEquals(((TextView) dl.findViewById(R.id.search_start_time)).getText().toString(), find.getString("startTime"));
        JSONObject query = platform.lastCall("videoIndex/list").json();
        // The first page reads batch B1 from offset 0, twenty rows at a time.
        assertEquals("B1/0/20", query.getString("batchNo") + "/" + query.getString("offset") + "/" + query.getString("pageSize"));

        JSONArray found = platform.data().getJSONArray("videoBatches").getJSONObject(0).getJSONArray("videos");
        RecyclerView list = dl.findViewById(R.id.pull_recycler_view);
        assertEquals(found.size(), list.getAdapter().getItemCount());
        // Each row shows plate, channel, begin and end times, size in MB and the 下载 and 播放
        // actions.
        assertEquals(Arrays.asList("湘A10001", "(通道一)", "开始时间：" + found.getJSONObject(0).getString("beginTime"),
                "结束时间：" + found.getJSONObject(0).getString("endTime"), "大小：71.53MB", "下载", "播放"), texts(list.getChildAt(0)));
    }

    @Test
    public void recorderSearchChecksCarAndTimesBeforeAsking() {
        DownLoadActivity dl = open(DownLoadActivity.class, menuEntry(openMain(), R.id.video_navigation_2));
        // With no car picked, both the search and the camera picker are refused with the same
        // toast.
        dl.findViewById(R.id.search_go_text).performClick();
        assertEquals("请先选择车辆！", latestToast());
        dl.findViewById(R.id.cameraids_tv).performClick();
        assertEquals("请先选择车辆！", latestToast());
        pick(dl, R.id.set_car_id_tv, 0, 0);

        // Moving the end time's first wheel up one is refused as later than now, and the end time
        // stays unset.
        pick(dl, R.id.search_end_time, 0, 1);
        assertEquals("结束时间不能超过当前时间", latestToast());
        dl.findViewById(R.id.search_go_text).performClick();
        assertEquals("请选择查询的截止时间", latestToast());
        // Two down puts the end before the start; both the pick and a search are refused.
        pick(dl, R.id.search_end_time, 0, -2);
        assertEquals("开始时间必须小于结束时间", latestToast());
        dl.findViewById(R.id.search_go_text).performClick();
        assertEquals("开始时间必须小于结束时间", latestToast());
        pick(dl, R.id.search_end_time, 0, 1);
        // End one up and start one down gives a span over fifteen minutes.
        pick(dl, R.id.search_start_time, 0, -1);
        dl.findViewById(R.id.search_go_text).performClick();
        assertEquals("查询时间间隔不能超过15分钟", latestToast());
        // No find message was sent for any of the refused searches.
        assertNull(platform.lastCall("sendVideoFindMessage"));
    }

    @Test
    public void recorderResultsComeTwentyAPage() {
        // One-minute segments give the batch more than twenty videos, so a second page is needed.
        platform.data().getJSONObject("video").put("segmentMinutes", 1);
        DownLoadActivity dl = searched(-1);
        // With no channel picked, cameraIds is "0".
        assertEquals("0", platform.lastCall("sendVideoFindMessage").json().getString("cameraIds"));
        int total = platform.data().getJSONArray("videoBatches").getJSONObject(0).getJSONArray("videos").size();
        assertTrue(total > 20);
        RecyclerView list = dl.findViewById(R.id.pull_recycler_view);
        assertEquals(20, list.getAdapter().getItemCount());

        SmartRefreshLayout refresh = dl.findViewById(R.id.pull_refresh_layout);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Clearing the calls means the wait below sees only the load-more request.
        platform.calls.clear();
        assertTrue(refresh.autoLoadMore());
        waitForCall("videoIndex/list");
        // offset counts rows; pageNum carries the page count
        assertEquals("20/2", platform.lastCall("videoIndex/list").json().getString("offset") + "/"
                + platform.lastCall("videoIndex/list").json().getString("pageNum"));
        // The second page brings in all the rest of the videos.
        assertEquals(total, list.getAdapter().getItemCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Once every video is loaded, autoLoadMore returns false and no further load starts.
        assertFalse(refresh.autoLoadMore());
    }

    @Test
    public void remotePlaybackPlaysPausesAndSeeks() throws ReflectiveOperationException {
        DownLoadActivity dl = searched(0);
        JSONObject video = platform.data().getJSONArray("videoBatches").getJSONObject(0).getJSONArray("videos").getJSONObject(0);
        ((RecyclerView) dl.findViewById(R.id.pull_recycler_view)).getChildAt(0).findViewById(R.id.tv_real_time_play).performClick();
        VideoPlayBackActivity back = open(VideoPlayBackActivity.class, nextStarted(dl));
        waitForCall("remoteVideoPlayback");
        // Opening playback names the car, camera 1, the video's own begin and end, and subCode 0.
        JSONObject open = platform.lastCall("remoteVideoPlayback").json();
        assertEquals("1001/1/" + video.getString("beginTime") + "/" + video.getString("endTime") + "/0",
                open.getString("carId") + "/" + open.getString("cameraId") + "/" + open.getString("startTime") + "/"
                        + open.getString("endTime") + "/" + open.getString("subCode"));
        TXLivePlayer player = player(back);
        // Playback streams come from the /playback/ path, not /live/.
        assertEquals("rtmp://platform.example:1935/playback/" + stream(0).getString("filename"), player.getPlayUrl());
        // The screen shows its title, a position of 00:00:00 and the video's length of 05:00.
        assertEquals(Arrays.asList("历史视频回放", "00:00:00", "05:00"), texts(back));

        View play = back.findViewById(R.id.full_screen_play_iv);
        play.performClick();
        waitForCall("remoteVideoPlaybackControl");
        // A pause is control subCode 1, and the platform marks the stream paused.
        assertEquals("1", platform.lastCall("remoteVideoPlaybackControl").json().getString("subCode"));
        assertFalse(player.isPlaying());
        assertTrue(stream(0).getBooleanValue("paused"));
        // A second tap resumes: the platform clears paused and the player plays again.
        play.performClick();
        waitFor(() -> !stream(0).getBooleanValue("paused"));
        assertTrue(player.isPlaying());

        // Dragging to the middle of the 5 minutes asks the truck for minute 2:30.
        SeekBar bar = back.findViewById(R.id.sb_schedule);
        bar.setProgress(50);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        // dragTime is beginTime plus 150 s, formatted the way the platform stores the stream's
        // position.
        String dragTime = LocalDateTime.parse(video.getString("beginTime"), TIME).plusSeconds(150).format(TIME);
        waitFor(() -> dragTime.equals(stream(0).getString("position")));
        // A seek is control subCode 5.
        assertEquals("5", platform.lastCall("remoteVideoPlaybackControl").json().getString("subCode"));
    }

    @Test
    public void remotePlaybackShowsWhyThePlatformRefuses() throws Exception {
        DownLoadActivity dl = searched(0);
        View play = ((RecyclerView) dl.findViewById(R.id.pull_recycler_view)).getChildAt(0).findViewById(R.id.tv_real_time_play);
        play.performClick();
        VideoPlayBackActivity back = open(VideoPlayBackActivity.class, nextStarted(dl));
        waitForCall("remoteVideoPlayback");
        // The platform's playback has ended: a control is refused; and a truck gone offline can't play back.
        platform.data().getJSONArray("streams").clear();
        back.findViewById(R.id.full_screen_play_iv).performClick();
        waitForCall("remoteVideoPlaybackControl");
        // The refused control shows the platform's reason as a toast.
        assertEquals("没有正在回放的视频", latestToast());

        platform.data().getJSONArray("cars").getJSONObject(0).put("pictureColorStatus", "99");
        // Clearing the calls makes the wait below see only the new screen's open request.
        platform.calls.clear();
        VideoPlayBackActivity again = open(VideoPlayBackActivity.class, nextStartedAfterClick(dl, play));
        waitForCall("remoteVideoPlayback");
        assertEquals("终端离线", latestToast());
        // An open refused as offline leaves the new screen's player with no URL.
        assertNull(player(again).getPlayUrl());
    }

}
