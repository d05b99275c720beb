/*
 * Plays the video at the "URL" intent extra as soon as the screen opens, through the JZMediaExo
 * media interface; the title is the loading-video string when the "type" extra is 1 or missing.
 * Back is first offered to JzvdStdSpeed.backPress, and onPause releases all videos.
 */
package com.jallatec.newhdconcrete.mvp.video;

import android.os.Bundle;

import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.base.BaseAppCompatActivity;

public class VideoPlayTvActivity extends BaseAppCompatActivity {
    public JzvdStdSpeed jzVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play_tv, getIntent().getIntExtra("type", 1) == 1 ? getString(R.string.video_loading_play) : "视频播放");
        //type 为 1 时为装载视频
        jzVideo = (JzvdStdSpeed) findViewById(R.id.jz_video);
        jzVideo.setUp(getIntent().getStringExtra("URL"), "", 0, JZMediaExo.class);
        jzVideo.setMediaInterface(JZMediaExo.class);
        // Clicking the start button and then calling startVideo begins playback without waiting
        // for user input.
        jzVideo.startButton.performClick();
        jzVideo.startVideo();
    }

    @Override
    public void onBackPressed() {
        if (JzvdStdSpeed.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        JzvdStdSpeed.releaseAllVideos();
    }

}
