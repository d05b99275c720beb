/*
 * Plays back a recorded camera segment: onCreate parses the selected segment from the "jsonStr"
 * intent extra, derives its length in seconds from the begin and end times, and asks the presenter
 * for a stream address, which comes back through success and starts the player. getPar supplies
 * the replay request, and getPar1 supplies control requests whose subCode is set by the play
 * button or seek bar just before getMessage1 is called. A one-second handler task advances the
 * elapsed counter and seek bar while playing. Network loss and some player events open a dialog
 * whose confirm restarts playback from zero, and rotation switches the video view between full
 * screen and a fixed-height strip.
 */
package com.jallatec.newhdconcrete.mvp.video;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.base.BaseAppCompatActivity;
import com.jallatec.newhdconcrete.common.CustomApplication;
import com.jallatec.newhdconcrete.common.Logger;
import com.jallatec.newhdconcrete.entity.NetInfo;
import com.jallatec.newhdconcrete.entity.SeachedVideoResults;
import com.jallatec.newhdconcrete.mvp.video.contract.IHistoricalVideoPlayContract;
import com.jallatec.newhdconcrete.mvp.video.presenter.IHistoricalVideoPlayPresenterImpl;
import com.jallatec.newhdconcrete.push.PushManager;
import com.jallatec.newhdconcrete.push.PushWatcher;
import com.jallatec.newhdconcrete.utils.DateUtils;
import com.jallatec.newhdconcrete.utils.DensityUtil;
import com.jallatec.newhdconcrete.utils.PrefsUtil;
import com.jallatec.newhdconcrete.utils.Toa;
import com.jallatec.newhdconcrete.view.dialog.CustomDialog2;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.HashMap;
import java.util.Map;

public class VideoPlayBackActivity extends BaseAppCompatActivity implements IHistoricalVideoPlayContract.IView {
    private TXCloudVideoView cloudVideoView;
    private TXLivePlayer txLivePlayer;

    private ImageView playIv;
    private SeekBar mScheduleSeekBar;
    private CustomDialog2 dialog;
    private IHistoricalVideoPlayPresenterImpl iHistoricalVideoPlayPresenter;

    private TextView timeTv1, timeTv2;


    //总秒数
    long totalSeconds;
    //开始时间戳
    long beginMillis;
    //拖动到某一秒钟的时间戳
    long dragMillis;

    private SeachedVideoResults seachedVideoResults;
    /**
     * Operator id read from preferences in onCreate and sent in both the replay and control
     * request bodies.
     */
    String operId;
    //是否暂停 1是暂停  0是播放
    String subCodeStr;
    String url;

    /**
     * Attached only between onResume and onPause; a state 0 message that is not a net message
     * pauses playback and offers to replay.
     */
    private PushWatcher watcher = new PushWatcher() {
        @Override
        public void onNetMessageInfo(NetInfo netInfo) {
            if (netInfo.getState() == 0 && !netInfo.isNetMessage()) {
                if (txLivePlayer.isPlaying()) {
                    txLivePlayer.pause();
                    playIv.setBackgroundResource(R.mipmap.ic_video_vod_play_normal);
                }
                showDiaLog("网络已中断,是否重新回放？");
            }
            super.onNetMessageInfo(netInfo);
        }
    };

