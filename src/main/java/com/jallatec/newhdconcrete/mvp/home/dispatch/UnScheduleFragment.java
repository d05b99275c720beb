/*
 * Shows the vehicles that are not yet dispatched as collapsible sections in a three-column grid,
 * refreshed through a presenter. success flattens the presenter's lists into mData as header rows
 * followed by their vehicle rows, and each row carries a header index. Plant groups get indices
 * 10, 11, 12 and so on, and the fixed sections use 1 to 7. isShowMap is shared with the adapter
 * and keeps a per-header flag across refreshes, and it is cleared by a type-1 MessageEvent1.
 * setPosition scrolls to the header whose index a MessageEvent6 names.
 */
package com.jallatec.newhdconcrete.mvp.home.dispatch;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.adapter.UnscheduleListAdapter;
import com.jallatec.newhdconcrete.base.BaseFragment;
import com.jallatec.newhdconcrete.common.Logger;
import com.jallatec.newhdconcrete.entity.MessageEvent1;
import com.jallatec.newhdconcrete.entity.MessageEvent6;
import com.jallatec.newhdconcrete.entity.MessageEvent8;
import com.jallatec.newhdconcrete.entity.SectionData;
import com.jallatec.newhdconcrete.entity.StationListEntity;
import com.jallatec.newhdconcrete.entity.UnscheduleCarInfo;
import com.jallatec.newhdconcrete.entity.UnscheduleInfo;
import com.jallatec.newhdconcrete.mvp.home.dispatch.contract.IDispatchCarListContract;
import com.jallatec.newhdconcrete.mvp.home.dispatch.presenter.IDispatchCarListPresenterImpl;
import com.jallatec.newhdconcrete.utils.PrefsUtil;
import com.jallatec.newhdconcrete.utils.Toa;
import com.jallatec.newhdconcrete.view.recycler.ILayoutManager;
import com.jallatec.newhdconcrete.view.recycler.MyGridLayoutManager;
import com.jallatec.newhdconcrete.view.recycler.PullRecycler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UnScheduleFragment extends BaseFragment implements PullRecycler.OnRecyclerRefreshListener, IDispatchCarListContract.IView {

    /**
     * This is the one flat list shared with the adapter, and success rebuilds it in place.
     */
    private List<SectionData<UnscheduleCarInfo>> mData = new ArrayList<>();
    private UnscheduleListAdapter mAdapter;

    private PullRecycler recycler;
    private IDispatchCarListPresenterImpl iDispatchCarListPresenter;
    private String groupId;
    private String stationId;

    /**
     * Keyed by header index, this map is passed to the adapter and read again in success, so each
     * section keeps its flag across refreshes until a type-1 event clears it.
     */
    private HashMap<Integer, Boolean> isShowMap = new HashMap<>();
    public String getGroupId() {
        return groupId;
    }

    private boolean isRefresh = false;

    /**
     * Set by a type-1 event, so the next onCreateView starts a pull-to-refresh instead of calling
     * the presenter directly; onCreateView resets it.
     */
    public boolean isR=false;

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
     * Type 1 only resets the section flags and marks isR without fetching; type 2 refetches only
     * while resumed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getActivityMsg(MessageEvent1 messageEvent) {//刷新查询
        if (messageEvent.getType()==1){
            isR=true;
            Logger.e("非调度刷新");
            isShowMap.clear();
        }else if (messageEvent.getType()==2){
            if (isRefresh) {
                iDispatchCarListPresenter.getMessage();
            }
        }
    }

    /**
     * Value 11 scrolls to the top. Any other value scrolls to the first row with that header
     * index, which is the header itself because success adds each header before its rows; with no
     * match, nothing scrolls.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setPosition(MessageEvent6 messageEvent) {//滚动到对应分组
        Logger.e("收到滚动消息" + messageEvent.getPar1());
        if (messageEvent.getPar1() == 11) {
            if (mData.size() > 0) {
                recycler.smoothScrollToPosition(0);
            }
            return;
        }
        for (int i = 0; i < mData.size(); i++) {
            int header = mData.get(i).getHeaderIndex();
            Logger.e("header:" + header);
            if (header == messageEvent.getPar1()) {
                recycler.smoothScrollToPosition(i);
                break;
            }
        }

    }

    /**
     * An empty saved string leaves groupId and stationId unchanged; otherwise the saved position
     * must be a valid index into the parsed list.
     */
    private void initData(){
        String s = PrefsUtil.getInstance(mActivity).getString("key_station");
        int stationPosition = PrefsUtil.getInstance(mActivity).getInt("key_station_position");
        if (!TextUtils.isEmpty(s)){
            List<StationListEntity> stationListEntities = JSON.parseArray(s, StationListEntity.class);
            groupId = stationListEntities.get(stationPosition).getGroupId();
            stationId = String.valueOf(stationListEntities.get(stationPosition).getStationId());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_unschedule, container, false);

        initData();
        init(v);
        iDispatchCarListPresenter = new IDispatchCarListPresenterImpl(mActivity, this);
        // Either branch leads to a fetch, and isR is cleared so the pull-to-refresh happens only
        // once per type-1 event.
        if (isR){
            isR=false;
            recycler.setRefreshing();
        }else {
            iDispatchCarListPresenter.getMessage();
        }

        return v;
    }

    /**
     * recycler must be assigned before setUpAdapter, which wires the adapter, listener and layout
     * manager onto it.
     */
    private void init(View v) {

        recycler = v.findViewById(R.id.pullRecycler);
        setUpAdapter();

    }

    protected void setUpAdapter() {
        mAdapter = new UnscheduleListAdapter(mActivity, mData, this, isShowMap);

        recycler.setOnRefreshListener(this);
        recycler.setLayoutManager(getLayoutManager());
        recycler.addItemDecoration(getItemDecoration());
        recycler.setAdapter(mAdapter);
        recycler.enableLoadMore(false);
    }

    private RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    /**
     * Three columns per row; header rows and vehicle rows share this one grid.
     */
    protected ILayoutManager getLayoutManager() {
        return new MyGridLayoutManager(getContext(), 3);
    }

    /**
     * countDownTime is reset to 6 on every manual refresh before the new request.
     */
    @Override
    public void onRefresh(int type) {
        dispatchFragment.countDownTime = 6;
        iDispatchCarListPresenter.getMessage();
    }

    /**
     * Builds the flat list in a fixed order: plant groups, then "other" only when it is non-empty,
     * then the six fixed sections, which are always added even when they are empty. Only
     * plantList, otherList, earlyArrivalsList, returnList, siteList, restList, externalList and
     * checkList are read.
     */
    @Override
    public void success(List<UnscheduleInfo> siteList, List<UnscheduleCarInfo> earlyArrivalsList, List<UnscheduleInfo> plantList, List<UnscheduleCarInfo> returnList, List<UnscheduleCarInfo> freeList, List<UnscheduleCarInfo> restList, List<UnscheduleCarInfo> otherList, List<UnscheduleCarInfo> externalList, List<UnscheduleCarInfo> checkList) {
        EventBus.getDefault().postSticky(new MessageEvent8(0));
        mData.clear();
        for (int i = 0; i < plantList.size(); i++) {
            UnscheduleInfo unscheduleInfo = plantList.get(i);
            List<UnscheduleCarInfo> carList = unscheduleInfo.getCarList();
            boolean b = false;
            // A header index missing from isShowMap means expanded.
            if (isShowMap.get(10 + i) != null) {
                b = isShowMap.get(10 + i);
            }
            // A plant with 3 cars at i = 0 gives a header with index 10 labelled with the name and
            // "(3)", followed by 3 car rows with index 10; a plant whose carList is null gets a
            // bare name header with no rows.
            if (carList != null) {
                mData.add(new SectionData(1, 10 + i, unscheduleInfo.getBuildingName() + " (" + carList.size() + ")", b));
                for (int j = 0; j < carList.size(); j++) {
                    mData.add(new SectionData(carList.get(j), 10 + i, b));
                }
            } else {
                mData.add(new SectionData(1, 10 + i, unscheduleInfo.getBuildingName(), b));
            }
        }

        boolean isOther = false;
        if (isShowMap.get(5) != null) {
            isOther = isShowMap.get(5);
        }
        if (otherList.size() > 0) {
            mData.add(new SectionData(1, 5, "其他 (" + otherList.size() + ")", isOther));
            for (int i = 0; i < otherList.size(); i++) {
                mData.add(new SectionData(otherList.get(i), 5, isOther));
            }
        }

        boolean isArrival = false;
        if (isShowMap.get(1) != null) {
            isArrival = isShowMap.get(1);
        }
        mData.add(new SectionData(1, 1, "去工地 (" + earlyArrivalsList.size() + ")", isArrival));
        for (int i = 0; i < earlyArrivalsList.size(); i++) {
            mData.add(new SectionData(earlyArrivalsList.get(i), 1, isArrival));
        }

        boolean isReturn = false;
        if (isShowMap.get(2) != null) {
            isReturn = isShowMap.get(2);
        }
        mData.add(new SectionData(1, 2, "回途中 (" + returnList.size() + ")", isReturn));
        for (int i = 0; i < returnList.size(); i++) {
            mData.add(new SectionData(returnList.get(i), 2, isReturn));
        }

        boolean isSite = false;
        if (isShowMap.get(3) != null) {
            isSite = isShowMap.get(3);
        }
        // The site header shows the total across all sites, for example 2 + 4 = 6 for two sites;
        // every site's getCarList must be non-null here.
        int count = 0;
        for (int i = 0; i < siteList.size(); i++) {
            count += siteList.get(i).getCarList().size();
        }
        mData.add(new SectionData(1, 3, "工地 (" + count + ")", isSite));
        for (int i = 0; i < siteList.size(); i++) {
            UnscheduleInfo unscheduleInfo = siteList.get(i);
            // Each site adds a type-2 subheader under header index 3, so its cars scroll and
            // toggle with the whole site section.
            mData.add(new SectionData(2, 3, unscheduleInfo.getBuildingName(), isSite));
            List<UnscheduleCarInfo> carList = unscheduleInfo.getCarList();
            for (int j = 0; j < carList.size(); j++) {
                mData.add(new SectionData(carList.get(j), 3, isSite));
            }
        }

        boolean isFree = false;
        if (isShowMap.get(4) != null) {
            isFree = isShowMap.get(4);
        }
        mData.add(new SectionData(1, 4, "休息 (" + restList.size() + ")", isFree));
        for (int i = 0; i < restList.size(); i++) {
            mData.add(new SectionData(restList.get(i), 4, isFree));
        }

        boolean isExternal = false;
        if (isShowMap.get(6) != null) {
            isExternal = isShowMap.get(6);
        }
        mData.add(new SectionData(1, 6, "外调 (" + externalList.size() + ")", isExternal));
        for (int i = 0; i < externalList.size(); i++) {
            mData.add(new SectionData(externalList.get(i), 6, isExternal));
        }
        boolean isCheck = false;
        if (isShowMap.get(7) != null) {
            isCheck = isShowMap.get(7);
        }
        mData.add(new SectionData(1, 7, "检修 (" + checkList.size() + ")", isCheck));
        for (int i = 0; i < checkList.size(); i++) {
            mData.add(new SectionData(checkList.get(i), 7, isCheck));
        }

        // The refresh animation is stopped before the adapter is told about the rebuilt list.
        recycler.onRefreshCompleted();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public String getPar() {
        // Carries the station and group loaded by initData as a JSON object string.
        Map map = new HashMap();
        map.put("groupId", groupId);
        map.put("stationId", stationId);
        return JSON.toJSONString(map);
    }


    @Override
    public void showErrInfo(String errorInfo) {
        EventBus.getDefault().postSticky(new MessageEvent8(0));
        recycler.onRefreshCompleted();
        Toa.showShort(errorInfo);
    }


}
