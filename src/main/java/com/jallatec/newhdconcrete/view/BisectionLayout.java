/*
 * Shows scheduling car entries in six equal-width vertical lists placed side by side, with each
 * car's column chosen from a progress fraction. setList empties six bucket lists, sorts every car
 * into a bucket by that fraction, then discards the old columns and builds six new RecyclerViews
 * backed by ScheduleLeftRightListAdapter. Tapping a car either opens VehicleMonitoringActivity or
 * switches MainActivity to its second tab and asks MonitorFragment to select the car, depending on
 * a group-id prefix test. The nested ItemView inflates a video layout and binds a TXLivePlayer to
 * it, and the listener interface declares start, stop, continue and full-screen callbacks.
 */
package com.jallatec.newhdconcrete.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.adapter.ScheduleLeftRightListAdapter;
import com.jallatec.newhdconcrete.entity.ScheduleCarListEntity;
import com.jallatec.newhdconcrete.mvp.home.MainActivity;
import com.jallatec.newhdconcrete.mvp.home.MonitorFragment;
import com.jallatec.newhdconcrete.mvp.home.dispatch.ScheduleFragment;
import com.jallatec.newhdconcrete.mvp.home.dispatch.VehicleMonitoringActivity;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.List;

public class BisectionLayout extends LinearLayout {

    /**
     * Six buckets, one per column from left to right, refilled on every setList call.
     */
    List<ScheduleCarListEntity> list1;
    List<ScheduleCarListEntity> list2;
    List<ScheduleCarListEntity> list3;
    List<ScheduleCarListEntity> list4;
    List<ScheduleCarListEntity> list5;
    List<ScheduleCarListEntity> list6;

    public BisectionLayout(Context context) {
        super(context);
        // Each constructor creates the buckets before setUpView, so setList can clear them without
        // null checks.
        list1 = new ArrayList<>();
        list2 = new ArrayList<>();
        list3 = new ArrayList<>();
        list4 = new ArrayList<>();
        list5 = new ArrayList<>();
        list6 = new ArrayList<>();
        setUpView();
    }

