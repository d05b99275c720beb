/*
 * Shows a paged, pull-to-refresh alarm list for the station group saved in preferences, with the
 * alarm source set by a type string passed in the arguments, and lets a right swipe menu mark an
 * alarm as handled. The presenters created in onCreateView call back through anonymous views whose
 * getPar reads pageCount, action, position, type and the filter fields when the request is sent.
 * Sticky MessageEvents whose type matches this instance set the time range and alarm id filter or
 * ask for a reload. After each successful load, the instance posts a sticky MessageEvent whose
 * code and count depend on its type.
 */
package com.jallatec.newhdconcrete.mvp.alarm;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.adapter.AlarmListAdapter;
import com.jallatec.newhdconcrete.entity.AlarmListEntity;
import com.jallatec.newhdconcrete.entity.MessageEvent;
import com.jallatec.newhdconcrete.entity.StationListEntity;
import com.jallatec.newhdconcrete.mvp.IContract;
import com.jallatec.newhdconcrete.mvp.alarm.contract.IAlarmListContract;
import com.jallatec.newhdconcrete.mvp.alarm.presenter.IAlarmListPresenterImpl;
import com.jallatec.newhdconcrete.mvp.alarm.presenter.IAlarmTypeNoTipsPresenterImpl;
import com.jallatec.newhdconcrete.mvp.alarm.presenter.IHandleAlarmPresenterImpl;
import com.jallatec.newhdconcrete.utils.PrefsUtil;
import com.jallatec.newhdconcrete.utils.Toa;
import com.jallatec.newhdconcrete.view.mDividerItemDecoration;
import com.jallatec.newhdconcrete.view.recycler.CustomLinearLayoutManager;
import com.jallatec.newhdconcrete.view.recycler.ILayoutManager;
import com.jallatec.newhdconcrete.view.recycler.SwipePullRecycler;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AlarmListFragment extends Fragment {
    private LinearLayout showData;
    private SwipePullRecycler recycler;
    /**
     * The adapter holds this same list, so it is only cleared and refilled in place, followed by
     * notifyDataSetChanged.
     */
    private List<AlarmListEntity> mData = new ArrayList<>();
    private AlarmListAdapter mAdapter;
    /**
     * Mode of the request in flight; success and showErrInfo read it to choose between replacing
     * and appending rows and to decide whether to roll back pageCount.
     */
    private int action = SwipePullRecycler.ACTION_PULL_TO_REFRESH;
    private IAlarmListPresenterImpl iAlarmListPresenter;
    private IHandleAlarmPresenterImpl iHandleAlarmPresenter;
    private IAlarmTypeNoTipsPresenterImpl iAlarmTypeNoTipsPresenter;
    /**
     * One-based page sent next; pull-to-refresh sets it to 1 and load-more adds one.
     */
    private int pageCount = 1;
    /**
     * Alarm source of this instance: sent as alarmSource, compared with incoming events, and used
     * to choose which count is posted after a load.
     */
    private String type;
    private View view;
    private String groupId;
    /**
     * Row index chosen in the swipe menu; the handle and no-tips presenters read the alarm at this
     * index from mData in getPar.
     */
    private int position;

    /**
     * Sent only when non-empty, and refilled in place by events so the field keeps the same list.
     */
    private List<String> alarmIdList = new ArrayList<>();
    private String alarmQueryStartTime;
    private String alarmQueryEndTime;

    // The system recreates a fragment through its public no-argument constructor and hands the
    // arguments back, so the type is kept there and read in onCreate.
    public AlarmListFragment() {
    }

    /**
     * Callers that set a type use this constructor; the value travels in the bundle and is read
     * back in onCreate.
     */
    protected AlarmListFragment(String type) {
        Bundle args = new Bundle();
        args.putString("type", type);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration is made in onCreateView, once the view and presenters exist, because the
        // sticky subscriber gets the last MessageEvent posted before it as soon as it registers.
        // It is paired with the unregister in onDestroy.
        super.onCreate(savedInstanceState);
        // Read here, before onCreateView, so type is known before the first request or event is
        // handled.
        type = getArguments().getString("type");
    }


    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);// EventBus解除注册
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_alarm_list, container, false);

        initView();
        String station = PrefsUtil.getInstance(getActivity()).getString("key_station");
        int stationPosition = PrefsUtil.getInstance(getActivity()).getInt("key_station_position");
        // The stored index picks one station from the JSON array in preferences, and its group is
        // the one listed; this must happen before any getPar call.
        List<StationListEntity> mStation = JSON.parseArray(station,StationListEntity.class);
        groupId = mStation.get(stationPosition).getGroupId();
        getAlarmList();
        HandleAlarm();
        AlarmTypeNoTips();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);// EventBus注册
        }
        return view;
    }

    // 此方法会在运行在主线程
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getMessageSize(MessageEvent messageEvent) {
        // Each instance accepts only filter events whose alarmType equals its own type, so
        // instances with different types keep separate filters; par3 is parsed as a JSON array of
        // alarm ids.
        if (messageEvent.getType() == 3 && messageEvent.getAlarmType().equals(type)) {
            List<String> alarmIdList = JSON.parseArray(messageEvent.getPar3(),String.class);
            alarmQueryStartTime = messageEvent.getPar1();
            alarmQueryEndTime = messageEvent.getPar2();

            // Clearing first replaces the old filter, so an empty par3 array drops the id filter
            // from later requests.
            this.alarmIdList.clear();
            this.alarmIdList.addAll(alarmIdList);

            // The null checks skip the refresh or reload while the list view or the presenter is
            // not yet set up.
            if (recycler != null) {
                recycler.setRefreshing();
            }
        }

        // Type 4 whose message equals this fragment's type reloads from the first page using the
        // current filter.
        if (messageEvent.getType() == 4 && messageEvent.getMessage().equals(type) && iAlarmListPresenter != null) {
            reloadFirstPage();
        }
    }

    /**
     * Resetting action makes success replace the rows instead of appending them, and page 1
     * restarts paging.
     */
    private void reloadFirstPage() {
        action = SwipePullRecycler.ACTION_PULL_TO_REFRESH;
        pageCount = 1;
        iAlarmListPresenter.getMessage();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1002 comes from the item click, so any return from the details screen
        // reloads the list, whatever the result code.
        if (requestCode == 1002){
            reloadFirstPage();
        }
    }

    private void initView() {
        showData = view.findViewById(R.id.show_data);
        recycler = view.findViewById(R.id.pullRecycler);
        recycler.setLayoutManager(getLayoutManager());
        mAdapter = new AlarmListAdapter(mData);
        mAdapter.setOnItemClickListener((view, position) -> {
            // The details screen gets the groupId extra from the host activity's intent, not the
            // field filled from preferences.
            String groupId = getActivity().getIntent().getStringExtra("groupId");
            Intent intent = new Intent(getActivity(), AlarmDetailsActivity.class);
            intent.putExtra("alarmTime", mData.get(position).getAlarmTime());
            intent.putExtra("alarmId", String.valueOf(mData.get(position).getAlarmId()));
            intent.putExtra("id", mData.get(position).getId());
            intent.putExtra("groupId", groupId);
            startActivityForResult(intent, 1002);
        });
        OnItemMenuClickListener mMenuItemClickListener = (menuBridge, position1) -> {
            // 先关闭菜单
            menuBridge.closeMenu();

            // 左侧还是右侧菜单：
            int direction = menuBridge.getDirection();

            // -1：右侧菜单
            if (direction == -1) {
                // Stored in the field because the handle presenter reads its parameters later,
                // through getPar.
                position = position1;

                // Only the first item of the right menu is wired; it sends the handle request for
                // the stored row.
                if (menuBridge.getPosition() == 0) {
                    iHandleAlarmPresenter.getMessage();
                }
            }
        };
        recycler.setOnItemMenuClick(mMenuItemClickListener);

        recycler.addItemDecoration(getItemDecoration());
        recycler.setAdapter(mAdapter);
        recycler.setOnRefreshListener(action11 -> {
            // Any other action value leaves pageCount unchanged, so the current page is requested
            // again.
            action = action11;
            if (action == SwipePullRecycler.ACTION_PULL_TO_REFRESH) {
                pageCount = 1;
            } else if (action == SwipePullRecycler.ACTION_LOAD_MORE_REFRESH) {
                ++pageCount;
            }
            iAlarmListPresenter.getMessage();
        });
    }


    /**
     * 分割线
     */
    private RecyclerView.ItemDecoration getItemDecoration() {
        return new mDividerItemDecoration(getActivity(), R.drawable.list_divider);
    }

    protected ILayoutManager getLayoutManager() {
        return new CustomLinearLayoutManager(getContext());
    }

    private void getAlarmList() {
        iAlarmListPresenter = new IAlarmListPresenterImpl(getActivity(), new IAlarmListContract.IView() {
            @Override
            public void success(List<AlarmListEntity> data, String unHandleAlarmNum, String alarmNum, String unProcessedAlarmNum) {
                if (action != SwipePullRecycler.ACTION_LOAD_MORE_REFRESH) {
                    mData.clear();
                }
                // A page shorter than the page size of 20 counts as the last page; for example, if
                // page 2 returns 12 rows, setNoData is called and paging stops.
                if (data.size() < 20) {
                    recycler.setNoData();
                }
                mData.addAll(data);
                mAdapter.notifyDataSetChanged();
                recycler.onRefreshCompleted();
                // When no rows remain after the merge, load-more is turned off and the empty-data
                // view is shown.
                if (mData.size() == 0) {
                    recycler.enableLoadMore(false);
                    showData.setVisibility(View.VISIBLE);
                } else {
                    showData.setVisibility(View.GONE);
                }

                // The type picks the code and the count: "0" posts code 1 with alarmNum, "1" posts
                // code 0 with unHandleAlarmNum, "2" posts code 2 with unProcessedAlarmNum, and any
                // other type posts nothing.
                if ("0".equals(type)) {
                    EventBus.getDefault().postSticky(new MessageEvent(1, alarmNum));
                } else if ("1".equals(type)) {
                    EventBus.getDefault().postSticky(new MessageEvent(0, unHandleAlarmNum));
                } else if ("2".equals(type)) {
                    EventBus.getDefault().postSticky(new MessageEvent(2, unProcessedAlarmNum));
                }
            }

            @Override
            public String getPar() {
                Map<String, Object> map = new HashMap<>();
                // pageNum and pageSize are sent as strings and alarmSource as the type string; the
                // size 20 must match the threshold in success.
                map.put("pageNum", "" + pageCount);
                map.put("pageSize", "20");
                map.put("alarmSource", type);
                map.put("groupId", groupId);
                // Filters are added only when set, so without a filter event the request covers
                // the whole group for this source.
                if (!TextUtils.isEmpty(alarmQueryStartTime)) {
                    map.put("alarmQueryStartTime", alarmQueryStartTime);
                }
                if (!TextUtils.isEmpty(alarmQueryEndTime)) {
                    map.put("alarmQueryEndTime", alarmQueryEndTime);
                }
                if (alarmIdList.size() > 0) {
                    map.put("alarmIdList", alarmIdList);
                }

                String job = JSON.toJSONString(map);
                return job;
            }

            @Override
            public void showErrInfo(String errInfo) {
                Toa.showShort(errInfo);

                // A failed load-more undoes its increment: at page 2, load-more moves to 3, the
                // request fails, pageCount goes back to 2, and the next attempt asks for 3 again.
                if (action == SwipePullRecycler.ACTION_LOAD_MORE_REFRESH) {
                    --pageCount;
                }
                recycler.onRefreshCompleted();
            }
        });
    }

    private void HandleAlarm() {
        iHandleAlarmPresenter = new IHandleAlarmPresenterImpl(getActivity(), new IContract.IView() {
            @Override
            public void success(String data) {

                // Reloads from page 1 so the handled alarm's new state appears.
                reloadFirstPage();
                Toa.showShort("处理成功！");
            }

            @Override
            public String getPar() {
                Map<String, Object> map = new HashMap<>();
                // Depends on mData still holding the chosen row at the index stored by the menu
                // listener.
                map.put("alarmId", String.valueOf(mData.get(position).getAlarmId()));
                map.put("alarmTime", mData.get(position).getAlarmTime());
                map.put("id", mData.get(position).getId());

                String job = JSON.toJSONString(map);
                return job;
            }

            @Override
            public void showErrInfo(String errInfo) {
                Toa.showShort(errInfo);
            }
        });
    }


    private void AlarmTypeNoTips() {
        iAlarmTypeNoTipsPresenter = new IAlarmTypeNoTipsPresenterImpl(getActivity(), new IContract.IView() {
            @Override
            public void success(String data) {
                // Refetches without resetting action or pageCount, so the request repeats the last
                // mode and page.
                iAlarmListPresenter.getMessage();
                Toa.showShort("设置成功！");
            }

            @Override
            public String getPar() {
                // The parameter is the bare alarm id as a string, not a JSON object like the other
                // requests.
                return String.valueOf(mData.get(position).getAlarmId());
            }

            @Override
            public void showErrInfo(String errInfo) {
                Toa.showShort(errInfo);
            }
        });
    }
}
