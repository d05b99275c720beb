/*
 * Shows the arrivals queue for the station chosen in preferences, filled through the
 * in/out-station list presenter with this fragment as its view. initData reads groupId and
 * stationId from preferences, and getPar sends them with fixed query values. The list reloads on
 * pull-to-refresh, on a type-2 MessageEvent1 while the fragment is resumed, and after a type-1
 * event re-reads the station. Every response, good or bad, posts a sticky MessageEvent8(0).
 */
package com.jallatec.newhdconcrete.mvp.home.dispatch;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.adapter.QueueArrivalsAdapter;
import com.jallatec.newhdconcrete.base.BaseFragment;
import com.jallatec.newhdconcrete.common.Logger;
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

public class QueueArrivalsFragment extends BaseFragment implements PullRecycler.OnRecyclerRefreshListener, IInOutStationListContract.IView {
    private PullRecycler recycler;
    private QueueArrivalsAdapter mAdapter;
    /**
     * Handed to the adapter in setUpAdapter, so success refills this same list rather than
     * replacing it.
     */
    private List<QueueInfo> mData = new ArrayList<>();
    private String groupId;
    private String stationId;

    private LinearLayout showData;
    private IInOutStationListPresenterImpl iInOutStationListPresenter;
    /**
     * Set in onResume and cleared in onPause; it gates the type-2 event refresh.
     */
    private boolean isRefresh = false;

    /**
     * Holds the action from the last onRefresh; it starts as pull-to-refresh, so the first load
     * from onCreateView does not call setNoData.
     */
    private int action = PullRecycler.ACTION_PULL_TO_REFRESH;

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
     * Needs key_station to hold a JSON array with an entry at index key_station_position; that
     * entry gives the ids used in getPar.
     */
    private void initData() {
        String s = PrefsUtil.getInstance(getActivity()).getString("key_station");
        int position = PrefsUtil.getInstance(getActivity()).getInt("key_station_position");
        List<StationListEntity> stationList = JSON.parseArray(s, StationListEntity.class);
        groupId = stationList.get(position).getGroupId();
        stationId = String.valueOf(stationList.get(position).getStationId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getActivityMsg(MessageEvent1 event) {
        // Type 1 re-reads the station ids and then puts the recycler into its refreshing state;
        // type 2 asks the presenter directly, but only while isRefresh is true.
        if (event.getType() == 1) {
            //重新读取站点并刷新
            initData();
            recycler.setRefreshing();
        } else if (event.getType() == 2 && isRefresh) {
            //页面可见时刷新
            iInOutStationListPresenter.getMessage();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_queue_arrivals, container, false);
        // init builds the recycler and adapter first; initData must still run before the
        // presenter's first getMessage, because getPar reads stationId and groupId.
        init(view);

        initData();

        iInOutStationListPresenter = new IInOutStationListPresenterImpl(getActivity(), this);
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
        mAdapter = new QueueArrivalsAdapter(mData, getContext());
    }

    protected ILayoutManager getLayoutManager() {
        return new CustomLinearLayoutManager(getContext());
    }

    @Override
    public void onRefresh(int action) {
        // Saves the action so success can tell a pull from any other refresh action, then sets
        // countDownTime back to 6 before requesting.
        this.action = action;
        dispatchFragment.countDownTime = 6;
        iInOutStationListPresenter.getMessage();
    }

    @Override
    public void success(List<QueueInfo> queueInfoList) {
        EventBus.getDefault().postSticky(new MessageEvent8(0));
        // For any action other than pull-to-refresh, the recycler is marked with setNoData,
        // because the whole queue comes back in one response.
        if (action != PullRecycler.ACTION_PULL_TO_REFRESH) {
            recycler.setNoData();
        }
        // Replaces the old rows with the full response.
        mData.clear();
        mData.addAll(queueInfoList);
        mAdapter.notifyDataSetChanged();
        recycler.onRefreshCompleted();
        if (mData.size() == 0) {
            //没有更多数据了
            showData.setVisibility(View.VISIBLE);
        } else {
            showData.setVisibility(View.GONE);
        }
    }

    @Override
    public String getPar() {
        Map<String, String> map = new HashMap<>();
        // The query values are fixed (queryType "1", pageNum and pageSize "0"), so every request
        // is the same apart from the station ids.
        map.put("queryType", "1");
        map.put("pageNum", "0");
        map.put("pageSize", "0");
        map.put("stationId", stationId);
        map.put("groupId", groupId);
        return JSON.toJSONString(map);
    }

    @Override
    public void showErrInfo(String errInfo) {
        // Posts the event and ends the refresh even on failure; a blank message shows no toast.
        EventBus.getDefault().postSticky(new MessageEvent8(0));
        recycler.onRefreshCompleted();
        if (!TextUtils.isEmpty(errInfo)) {
            Toa.showShort(getContext(), errInfo);

        }

    }

}
