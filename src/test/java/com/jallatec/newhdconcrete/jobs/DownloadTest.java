/*
 * Covers video downloads from the car video search screen, through DownLoadVideoService, to the
 * DownLoadedActivity list, using the AppTestBase platform and MQTT service. openMain signs in and
 * builds MainActivity, and when asked it runs the service the activity started before resuming the
 * activity; searched then opens the search for the first car on all channels. download taps a
 * result's 下载, waits for uploadVideoToFTP and returns the intent it started. Progress is read from
 * the user's stored rows through DownLoadVideoController, whose loadState is 0 while pending, 1
 * once the file is fetched and 2 after a failure.
 */
package com.jallatec.newhdconcrete.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.jallatec.newhdconcrete.AppTestBase;
import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.db.controller.DownLoadVideoController;
import com.jallatec.newhdconcrete.entity.DownLoadVideoInfo;
import com.jallatec.newhdconcrete.entity.VideoUploadEndInfo;
import com.jallatec.newhdconcrete.mvp.download.DownLoadActivity;
import com.jallatec.newhdconcrete.mvp.download.DownLoadedActivity;
import com.jallatec.newhdconcrete.mvp.home.MainActivity;
import com.jallatec.newhdconcrete.mvp.video.VideoPlayTvActivity;
import com.jallatec.newhdconcrete.push.PushManager;
import com.jallatec.newhdconcrete.push.PushWatcher;
import com.jallatec.newhdconcrete.service.DownLoadVideoService;
import com.jallatec.newhdconcrete.utils.FileUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.jzvd.Jzvd;

/** Downloading a recorded video, managing the downloads, resuming them at start-up. */
public class DownloadTest extends AppTestBase {
    /**
     * Set by searched; the tests tap it, pause it and resume it.
     */
    private ActivityController<DownLoadActivity> search;
    /**
     * Built once per test and reused, so a later start sends another onStartCommand to the same
     * instance.
     */
    private ServiceController<DownLoadVideoService> service;

    /** MainActivity after a sign-in, with the download service it starts running, once MQTT is up. */
    private ActivityController<MainActivity> openMain(boolean runService) {
        signIn();
        // Only created, so the service start it recorded can be run before the activity is started
        // and resumed.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).create();
        if (runService) runStartedService();
        main.start().resume().visible();
        waitForCall("car/page");
        // MQTT must be connected before tests rely on pushes such as VIDEO_UPLOAD_END reaching the
        // app.
        VideoTest.waitForMqtt(mqttService);
        return main;
    }

