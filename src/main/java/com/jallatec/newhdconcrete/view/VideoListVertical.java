/*
 * Builds a vertical column of live-video tiles, one per channel entry, where each tile (ItemView)
 * owns its own TXLivePlayer bound to a TXCloudVideoView. setUpData creates the tiles in list order
 * and wires their buttons to an OnItemWidgetsClickListener, passing the entry's index as cid
 * together with the tile. Each tile's play listener shows or hides the loading spinner from player
 * events and returns the tile to its idle look on error or end. pausePlay and release walk the
 * children by position, so child i must be the tile built for list entry i, and setUpData must run
 * before them.
 */
package com.jallatec.newhdconcrete.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.common.Logger;
import com.jallatec.newhdconcrete.entity.PassageWayEntity;
import com.jallatec.newhdconcrete.mvp.video.VideoListPlayActivity;
import com.jallatec.newhdconcrete.utils.Toa;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.List;

public class VideoListVertical extends LinearLayout {

    /**
     * Kept so pausePlay and release know how many children to walk; its size is taken to equal the
     * number of ItemView children.
     */
    private List<PassageWayEntity> channelIds;

    public VideoListVertical(Context context) {
        super(context);
        setUpView();
    }

    public VideoListVertical(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUpView();
    }

    public VideoListVertical(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUpView();
    }

