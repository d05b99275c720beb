// Stand-in for Tencent LiteAV (not the library: its player needs Android-only native code and remote
// stream servers):
// keeps the URL and the play state, decodes nothing. startPlay accepts a URL with a scheme (else
// -2, "invalid address", as the app reads it), becomes playing and posts the play-begin event
// (2004, the code the app's listeners take as "first picture shown") to the listener on the main
// thread; pause / resume / stopPlay change the state that isPlaying reports.
package com.tencent.rtmp;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {
    private static final int PLAY_EVT_PLAY_BEGIN = 2004;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ITXLivePlayListener listener;
    private TXCloudVideoView playerView;
    private int renderMode;
    private int renderRotation;
    private String playUrl;
    private boolean playing;

    public TXLivePlayer(Context context) {
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        this.listener = listener;
    }

    public void setPlayerView(TXCloudVideoView view) {
        playerView = view;
    }

    public void setRenderMode(int mode) {
        renderMode = mode;
    }

    public void setRenderRotation(int rotation) {
        renderRotation = rotation;
    }

    public int startPlay(String url, int type) {
        if (TextUtils.isEmpty(url) || Uri.parse(url).getScheme() == null) {
            return -2;
        }
        handler.removeCallbacksAndMessages(null);
        playUrl = url;
        playing = true;
        handler.post(() -> {
            if (listener != null) {
                listener.onPlayEvent(PLAY_EVT_PLAY_BEGIN, new Bundle());
            }
        });
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        handler.removeCallbacksAndMessages(null);
        playUrl = null;
        playing = false;
        return 0;
    }

    /** Nothing is recorded by this stand-in. */
    public int stopRecord() {
        return 0;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void pause() {
        playing = false;
    }

    /** Resumes a stream that was started and not stopped. */
    public void resume() {
        playing = playUrl != null;
    }

    /** Stand-in only: the URL being played (null when stopped), so a test can see what plays. */
    public String getPlayUrl() {
        return playUrl;
    }
}