    /** Runs the DownLoadVideoService the app last asked to start, as the system does (created once). */
    private void runStartedService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent started = null;
        // Drains every recorded service start and keeps the last one for DownLoadVideoService;
        // starts for other services are discarded.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (i.getComponent().getClassName().equals(DownLoadVideoService.class.getName())) started = i;
        }
        // Built only on the first call; if no start was recorded, started is null here.
        if (service == null) service = Robolectric.buildService(DownLoadVideoService.class, started).create();
        // Each call delivers one onStartCommand with start id 1.
        service.withIntent(started).startCommand(0, 1);
    }

    /** 视频监控 → 车载视频, 湘A10001 searched on all channels. */
    private DownLoadActivity searched(MainActivity main) {
        // The intent comes from the video menu entry video_navigation_2, and setup brings the
        // activity up to resumed.
        search = Robolectric.buildActivity(DownLoadActivity.class, VideoTest.menuEntry(main, R.id.video_navigation_2)).setup();
        VideoTest.pick(search.get(), R.id.set_car_id_tv, 0, 0);
        search.get().findViewById(R.id.search_go_text).performClick();
        waitForCall("videoIndex/list");
        return search.get();
    }

    private static View result(Activity a, int i) {
        return ((RecyclerView) a.findViewById(R.id.pull_recycler_view)).getChildAt(i);
    }

    /** Taps 下载 on result i; returns what opens next (the downloads at that video). */
    private Intent download(int i) {
        // Cleared so that waitForCall sees this tap's upload and lastCall returns its body.
        platform.calls.clear();
        result(search.get(), i).findViewById(R.id.tv_download).performClick();
        waitForCall("uploadVideoToFTP");
        // The intent started next opens the downloads list scrolled to this video.
        return nextStarted(search.get());
    }

    private static List<DownLoadVideoInfo> rows() {
        return DownLoadVideoController.queryAllBy("zhangsan");
    }

    private static View downloaded(DownLoadedActivity a, int i) {
        return ((RecyclerView) a.findViewById(R.id.pr_search_history_video)).getChildAt(i);
    }

    @Test
    public void aRecordedVideoIsUploadedThenFetchedIntoTheDownloadFolder() throws Exception {
        searched(openMain(true).get());
        JSONObject video = platform.data().getJSONArray("videoBatches").getJSONObject(0).getJSONArray("videos").getJSONObject(0);
        String id = video.getString("videoId");
        Intent toDownloads = download(0);
        JSONObject upload = platform.lastCall("uploadVideoToFTP").json();
        // The upload names car 1001, camera 1, the video id, its begin time and subCode 0.
        assertEquals("1001/1/" + id + "/" + video.getString("beginTime") + "/0", upload.getString("carId") + "/"
                + upload.getString("cameraId") + "/" + upload.getString("videoId") + "/" + upload.getString("startTime") + "/" + upload.getString("subCode"));
        // The result switches to 下载中 as soon as the upload is requested.
        assertTrue(texts(result(search.get(), 0)).contains("下载中"));
        DownLoadVideoInfo saved = rows().get(0);
        // The row is saved right away with loadState 0, before any file exists.
        assertEquals(Arrays.asList(id, "湘A10001", "1001", 0), Arrays.asList(saved.getVideoId(), saved.getCertid(), saved.getCarId(), saved.getLoadState()));

        assertEquals(id, toDownloads.getStringExtra("scrollToPosition"));
        // Paused while the downloads screen is in front, then resumed further down.
        search.pause();
        DownLoadedActivity downloads = open(DownLoadedActivity.class, toDownloads);
        // VIDEO_UPLOAD_END over MQTT: the service fetches the file.
        waitFor(() -> rows().get(0).getLoadState() == 1);
        // The file is fetched with a GET named after the video id.
        assertEquals("GET /app/video/" + id + ".mp4", platform.lastCall("/app/video/").method + " " + platform.lastCall("/app/video/").path);
        assertEquals("placeholder video " + id, new String(Files.readAllBytes(Paths.get(rows().get(0).getFileAppUrl())), StandardCharsets.UTF_8));
        assertEquals(id + ".mp4", Paths.get(rows().get(0).getFileAppUrl()).getFileName().toString());
        assertEquals("湘A10001视频下载完成!", latestToast());
        waitFor(() -> texts(downloaded(downloads, 0)).containsAll(Arrays.asList("分享", "播放")));
        assertEquals("100%", ((TextView) downloaded(downloads, 0).findViewById(R.id.loading_tip_tv)).getText().toString());

        // Back on the search, the row shows it is on the phone and opens the downloads at it.
        search.resume();
        // After resuming, the result reads 已下载, and tapping it opens the downloads at the same id.
        waitFor(() -> texts(result(search.get(), 0)).contains("已下载"));
        result(search.get(), 0).findViewById(R.id.tv_download).performClick();
        assertEquals(id, nextStarted(search.get()).getStringExtra("scrollToPosition"));
    }

    @Test
    public void aDownloadIsForTheSearchedCarAndCancelLeavesTimesASearchCanCheck() {
        searched(openMain(false).get());
        // Another car picked but not searched: the results and their download stay the searched car's.
        VideoTest.pick(search.get(), R.id.set_car_id_tv, 0, 1);
        download(0);
        // The upload uses car 1001 even though another car is now picked.
        assertEquals("1001", platform.lastCall("uploadVideoToFTP").json().getString("carId"));
        assertEquals("1001", rows().get(0).getCarId());

        // This start-time choice is after the current time and is rejected with a toast.
        VideoTest.pick(search.get(), R.id.search_start_time, 0, 1);
        assertEquals("开始时间不能超过当前时间", latestToast());
        // Cancel clears the car, so the next search asks for a car first.
        search.get().findViewById(R.id.search_cancel_text).performClick();
        search.get().findViewById(R.id.search_go_text).performClick();
        assertEquals("请先选择车辆！", latestToast());
    }

    @Test
    public void aPulledSearchThePlatformNoLongerHoldsShowsItsMessage() {
        searched(openMain(false).get());
        // With the batches emptied, the platform answers the refresh with a missing-batch message.
        platform.data().getJSONArray("videoBatches").clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        after("videoIndex/list", ((SmartRefreshLayout) search.get().findViewById(R.id.pull_refresh_layout))::autoRefresh);
        assertEquals("检索批次不存在", latestToast());
    }

    @Test
    public void downloadsAreFilteredPlayedSharedAndDeleted() {
        searched(openMain(true).get());
        download(0);
        // The first file is fully fetched before the second search begins.
        waitFor(() -> rows().size() == 1 && rows().get(0).getLoadState() == 1);
        search.get().findViewById(R.id.search_video).performClick();
        // The second search uses another channel, so the second download is a different video.
        VideoTest.pick(search.get(), R.id.cameraids_tv, 0, 1);
        platform.calls.clear();
        search.get().findViewById(R.id.search_go_text).performClick();
        waitForCall("videoIndex/list");
        Intent toDownloads = download(0);
        waitFor(() -> rows().size() == 2 && rows().get(0).getLoadState() == 1);
        DownLoadedActivity downloads = open(DownLoadedActivity.class, toDownloads);
        RecyclerView list = downloads.findViewById(R.id.pr_search_history_video);
        assertEquals(2, list.getAdapter().getItemCount());

        downloads.findViewById(R.id.search_video).performClick();
        VideoTest.pick(downloads, R.id.set_car_id_tv, 0, 0);
        VideoTest.pick(downloads, R.id.cameraids_tv, 0, 1);
        downloads.findViewById(R.id.search_go_text).performClick();
        // The filter keeps only the one row from 通道二.
        waitFor(() -> list.getAdapter().getItemCount() == 1 && texts(list).contains("(通道二)"));

        downloaded(downloads, 0).findViewById(R.id.tv_real_time_play).performClick();
        Intent toPlayer = nextStarted(downloads);
        // type 1 opens the player on the local file, as the data-source and 本地视频播放 checks below
        // confirm.
        assertEquals(1, toPlayer.getIntExtra("type", 0));
        VideoPlayTvActivity player = open(VideoPlayTvActivity.class, toPlayer);
        assertEquals(rows().get(0).getFileAppUrl(), player.jzVideo.jzDataSource.getCurrentUrl());
        assertEquals(Jzvd.STATE_PREPARING, player.jzVideo.state);
        assertTrue(texts(player).contains("本地视频播放"));

        downloaded(downloads, 0).findViewById(R.id.tv_share_video).performClick();
        // Sharing starts a chooser, and the real send intent is its EXTRA_INTENT.
        Intent share = nextStarted(downloads).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND + " video/*", share.getAction() + " " + share.getType());
        // The file is shared as a FileProvider content URI for the Download folder, not as a file
        // path.
        assertEquals("content://com.jallatec.newhdconcrete.base.fileprovider/external_files/Download/" + rows().get(0).getVideoId() + ".mp4",
                share.<Uri>getParcelableExtra(Intent.EXTRA_STREAM).toString());

        downloaded(downloads, 0).findViewById(R.id.delete_image).performClick();
        assertTrue(texts(latestDialog().getWindow().getDecorView()).contains("是否删除本条视频？"));
        // Confirming the dialog deletes the row shown, and the filtered list ends empty.
        latestDialog().findViewById(R.id.btn_submit).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 0 && texts(downloads).contains("暂无数据"));
        // Only the row that was deleted is gone; the channel 1 row is still stored.
        assertEquals(1, rows().size());
        assertEquals(1, rows().get(0).getCameraids());
    }

    @Test
    public void aFailedUploadOrFetchIsDownloadedAgain() {
        platform.data().getJSONObject("video").put("uploadSeconds", 3);
        searched(openMain(true).get());
        Intent toDownloads = download(0);
        // The truck goes offline before sending the file: the upload fails, and 重新下载 asks for it again.
        JSONObject truck = platform.data().getJSONArray("cars").getJSONObject(0);
        // Changed on the shared truck data while the upload is in progress; it is set back once
        // the failure shows.
        truck.put("pictureColorStatus", "99");
        DownLoadedActivity downloads = open(DownLoadedActivity.class, toDownloads);
        String id = rows().get(0).getVideoId();
        waitFor(() -> rows().get(0).getLoadState() == 2 && texts(downloaded(downloads, 0)).containsAll(Arrays.asList("下载失败", "重新下载")));
        truck.put("pictureColorStatus", "1");
        // A directory at the file's own path stops the fetched file from being written, so the
        // next fetch fails.
        File blocked = new File(FileUtil.getDownloadDir(), id + ".mp4");
        assertTrue(blocked.mkdirs());
        platform.calls.clear();
        // After an upload failure, 重新下载 requests the upload again for the same video id.
        downloaded(downloads, 0).findViewById(R.id.tv_rest_play_video).performClick();
        waitForCall("uploadVideoToFTP");
        assertEquals(id, platform.lastCall("uploadVideoToFTP").json().getString("videoId"));
        waitFor(() -> texts(downloaded(downloads, 0)).contains("服务器加载中…"));

        // The file can't be written on the phone: the fetch fails; once it can, 重新下载 fetches it from
        // the address already known, without another upload.
        waitFor(() -> platform.lastCall("/app/video/") != null && rows().get(0).getLoadState() == 2 && texts(downloaded(downloads, 0)).contains("重新下载"));
        // With the block removed, the retry can write the file.
        assertTrue(blocked.delete());
        platform.calls.clear();
        downloaded(downloads, 0).findViewById(R.id.tv_rest_play_video).performClick();
        waitFor(() -> rows().get(0).getLoadState() == 1 && texts(downloaded(downloads, 0)).containsAll(Arrays.asList("分享", "播放")));
        // No upload is requested on this retry; only the file is fetched again.
        assertNull(platform.lastCall("uploadVideoToFTP"));
        // The file now exists where the blocking directory used to be.
        assertTrue(blocked.isFile());
    }

    @Test
    public void pendingDownloadsResumeWhenMainOpens() {
        // The download service was not running when the upload ended, so VIDEO_UPLOAD_END went unheard.
        ActivityController<MainActivity> first = openMain(false);
        searched(first.get());
        // Registered on the search activity's PushManager to show that the push arrived while no
        // download service was running.
        List<VideoUploadEndInfo> heard = new ArrayList<>();
        PushManager.getInstance(search.get()).addObserver(new PushWatcher() {
            @Override
            public void onVideoUploadEndInfo(VideoUploadEndInfo info) {
                heard.add(info);
            }
        });
        download(0);
        waitFor(() -> heard.size() == 1);
        // The service runs only after the push, so it missed it and the row stays at loadState 0.
        runStartedService();
        String id = rows().get(0).getVideoId();
        assertEquals(0, rows().get(0).getLoadState());

        // The app is closed (its last binding gone, the system ends the MQTT service) and opened again.
        search.pause().stop().destroy();
        first.pause().stop().destroy();
        // onDestroy is called directly, as the system would once the MQTT service's last binding
        // is gone.
        mqttService.onDestroy();
        platform.calls.clear();
        // When reopened with the service running, it asks about the pending id and fetches the
        // file.
        openMain(true);
        waitFor(() -> rows().get(0).getLoadState() == 1);
        // The ids are sent as a JSON array string holding the one pending id.
        assertEquals("[\"" + id + "\"]", platform.lastCall("queryStatusByVideoIds").json().getString("videoIds"));
        assertTrue(Files.exists(Paths.get(rows().get(0).getFileAppUrl())));
    }
}
