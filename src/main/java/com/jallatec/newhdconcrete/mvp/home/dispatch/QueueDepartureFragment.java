/*
 * Shows the selected station's departure-queue list in a pull-to-refresh recycler. When its view
 * is created it reads the current station from preferences, builds the presenter and requests the
 * list at once. The presenter then calls back `success` or `showErrInfo`, and both post a sticky
 * `MessageEvent8(0)` and end the refresh. `MessageEvent1` events drive reloads: type 1 re-reads
 * the station and starts a refresh, and type 2 re-fetches only while the fragment is resumed.
 * `getPar` builds the request JSON from `groupId` and `stationId`, so `initData` must run before
 * any fetch.
 */
package com.jallatec.newhdconcrete.mvp.home.dispatch;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.adapter.QueueDepartureAdapter;
import com.jallatec.newhdconcrete.base.BaseFragment;
import com.jallatec.newhdconcrete.entity.MessageEvent1;
import com.jallatec.newhdconcrete.entity.MessageEvent8;
import com.jallatec.newhdconcrete.entity.QueueInfo;
import com.jallatec.newhdconcrete.entity.StationListEntity;
import com.jallatec.newhdconcrete.mvp.home.dispatch.contract.IInOutStationListContract;
import com.jallatec.newhdconcrete.mvp.home.dispatch.presenter.IInOutStationListPresenterImpl;
import com.jallatec.newhdconcrete.utils.PrefsUtil;
import com.jallatec.newhdconcrete.utils.Toa;
import com.jallatec.newhdconcrete.view.RecyclerViewDividerItemDecoration;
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

public class QueueDepartureFragment extends BaseFragment implements PullRecycler.OnRecyclerRefreshListener, IInOutStationListContract.IView {
    private IInOutStationListPresenterImpl iInOutStationListPresenter;
    private String groupId, stationId;
    /**
     * True only between `onResume` and `onPause`, so type-2 events never fetch for a fragment that
     * is not in the foreground.
     */
    private boolean isRefresh = false;
    /**
     * Holds the last action reported by `PullRecycler`, and `success` compares it with
     * `ACTION_PULL_TO_REFRESH`.
     */
    private int action = PullRecycler.ACTION_PULL_TO_REFRESH;

    /**
     * The adapter holds this same list instance, so clearing it, refilling it and notifying is
     * enough to redraw the rows.
     */
    private List<QueueInfo> mData = new ArrayList<>();
    private QueueDepartureAdapter mAdapter;

    private PullRecycler recycler;
    private LinearLayout showData;


    @Override
    public void onResume() {
        isRefresh = true;
        super.onResume();
    }

    @Override
    public void onPause() {
        isRefresh = false;
        super.onPause();
    }

    /**
     * 接收信息
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getActivityMsg(MessageEvent1 event) {
        // Type 1 re-reads the station before refreshing, so the next request carries the newly
        // selected ids.
        if (event.getType() == 1) {
            initData();
            recycler.setRefreshing();
        } else if (event.getType() == 2) {
            // Periodic type-2 events are ignored while paused.
            if (isRefresh) {
                iInOutStationListPresenter.getMessage();
            }
        }
    }

    private void initData() {
        // `key_station` holds a JSON array of stations and `key_station_position` indexes into it;
        // an index outside the parsed list makes `get(pos)` throw.
        String beanString = PrefsUtil.getInstance(mActivity).getString("key_station");
        int pos = PrefsUtil.getInstance(mActivity).getInt("key_station_position");
        List<StationListEntity> list = JSON.parseArray(beanString, StationListEntity.class);
        this.groupId = list.get(pos).getGroupId();
        this.stationId = String.valueOf(list.get(pos).getStationId());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_queue_departure, container, false);

        // The views and adapter must exist before the first fetch, because `success` writes to the
        // recycler and the `showData` view.
        init(view);

        initData();

        iInOutStationListPresenter = new IInOutStationListPresenterImpl(mActivity, this);
        // Starts the first load without waiting for a pull.
        iInOutStationListPresenter.getMessage();

        return view;
    }

    private void init(View view) {
        showData = view.findViewById(R.id.show_data);

        recycler = view.findViewById(R.id.pullRecycler);
        setUpAdapter();
        recycler.setOnRefreshListener(this);
        recycler.setLayoutManager(getLayoutManager());
        recycler.addItemDecoration(getItemDecoration());
        recycler.setAdapter(mAdapter);
    }


    private RecyclerView.ItemDecoration getItemDecoration() {
        return new RecyclerViewDividerItemDecoration(20);
    }

    protected void setUpAdapter() {
        // Passes `mData` itself to the adapter, not a copy.
        mAdapter = new QueueDepartureAdapter(mData, mActivity);
    }

    protected ILayoutManager getLayoutManager() {
        return new CustomLinearLayoutManager(mActivity);
    }

    @Override
    public void onRefresh(int action) {
        this.action = action;
        // Sets the `countDownTime` field on `dispatchFragment` back to 6 whenever the user pulls.
        dispatchFragment.countDownTime = 6;
        iInOutStationListPresenter.getMessage();
    }

    @Override
    public void success(List<QueueInfo> list) {
        // Posted as sticky on both success and error, so a subscriber that registers later still
        // receives the latest event.
        EventBus.getDefault().postSticky(new MessageEvent8(0));
        // Each response replaces the whole list, so any action other than pull-to-refresh, such as
        // load-more, ends in the no-data state instead of appending.
        if (action != PullRecycler.ACTION_PULL_TO_REFRESH) {
            //没有更多数据
            recycler.setNoData();
        }
        mData.clear();
        mData.addAll(list);
        mAdapter.notifyDataSetChanged();
        recycler.onRefreshCompleted();
        // An empty result shows the `showData` view instead of an empty list.
        if (mData.size() == 0) {
            showData.setVisibility(View.VISIBLE);
        } else {
            showData.setVisibility(View.GONE);
        }
    }

    @Override
    public String getPar() {
        Map<String, Object> map = new HashMap<>();
        map.put("queryType", "2");
        map.put("pageNum", "0");
        map.put("pageSize", "0");
        // Both ids are taken from the last `initData` call, and the values are serialized as JSON
        // strings.
        map.put("stationId", this.stationId);
        map.put("groupId", this.groupId);
        return JSON.toJSONString(map);
    }

    @Override
    public void showErrInfo(String errMsg) {
        EventBus.getDefault().postSticky(new MessageEvent8(0));
        // Stops the spinner but keeps the rows already shown, and a toast appears only for a
        // non-empty message.
        recycler.onRefreshCompleted();
        if (!TextUtils.isEmpty(errMsg)) {
            Toa.showShort(getContext(), errMsg);
        }
    }
}