    /**
     * Shared by all three constructors so the column is vertical however it is created.
     */
    private void setUpView() {
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * The list is stored before it is checked, so a null or empty list throws
     * IllegalArgumentException with the field already set. Each entry becomes one ItemView titled
     * with its alias and tagged with its index as cid; all tiles share one LayoutParams with
     * 5-pixel margins.
     */
    public void setUpData(final List<PassageWayEntity> channelIds, VideoListPlayActivity activity, final OnItemWidgetsClickListener listener) {
        this.channelIds = channelIds;
        if (channelIds == null || channelIds.size() <= 0) {
            throw new IllegalArgumentException("channelIds can't be empty");
        }

        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(5, 5, 5, 5);

        for (int i = 0; i < channelIds.size(); i++) {
            final ItemView itemView = new ItemView(getContext());
            itemView.tvChannel.setText(channelIds.get(i).getAlias());
            itemView.setCid(channelIds.get(i).getIndex());
            // Copied into a final local so each anonymous listener reads its own entry; the lookup
            // in channelIds happens at click time, not at build time.
            final int finalI = i;
            // Play tap hides the play button and the continue prompt before handing cid and tile
            // to the listener, so the tile looks active before the listener acts.
            itemView.ivPlay.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemView.ivPlay != null && itemView.ivPlay.getVisibility() != GONE) {
                        itemView.ivPlay.setVisibility(GONE);
                    }
                    if (itemView.isContinuePlay != null && itemView.isContinuePlay.getVisibility() != GONE) {
                        itemView.isContinuePlay.setVisibility(GONE);
                    }
                    listener.onStartClick(channelIds.get(finalI).getIndex(), itemView);
                }
            });
            itemView.videoHorizontalScreenIv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onFullScreen(channelIds.get(finalI).getIndex(), itemView);
                }
            });

            // A tap on the video stops it only while the continue prompt is hidden; while the
            // prompt shows, taps are ignored so one of its two choices must be picked.
            itemView.videoView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemView.isContinuePlay != null ) {
                        if (itemView.isContinuePlay.getVisibility() == GONE) {
                            //如果直播已经停止
                            itemView.stopPlay();
                            listener.onStopClick(channelIds.get(finalI).getIndex(), itemView);
                        }
                    }
                }
            });

            // The "no play" choice dismisses the prompt, stops the tile here, and only then
            // reports the stop.
            itemView.noPlayTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemView.isContinuePlay != null && itemView.isContinuePlay.getVisibility() != GONE) {
                        itemView.isContinuePlay.setVisibility(GONE);
                    }
                    itemView.stopPlay();
                    listener.onStopClick(channelIds.get(finalI).getIndex(), itemView);
                }
            });

            // The "continue" choice only dismisses the prompt; starting or keeping playback is
            // left to the listener.
            itemView.continuePlayTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemView.isContinuePlay != null && itemView.isContinuePlay.getVisibility() != GONE) {
                        itemView.isContinuePlay.setVisibility(GONE);
                    }
                    listener.onContinueClick(channelIds.get(finalI).getIndex(), itemView);
                }
            });

            addView(itemView, params);

        }
    }

    /**
     * Taps the first tile's play button programmatically so the same path as a user tap runs,
     * including onStartClick; needs at least one tile.
     */
    public void setFirstItemPlay() {
        ItemView view = (ItemView) getChildAt(0);
        view.ivPlay.performClick();
    }

    /**
     * Stops every tile's player and shows its play button again.
     */
    public void pausePlay() {
        for (int i = 0; i < channelIds.size(); i++) {
            ItemView view = (ItemView) getChildAt(i);
            view.stopPlay();
        }
    }

    /**
     * Stops each tile and drops its player reference; once null, stopPlay skips the player part
     * and only resets the spinner and play button.
     */
    public void release() {
        for (int i = 0; i < channelIds.size(); i++) {
            ItemView view = (ItemView) getChildAt(i);
            view.stopPlay();
            if(view.txLivePlayer!=null){
                view.txLivePlayer = null;
            }
        }
    }

    /**
     * Each callback gets the channel index string as cid and the tile, so the receiver can drive
     * that tile's player or widgets.
     */
    public interface OnItemWidgetsClickListener {
        void onStartClick(String cid, ItemView itemView);

        void onStopClick(String cid, ItemView itemView);

        void onContinueClick(String cid, ItemView itemView);

        void onFullScreen(String cid, ItemView itemView);
    }

    /**
     * One tile: the inflated layout plus a player created in setUpView. fileName, trace and UrlStr
     * are plain holders exposed through getters and setters for callers.
     */
    public class ItemView extends LinearLayout {
        public TXLivePlayer txLivePlayer;
        /**
         * Its visibility decides whether a tap on the video stops playback; every button path
         * hides it.
         */
        public LinearLayout isContinuePlay;

        private TextView noPlayTextView;

        private TextView continuePlayTextView;

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        private String fileName;

        public String getTrace() {
            return trace;
        }

        public void setTrace(String trace) {
            this.trace = trace;
        }

        private String trace;

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        private String cid;

        public String getUrlStr() {
            return UrlStr;
        }

        public void setUrlStr(String urlStr) {
            UrlStr = urlStr;
        }


        private String UrlStr;

        public ImageView ivPlay;

        private TextView tvChannel;

        private TXCloudVideoView videoView;
        private ProgressBar ivLoading;
        private ImageView videoHorizontalScreenIv;

        public ItemView(Context context) {
            super(context);
            setUpView(context);
        }

        public ItemView(Context context, AttributeSet attrs) {
            super(context, attrs);
            setUpView(context);
        }

        public ItemView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            setUpView(context);
        }


        /**
         * Inflating with attachToRoot true makes the layout's widgets children of this tile before
         * findViewById runs. The player is built and bound to videoView here, so each tile has its
         * player from construction on.
         */
        private void setUpView(Context context) {
            LayoutInflater.from(getContext()).inflate(R.layout.widget_video_list_vertical, this, true);
            setOrientation(LinearLayout.VERTICAL);

            tvChannel = findViewById(R.id.tv_channel);

            videoView = findViewById(R.id.video_view);

            ivLoading = findViewById(R.id.iv_loading);

            videoHorizontalScreenIv = findViewById(R.id.video_horizontal_screen_iv);

            ivPlay = findViewById(R.id.iv_play);

            isContinuePlay = findViewById(R.id.is_continue_play);

            noPlayTextView = findViewById(R.id.no_play_text_view);

            continuePlayTextView = findViewById(R.id.continue_play_text_view);

            txLivePlayer = new TXLivePlayer(context);
            txLivePlayer.setPlayerView(videoView);
            txLivePlayer.setPlayListener(new MyITXLivePlayListener());//设置播放侦听
            txLivePlayer.setRenderRotation(TXLiveConstants.RENDER_ROTATION_PORTRAIT);
            txLivePlayer.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
        }

        /**
         * Play type 0 is passed with the URL. Results -3 and -2 show a toast and -1 shows nothing;
         * any other result, for example 0, turns the spinner on, and the play listener later turns
         * it off.
         */
        public void startPlay(String UrlStr) {
            Logger.e(UrlStr);
            int result = txLivePlayer.startPlay(UrlStr, 0);
            switch (result) {
                case -3:
                    Toa.showShort("无效的播放类型");
                    break;
                case -2:
                    Toa.showShort("无效的播放地址");
                    break;
                case -1:
                    break;
                default:
                    changeLoadingAnimationState(true);
                    break;
            }
        }

        /**
         * One listener per tile, so events only change that tile. 2004 and 2003 hide the spinner,
         * 2007 shows it, and -2301 or 2006 stop playback, show the play button and hide the
         * continue prompt; any other event is only logged.
         */
        class MyITXLivePlayListener implements ITXLivePlayListener {
            @Override
            public void onPlayEvent(int event, Bundle param) {
                Logger.e(event + "text:EVT_MSG");
                if (event == 2004) {
                    //第一帧画面加载成功才 取消Loading图标
                    changeLoadingAnimationState(false);
                } else if (event == 2007) {
                    //缓冲加载的时候也不取消Loading图标
                    changeLoadingAnimationState(true);
                } else if (event == -2301 || event == 2006) {
                    //出错,结束也取消进度条
                    stopPlay();
                    if(ivPlay.getVisibility()==GONE){
                        ivPlay.setVisibility(VISIBLE);
                    }
                    if(isContinuePlay.getVisibility()==VISIBLE){
                        isContinuePlay.setVisibility(GONE);
                    }
                } else if (event == 2003) {
                    //第一帧画面加载成功才 取消Loading图标
                    changeLoadingAnimationState(false);
                }
            }

            /**
             * Network status updates are ignored.
             */
            @Override
            public void onNetStatus(Bundle status) {
            }

        }

        /**
         * Guarded because ivLoading comes from findViewById and is null if the layout lacks that
         * id.
         */
        private void changeLoadingAnimationState(boolean state) {
            if (ivLoading != null) {
                if (state) {
                    ivLoading.setVisibility(VISIBLE);
                } else {
                    ivLoading.setVisibility(GONE);
                }
            }
        }

        /**
         * Hides the spinner first, then stops recording and playback with the last frame cleared,
         * and finally shows the play button so the tile reads as idle.
         */
        public void stopPlay() {
            changeLoadingAnimationState(false);
            if (txLivePlayer != null) {
                txLivePlayer.stopRecord();
                txLivePlayer.stopPlay(true);//true is auto clear last stream
            }
            if(ivPlay!=null){
                if(ivPlay.getVisibility()==GONE){
                    ivPlay.setVisibility(VISIBLE);
                }
            }
        }


    }

}