    public BisectionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        list1 = new ArrayList<>();
        list2 = new ArrayList<>();
        list3 = new ArrayList<>();
        list4 = new ArrayList<>();
        list5 = new ArrayList<>();
        list6 = new ArrayList<>();
        setUpView();
    }

    public BisectionLayout(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        list1 = new ArrayList<>();
        list2 = new ArrayList<>();
        list3 = new ArrayList<>();
        list4 = new ArrayList<>();
        list5 = new ArrayList<>();
        list6 = new ArrayList<>();
        setUpView();
    }

    /**
     * b selects the fraction: true uses 1 minus getPercentFromBuilding, which mirrors the order,
     * and false uses getPercentFromStation directly. The context must be the MainActivity, because
     * click casts it.
     */
    public void setList(List<ScheduleCarListEntity> list, Context context, ScheduleFragment fragment, boolean b) {


        // Cleared first so that repeated calls do not keep cars from earlier data.
        list1.clear();
        list2.clear();
        list3.clear();
        list4.clear();
        list5.clear();
        list6.clear();

        float f;
        for (int i = 0; i < list.size(); i++) {
            if (b){
                // Example: a building fraction of 0.7 gives f = 0.3, which lands in the second
                // column.
                f = 1-list.get(i).getPercentFromBuilding();
            }else {
                f =  list.get(i).getPercentFromStation();
            }
            // Bands are 0.16 wide except the last, which takes everything from 0.80 up. Values
            // below 0 fall into the first column and values above 1 into the last. A NaN fraction
            // fails every comparison and is left out of all columns.
            if (f < 0.16F) {
                list1.add(list.get(i));
            } else if (f >= 0.16F && f < 0.32F) {
                list2.add(list.get(i));
            } else if (f >= 0.32F && f < 0.48F) {
                list3.add(list.get(i));
            } else if (f >= 0.48F && f < 0.64F) {
                list4.add(list.get(i));
            } else if (f >= 0.64F && f < 0.80F) {
                list5.add(list.get(i));
            } else if (f >= 0.80F) {
                list6.add(list.get(i));
            }
        }

        // The columns are rebuilt from scratch on each call instead of updating the existing
        // adapters.
        removeAllViews();
        for (int i = 0; i < 6; i++) {
            // MATCH_PARENT width with weight 1 on all six columns leaves each with one sixth of
            // the row.
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
            RecyclerView recyclerView = new RecyclerView(getContext());
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            if (i == 0) {
                ScheduleLeftRightListAdapter scheduleLeftRightListAdapter = new ScheduleLeftRightListAdapter(list1, getContext());
                recyclerView.setAdapter(scheduleLeftRightListAdapter);

                // The lambda captures this column's bucket, so the tapped position indexes that
                // column's list, not the full input list.
                scheduleLeftRightListAdapter.setOnItemClickListener((v, position) -> click(list1, position, fragment, context));

            } else if (i == 1) {
                ScheduleLeftRightListAdapter scheduleLeftRightListAdapter = new ScheduleLeftRightListAdapter(list2, getContext());
                recyclerView.setAdapter(scheduleLeftRightListAdapter);

                scheduleLeftRightListAdapter.setOnItemClickListener((v, position) -> click(list2, position, fragment, context));

            } else if (i == 2) {
                ScheduleLeftRightListAdapter scheduleLeftRightListAdapter = new ScheduleLeftRightListAdapter(list3, getContext());
                recyclerView.setAdapter(scheduleLeftRightListAdapter);

                scheduleLeftRightListAdapter.setOnItemClickListener((v, position) -> click(list3, position, fragment, context));

            } else if (i == 3) {
                ScheduleLeftRightListAdapter scheduleLeftRightListAdapter = new ScheduleLeftRightListAdapter(list4, getContext());
                recyclerView.setAdapter(scheduleLeftRightListAdapter);

                scheduleLeftRightListAdapter.setOnItemClickListener((v, position) -> click(list4, position, fragment, context));

            } else if (i == 4) {
                ScheduleLeftRightListAdapter scheduleLeftRightListAdapter = new ScheduleLeftRightListAdapter(list5, getContext());
                recyclerView.setAdapter(scheduleLeftRightListAdapter);

                scheduleLeftRightListAdapter.setOnItemClickListener((v, position) -> click(list5, position, fragment, context));

            } else if (i == 5) {
                ScheduleLeftRightListAdapter scheduleLeftRightListAdapter = new ScheduleLeftRightListAdapter(list6, getContext());
                recyclerView.setAdapter(scheduleLeftRightListAdapter);

                scheduleLeftRightListAdapter.setOnItemClickListener((v, position) -> click(list6, position, fragment, context));

            }
            addView(recyclerView, params);
        }
    }

    /**
     * Group ids are matched by prefix: a car in group "12" counts as inside fragment group "1".
     * Cars outside the prefix open a separate monitoring screen that carries the car id and the
     * fragment's group id.
     */
    private void click(List<ScheduleCarListEntity> list, int position, ScheduleFragment fragment, Context context) {
        int id = list.get(position).getCarId();
        if (!list.get(position).getGroupId().startsWith(fragment.getGroupId())) {

            Intent intent = new Intent(getContext(), VehicleMonitoringActivity.class);
            intent.putExtra("carId", String.valueOf(id));
            intent.putExtra("groupId", fragment.getGroupId());
            getContext().startActivity(intent);

        } else {
            // Otherwise tab 1 is selected, and the second fragment in MainActivity's fragment
            // manager is cast to MonitorFragment, so that fragment order must hold.
            MainActivity mainActivity = (MainActivity) context;
            mainActivity.mTabLayout.getTabAt(1).select();
            List<Fragment> fragments = mainActivity.getSupportFragmentManager().getFragments();

            MonitorFragment fragment1 = (MonitorFragment) fragments.get(1);
            fragment1.selectCar(String.valueOf(id));
        }
    }

    private void setUpView() {
        // Horizontal orientation places the six weighted columns side by side.
        setOrientation(LinearLayout.HORIZONTAL);
    }

    /**
     * A video item that inflates its own layout and drives a TXLivePlayer rendered into the
     * layout's TXCloudVideoView. The player and play controls are public so the owner can start,
     * pause and resume playback.
     */
    public class ItemView extends LinearLayout {
        private TextView tvChannel;

        private TXCloudVideoView videoView;

        private ProgressBar ivLoading;

        public TXLivePlayer txLivePlayer;//腾讯云视频相关类

        private ImageView videoHorizontalScreenIv;//横屏布局

        public ImageView ivPlay;//开启播放

        public LinearLayout isContinuePlay;//是否继续播放

        private TextView noPlayTextView;//取消播放

        private TextView continuePlayTextView;//继续播放

        public ItemView(Context context) {
            super(context);
            setUpView(context);
        }

        public ItemView(Context context, AttributeSet attrs) {
            super(context, attrs);
            setUpView(context);
        }

        public ItemView(final Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            setUpView(context);
        }

        private void setUpView(final Context context) {
            // Inflation with attachToRoot set to true must run before the findViewById calls,
            // which search this view's new children.
            LayoutInflater.from(getContext()).inflate(R.layout.widget_video_list_vertical, this, true);
            setOrientation(LinearLayout.VERTICAL);
            tvChannel = (TextView) findViewById(R.id.tv_channel);

            videoView = (TXCloudVideoView) findViewById(R.id.video_view);

            ivLoading = findViewById(R.id.iv_loading);

            videoHorizontalScreenIv = findViewById(R.id.video_horizontal_screen_iv);

            ivPlay = findViewById(R.id.iv_play);

            isContinuePlay = findViewById(R.id.is_continue_play);

            noPlayTextView = findViewById(R.id.no_play_text_view);

            continuePlayTextView = findViewById(R.id.continue_play_text_view);

            // One player per item, rendered into this item's video view with portrait rotation.
            txLivePlayer = new TXLivePlayer(context);//这个类主要用于拉流播放，配合 TXCloudVideoView 使用
            txLivePlayer.setPlayerView(videoView);
            txLivePlayer.setRenderRotation(TXLiveConstants.RENDER_ROTATION_PORTRAIT);
            /** 设置视频画面填充模式 **/
            txLivePlayer.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
        }
    }

    /**
     * The callbacks receive a URL and an item of type VideoListVertical.ItemView, not this class's
     * nested ItemView.
     */
    public interface OnItemWidgetsClickListener {

        void onStartClick(String url, VideoListVertical.ItemView itemView);

        void onStopClick(String url, VideoListVertical.ItemView itemView);

        void onContinueClick(String url, VideoListVertical.ItemView itemView);

        void onFullScreen(String url, VideoListVertical.ItemView itemView);

    }

}
