/*
 * Lists video downloads, one row per DownLoadVideoInfo. Each row shows the cert id, channel name,
 * start and end time, a readable file size and a download progress bar. The entry's load state
 * decides which of the row's panels and buttons are visible. The row click is left empty; instead
 * each button is wired on every bind to the matching OnItemWidgetsClickListener method with the
 * bound position, so the owner handles play, share, delete and retry. changeByte2MB formats the
 * size text while binding.
 */
package com.jallatec.newhdconcrete.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.entity.DownLoadVideoInfo;
import com.jallatec.newhdconcrete.utils.Function;
import com.jallatec.newhdconcrete.view.recycler.BaseListAdapter;
import com.jallatec.newhdconcrete.view.recycler.BaseViewHolder;

import java.text.DecimalFormat;
import java.util.List;

public class DownLoadVideoListAdapter extends BaseListAdapter {

    /**
     * Held by reference as passed in; both the row count and every bind read this list.
     */
    private List<DownLoadVideoInfo> results;
    private Context context;
    /**
     * Receives the per-button callbacks. While it is null, button taps do nothing.
     */
    private OnItemWidgetsClickListener listener;

    public OnItemWidgetsClickListener getListener() {
        return listener;
    }

    public void setListener(OnItemWidgetsClickListener listener) {
        this.listener = listener;
    }

    public DownLoadVideoListAdapter(List<DownLoadVideoInfo> list, Context context) {
        this.results = list;
        this.context = context;
    }

    @Override
    public boolean isSectionHeader(int position) {
        return false;
    }

    @Override
    protected int getDataCount() {
        // A null list counts as zero rows.
        return results != null ? results.size() : 0;
    }

    @Override
    protected int getDataViewType(int position) {
        return 0;
    }

