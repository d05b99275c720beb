/*
 * Shows the list of already-dispatched entries for the currently selected station and group, and
 * refreshes it through a presenter. initData reads the saved station list and position from
 * preferences, and getPar turns the chosen station and group into JSON request parameters. A
 * pull-to-refresh, a type-2 MessageEvent1 while resumed, or view creation makes the presenter
 * fetch. The presenter answers through success or showErrInfo, which both post a sticky
 * MessageEvent8(0) and stop the refresh spinner.
 */
package com.jallatec.newhdconcrete.mvp.home.dispatch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.adapter.ScheduleListAdapter;
import com.jallatec.newhdconcrete.base.BaseFragment;
import com.jallatec.newhdconcrete.common.Logger;
import com.jallatec.newhdconcrete.entity.MessageEvent1;
import com.jallatec.newhdconcrete.entity.MessageEvent8;
import com.jallatec.newhdconcrete.entity.ScheduleListEntity;
import com.jallatec.newhdconcrete.entity.StationListEntity;
import com.jallatec.newhdconcrete.mvp.home.dispatch.contract.IScheduleListContract;
import com.jallatec.newhdconcrete.mvp.home.dispatch.presenter.IScheduleListPresenterImpl;
import com.jallatec.newhdconcrete.utils.PrefsUtil;
import com.jallatec.newhdconcrete.utils.Toa;
import com.jallatec.newhdconcrete.view.mDividerItemDecoration;
import com.jallatec.newhdconcrete.view.recycler.CustomLinearLayoutManager;
import com.jallatec.newhdconcrete.view.recycler.ILayoutManager;
import com.jallatec.newhdconcrete.view.recycler.PullRecycler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//调度界面中的已调度tab页
public class ScheduleFragment extends BaseFragment implements PullRecycler.OnRecyclerRefreshListener, IScheduleListContract.IView {

    /**
     * The adapter is built with this same list, so success refills it in place instead of
     * replacing the reference.
     */
    private List<ScheduleListEntity> mData = new ArrayList<>();
    private ScheduleListAdapter mAdapter;
    private PullRecycler recycler;
    private LinearLayout showData;
    private String groupId;
    private String stationId;
    private IScheduleListPresenterImpl iScheduleListPresenter;

    public String getGroupId() {
        return groupId;
    }

    /**
     * True only between onResume and onPause, so type-2 refresh events that arrive while the tab
     * is in the background are ignored.
     */
    private boolean isRefresh = false;

    @Override
    public void onResume() {
        Logger.e("onResume1");
        isRefresh = true;
        super.onResume();
    }

    @Override
    public void onPause() {
        isRefresh = false;
        Logger.e("onPause1");
        super.onPause();
    }

    /**
     * Picks the entry at the saved position from the saved station list; when the JSON yields no
     * list, groupId and stationId keep their previous values.
     */
    private void initData() {
        String s = PrefsUtil.getInstance(getActivity()).getString("key_station");
        int stationPosition = PrefsUtil.getInstance(getActivity()).getInt("key_station_position");
        List<StationListEntity> stationListEntities = JSON.parseArray(s, StationListEntity.class);
        if (stationListEntities == null) {
            return;
        }
        // stationPosition must be a valid index into the parsed list, or get throws.
        groupId = stationListEntities.get(stationPosition).getGroupId();
        stationId = String.valueOf(stationListEntities.get(stationPosition).getStationId());
    }

    /**
     * Type 1 reloads the station selection and starts the pull-to-refresh; type 2 refetches
     * directly only while resumed; other types do nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getActivityMsg(MessageEvent1 messageEvent) {//刷新查询
        if (messageEvent.getType()==1){
            initData();
            recycler.setRefreshing();
        }else if (messageEvent.getType()==2){
            if (isRefresh) {
                iScheduleListPresenter.getMessage();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_schedule, container, false);

        // The station ids are loaded and the recycler is built before the presenter's first
        // request, so getPar and the result callbacks find them ready.
        initData();

        init(v);

        iScheduleListPresenter = new IScheduleListPresenterImpl(getActivity(), this);

        iScheduleListPresenter.getMessage();

        return v;

    }

    private void init(View v) {

        showData = v.findViewById(R.id.show_data);


        recycler = v.findViewById(R.id.pullRecycler);
        setUpAdapter();
        recycler.setOnRefreshListener(this);
        recycler.setLayoutManager(getLayoutManager());
        recycler.addItemDecoration(getItemDecoration());
        recycler.setAdapter(mAdapter);
        recycler.enableLoadMore(false);

        ImageView imgExplain = v.findViewById(R.id.explain_image);

        RelativeLayout tips = v.findViewById(R.id.layout_tips);

        // The tips overlay shows until the user dismisses it once, because the flag defaults to
        // true and is only ever saved as false.
        if (PrefsUtil.getInstance(getActivity()).getBoolean("key_tips2", true)) {
            tips.setVisibility(View.VISIBLE);
        } else {
            tips.setVisibility(View.GONE);
        }

        // Reopens the tips without changing the saved flag, so they stay hidden again on the next
        // view creation.
        imgExplain.setOnClickListener(v12 -> {
            tips.setVisibility(View.VISIBLE);
        });

        tips.setOnClickListener(v1 -> {
                    tips.setVisibility(View.GONE);
                    PrefsUtil.getInstance(getActivity()).saveBoolean("key_tips2", false);
                }
        );

    }

    private RecyclerView.ItemDecoration getItemDecoration() {
        return new mDividerItemDecoration(getActivity(), R.drawable.list_divider5);
    }

    protected void setUpAdapter() {
        mAdapter = new ScheduleListAdapter(getActivity(), mData, this);
    }

    protected ILayoutManager getLayoutManager() {
        return new CustomLinearLayoutManager(getActivity());
    }

    /**
     * countDownTime is reset to 6 on every manual refresh before the new request.
     */
    @Override
    public void onRefresh(int type) {
        dispatchFragment.countDownTime = 6;
        iScheduleListPresenter.getMessage();
    }

    @Override
    public void success(List<ScheduleListEntity> scheduleListEntities) {
        // Replaces the whole list with the result; an empty result shows the showData placeholder
        // in place of rows.
        EventBus.getDefault().postSticky(new MessageEvent8(0));
        mData.clear();
        mData.addAll(scheduleListEntities);
        mAdapter.notifyDataSetChanged();
        recycler.onRefreshCompleted();
        if (mData.size() == 0) {
            recycler.enableLoadMore(false);
            showData.setVisibility(View.VISIBLE);
        } else {
            showData.setVisibility(View.GONE);
        }
    }

    @Override
    public String getPar() {
        Map map = new HashMap();
        map.put("stationId", stationId);
        map.put("groupId", groupId);
        return JSON.toJSONString(map);
    }


    @Override
    public void showErrInfo(String errorInfo) {
        EventBus.getDefault().postSticky(new MessageEvent8(0));
        Toa.showShort(errorInfo);
        recycler.onRefreshCompleted();
    }
}