    /**
     * Confirming resets the elapsed counter to 0 and requests a fresh replay address, so playback
     * restarts from the segment start; cancelling only closes the dialog.
     */
    private void showDiaLog(String con) {
        dialog = new CustomDialog2(VideoPlayBackActivity.this, R.style.CustomDialog
                , R.layout.dialog_style_item12, false, con)
                .setOnClickSubmitListener(v -> {
                    timeStr = 0;
                    playIv.setBackgroundResource(R.mipmap.ic_video_vod_pause_normal);
                    iHistoricalVideoPlayPresenter.getMessage();
                    dialog.dismiss();
                })
                .setOnClickCancelListener(v -> {
                    dialog.dismiss();
                });
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play_back, getString(R.string.video_history_play));
        operId = PrefsUtil.getInstance(CustomApplication.gContext).getString("key_operId");
        // The ticker starts before the player is created, but its first run comes a second later,
        // after onCreate has assigned txLivePlayer.
        mHandler.postDelayed(runnable, 1000);
        //小窗模式
        cloudVideoView = (TXCloudVideoView) findViewById(R.id.cloud_video_view);
        txLivePlayer = new TXLivePlayer(this);
        txLivePlayer.setPlayListener(new ITXLivePlayListener() {
            @Override
            public void onPlayEvent(int i, Bundle bundle) {
                // Only these three event codes offer the replay dialog; every other event is
                // ignored.
                if (i == -2301 || i == 2006 || i == -2303) {
                    showDiaLog("流媒体播放结束,是否重新回放？");
                }
            }

            @Override
            public void onNetStatus(Bundle bundle) {

            }
        });
        txLivePlayer.setRenderRotation(TXLiveConstants.RENDER_ROTATION_PORTRAIT);
        txLivePlayer.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION); //设置图像渲染模式
        txLivePlayer.setPlayerView(cloudVideoView);
        ImageView expandIv = (ImageView) findViewById(R.id.expand_iv);
        expandIv.setOnClickListener(v -> {
            // The button flips the requested orientation, and the resulting configuration change
            // resizes the video view in onConfigurationChanged.
            if (VideoPlayBackActivity.this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                VideoPlayBackActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                extendToolbar.setVisibility(View.VISIBLE);
            } else {
                VideoPlayBackActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                extendToolbar.setVisibility(View.GONE);
            }
        });
        playIv = (ImageView) findViewById(R.id.full_screen_play_iv);
        timeTv1 = (TextView) findViewById(R.id.one_time_tv);
        timeTv2 = (TextView) findViewById(R.id.two_time_tv);


        // subCodeStr must be set before getMessage1 because getPar1 reads it when the presenter
        // builds the control request: "1" pauses and "0" resumes.
        playIv.setOnClickListener(v -> {
            if (txLivePlayer.isPlaying()) {
                subCodeStr = "1";
                iHistoricalVideoPlayPresenter.getMessage1();
                txLivePlayer.pause();
                playIv.setBackgroundResource(R.mipmap.ic_video_vod_play_normal);
            } else {
                subCodeStr = "0";
                iHistoricalVideoPlayPresenter.getMessage1();
                txLivePlayer.resume();
                playIv.setBackgroundResource(R.mipmap.ic_video_vod_pause_normal);
            }
        });


        mScheduleSeekBar = (SeekBar) findViewById(R.id.sb_schedule);
        //监听进度条变化
        mScheduleSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Maps 0–100 progress to seconds, e.g. totalSeconds 600 at progress 25 gives
                // (int)(600.0*25)/100 = 150, so dragMillis is beginMillis + 150000 and the ticker
                // continues counting from 150.
                timeStr = (int) ((totalSeconds + 0.0) * mScheduleSeekBar.getProgress()) / 100;
                dragMillis = beginMillis + timeStr * 1000;
                subCodeStr = "5";
                iHistoricalVideoPlayPresenter.getMessage1();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

        });


        // The intent must carry the segment as JSON under "jsonStr"; its begin and end time
        // strings are turned into millisecond timestamps whose difference sets totalSeconds and
        // the right-hand label.
        Intent intent = getIntent();
        String jsonStr = intent.getStringExtra("jsonStr");
        seachedVideoResults = JSON.parseObject(jsonStr, SeachedVideoResults.class);
        String beginTime = seachedVideoResults.getBeginTime();
        String endTime = seachedVideoResults.getEndTime();

        //起始时间戳
        beginMillis = DateUtils.changeDates(beginTime);
        //结束时间戳
        long endMillis = DateUtils.changeDates(endTime);
        //两个时间戳相差的秒数
        totalSeconds = (endMillis - beginMillis) / 1000;
        //格式化两个时间的差值
        String timeStr = DateUtils.changeDates2(endMillis - beginMillis);
        //设置右面时间数据
        timeTv2.setText(timeStr);
        // The presenter is created last so that getPar can already read the parsed segment and
        // operId when getMessage runs.
        iHistoricalVideoPlayPresenter = new IHistoricalVideoPlayPresenterImpl(this, this);
        iHistoricalVideoPlayPresenter.getMessage();
    }

    /**
     * Elapsed seconds shown on the left label: advanced by the ticker, set by a seek and reset to
     * 0 on replay; the local of the same name in onCreate is a separate formatted string.
     */
    private int timeStr = 0;


    private int state = 1;

    private Handler mHandler = new Handler();
    /**
     * Reposts itself every second for the activity's lifetime, but only counts while the player is
     * playing and the counter is below totalSeconds; e.g. timeStr 30 of 120 becomes 31 and
     * progress (int)(31.0/120.0*100) = 25.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (txLivePlayer.isPlaying()) {
                Log.e("lyt", "总时间：" + totalSeconds);
                if (timeStr < totalSeconds) {
                    timeStr++;
                    timeTv1.setText(DateUtils.changeDates2(timeStr * 1000));
                    Log.e("lyt", "当前时间：" + timeStr);
                    int progress = (int) ((timeStr + 0.0) / (totalSeconds + 0.0) * 100);
                    mScheduleSeekBar.setProgress(progress);
                    Log.e("lyt", "刷新" + progress);
                }
            }
            mHandler.postDelayed(this, 1000);
        }
    };


    //当切换横竖屏时,改变窗口布局
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Landscape hides the status bar and stretches the video view to the full screen size;
        // portrait clears full screen and restores a full-width view 200dp high.
        super.onConfigurationChanged(newConfig);
        // 检测屏幕的方向：纵向或横向
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 当前为横屏，在此处添加额外的处理代码
            //设置当前Activity为全屏
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().getDecorView().invalidate();
            float screenWidth = DensityUtil.getWidthInPx(this);
            float screenHeight = DensityUtil.getHeightInPx(this);
            ViewGroup.LayoutParams param = cloudVideoView.getLayoutParams();
            param.height = (int) screenHeight;
            param.width = (int) screenWidth;
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 当前为竖屏，在此处添加额外的处理代码
            //竖屏后退出全屏
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            float screenWidth = DensityUtil.getWidthInPx(this);
            float screenHeight = DensityUtil.dip2px(this, 200);
            ViewGroup.LayoutParams param = cloudVideoView.getLayoutParams();
            param.height = (int) screenHeight;
            param.width = (int) screenWidth;
        }
    }


    @Override
    public String getPar() {
        // Replay request body built from the parsed segment; cameraId is turned into a string by
        // concatenation, and the fixed fields are sent as the string "0".
        Map<String, Object> map = new HashMap<>();
        map.put("carId", seachedVideoResults.getCarId());
        map.put("cameraId", "" + seachedVideoResults.getCameraids());
        map.put("clientIpType", "0");
        map.put("endTime", seachedVideoResults.getEndTime());
        map.put("memoryType", seachedVideoResults.getMemoryType());
        map.put("multiple", "0");
        map.put("operId", operId);
        map.put("replayType", "0");
        map.put("startTime", seachedVideoResults.getBeginTime());
        map.put("streamType", seachedVideoResults.getStreamType());
        map.put("subCode", seachedVideoResults.getResourceType());

        String path = JSON.toJSONString(map);
        Logger.e("播放参数:" + path);
        return path;
    }

    @Override
    public String getPar1() {
        // dragTime is sent with every control command, formatted from dragMillis, which stays 0
        // until the first seek.
        Map<String, Object> map = new HashMap<>();
        map.put("carId", seachedVideoResults.getCarId());
        map.put("cameraId", "" + seachedVideoResults.getCameraids());
        map.put("operId", operId);
        map.put("subCode", subCodeStr);//暂停 1		 播放 0		 拖动 5
        map.put("dragTime", DateUtils.getDate2StringAll(dragMillis));
        map.put("multiple", "0");

        String path = JSON.toJSONString(map);
        Logger.e("控制参数:" + path);
        return path;
    }

    @Override
    public void success(String s) {
        Logger.e("历史回放" + s);
        // A positive return from startPlay is reported as an invalid address; no other result is
        // checked.
        if (txLivePlayer.startPlay(s, 0) > 0) {
            Toa.showShort("播放地址无效，播放失败");
        }
    }

    @Override
    public void showErrInfo(String s) {
        if (!TextUtils.isEmpty(s))
            Toa.showShort(s);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with removeObserver in onPause, so network messages only reach this screen while
        // it is in the foreground.
        PushManager.getInstance(this).addObserver(watcher);
        if (txLivePlayer != null) {
            txLivePlayer.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        PushManager.getInstance(this).removeObserver(watcher);
        if (txLivePlayer != null) {
            txLivePlayer.pause();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In landscape, Back first returns to portrait and shows the toolbar, and the event is
        // still passed on to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                extendToolbar.setVisibility(View.VISIBLE);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the ticker before stopping the player keeps it from updating views after the
        // activity is destroyed.
        mHandler.removeCallbacks(runnable);
        if (txLivePlayer != null) {
            txLivePlayer.stopRecord();
            if (cloudVideoView != null) {
                cloudVideoView.onDestroy();
            }
            txLivePlayer.stopPlay(true);
        }
    }

}