    @Override
    protected BaseViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        return getViewHolder(parent, viewType);
    }

    private BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_query_down_load_list, parent, false);
        return new ItemViewHolder(view);
    }

    /**
     * Picks the largest unit among GB, MB and KB that the size reaches. It tests with integer
     * division and formats the shown value with float division to two decimals. For example, 1536
     * bytes gives 1536 / 1024 = 1, so the result is "1.50KB". A size of 500 fails every test and
     * is shown as "500Byte".
     */
    private String changeByte2MB(Long fileSize) {
        String value;
        DecimalFormat df = new DecimalFormat("0.00");
        // The Long is unboxed and divided by the int product 1073741824, which fits in an int. The
        // test therefore runs in long arithmetic with the fraction dropped.
        if (fileSize / (1024 * 1024 * 1024) >= 1) {
            value = df.format((float) fileSize / (1024 * 1024 * 1024)) + "GB";
        } else if (fileSize / (1024 * 1024) >= 1) {
            value = df.format((float) fileSize / (1024 * 1024)) + "MB";
        } else if (fileSize / 1024 >= 1) {
            value = df.format((float) fileSize / (1024)) + "KB";
        } else {
            value = fileSize + "Byte";
        }
        return value;
    }

    public class ItemViewHolder extends BaseViewHolder {

        TextView tvCarCertid, startTimeTv, endTimeTv, videoSizeTv, tvShareVideo, stateTv, tvRealTimePlay, restTv, tvMsg, loadingTipTv;
        LinearLayout loadVideoll, downloading;
        ProgressBar downloadProgress;
        ImageView deleteImage;

        public ItemViewHolder(View view) {
            super(view);
            tvMsg = view.findViewById(R.id.tv_msg);
            deleteImage = view.findViewById(R.id.delete_image);
            tvShareVideo = view.findViewById(R.id.tv_share_video);
            tvCarCertid = view.findViewById(R.id.tv_car_certid);
            startTimeTv = view.findViewById(R.id.start_time_tv);
            endTimeTv = view.findViewById(R.id.end_time_tv);
            videoSizeTv = view.findViewById(R.id.video_size_tv);
            tvRealTimePlay = view.findViewById(R.id.tv_real_time_play);
            stateTv = view.findViewById(R.id.load_video_state_tv);
            restTv = view.findViewById(R.id.tv_rest_play_video);
            downloading = view.findViewById(R.id.download_ing_ll);
            loadVideoll = view.findViewById(R.id.load_video_ll);
            downloadProgress = view.findViewById(R.id.download_progress);
            loadingTipTv = view.findViewById(R.id.loading_tip_tv);
        }

        @Override
        public void onItemClick(View view, int position) {
        }

        @Override
        public void onBindViewHolder(int position) {
            DownLoadVideoInfo info = results.get(position);
            if (info == null) {
                return;
            }
            // The listeners are replaced on each bind, so a reused row reports the position it is
            // currently bound to rather than the one it first showed.
            tvRealTimePlay.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onPlayClick(position);
                }

            });
            deleteImage.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onDeleteVideoClick(position);
                }
            });
            tvShareVideo.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onShareVideoClick(position);
                }
            });
            restTv.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onRestDownloadClick(position);
                }
            });

            String certid = info.getCertid();
            int cameraIds = info.getCameraids();
            // The channel text comes from the camera id and is shown in parentheses.
            String channelNames = Function.getChannelName(cameraIds);
            // The formatted size always carries a unit suffix, such as "KB" or "Byte".
            String fileSize = changeByte2MB(info.getFileSize());
            int stateValue = info.getLoadState();
            String startTime = info.getStartTime();
            String endTime = info.getEndTime();
            // Written to both the percentage text and the progress bar after the state branches,
            // so it is applied whatever the state is.
            int loadingProgress = info.getLoadingProgress();


            /**
             * 设置车辆身份证
             */
            if (!TextUtils.isEmpty(certid)) {
                tvCarCertid.setText(certid);
            } else {
                tvCarCertid.setText("-");
            }

            if (!TextUtils.isEmpty(channelNames)) {
                tvMsg.setText("(" + channelNames + ")");
            } else {
                tvMsg.setText("-");
            }
            if (!TextUtils.isEmpty(startTime)) {
                startTimeTv.setText("开始时间：" + startTime);
            } else {
                startTimeTv.setText("开始时间：-");
            }
            if (!TextUtils.isEmpty(endTime)) {
                endTimeTv.setText("结束时间：" + endTime);
            } else {
                endTimeTv.setText("结束时间：-");
            }

            if (!TextUtils.isEmpty(fileSize)) {
                videoSizeTv.setText("大小：" + fileSize);
            } else {
                videoSizeTv.setText("大小：-");
            }


            if (!TextUtils.isEmpty(certid)) {
                tvCarCertid.setText(certid);
            } else {
                tvCarCertid.setText("-");
            }
            // State 0: the status panel shows the server-loading message, and every action button
            // and the progress panel are hidden.
            if (stateValue == 0) {
                loadVideoll.setVisibility(View.VISIBLE);
                stateTv.setVisibility(View.VISIBLE);
                stateTv.setText("服务器加载中…");
                stateTv.setTextColor(context.getResources().getColor(R.color.colors_text33));
                restTv.setVisibility(View.GONE);
                tvShareVideo.setVisibility(View.GONE);
                tvRealTimePlay.setVisibility(View.GONE);
                downloading.setVisibility(View.GONE);
            } else if (stateValue == 1) {
                stateTv.setVisibility(View.GONE);
                restTv.setVisibility(View.GONE);
                downloading.setVisibility(View.GONE);
                loadVideoll.setVisibility(View.GONE);
                tvShareVideo.setVisibility(View.VISIBLE);
                tvRealTimePlay.setVisibility(View.VISIBLE);
            } else if (stateValue == 2) {
                loadVideoll.setVisibility(View.VISIBLE);
                stateTv.setVisibility(View.VISIBLE);
                stateTv.setText("下载失败");
                stateTv.setTextColor(context.getResources().getColor(R.color.colors_text32));
                restTv.setVisibility(View.VISIBLE);
                downloading.setVisibility(View.GONE);
                tvShareVideo.setVisibility(View.GONE);
                tvRealTimePlay.setVisibility(View.GONE);
            } else if (stateValue == 3) {
                loadVideoll.setVisibility(View.GONE);
                downloading.setVisibility(View.VISIBLE);
                tvShareVideo.setVisibility(View.GONE);
                tvRealTimePlay.setVisibility(View.GONE);
            }

            // A progress of 45 shows the tip "45%" and sets the bar to 45.
            loadingTipTv.setText(loadingProgress + "%");
            downloadProgress.setProgress(loadingProgress);

        }
    }

    /**
     * Callbacks for the four buttons in a row. Each one receives the position that was bound when
     * the button's listener was set.
     */
    public interface OnItemWidgetsClickListener {
        void onPlayClick(int position);

        void onRestDownloadClick(int position);

        void onShareVideoClick(int position);

        void onDeleteVideoClick(int position);
    }
}
