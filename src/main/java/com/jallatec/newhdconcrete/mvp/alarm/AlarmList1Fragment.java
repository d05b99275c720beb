/*
 * Shows a paged list of alarms with alarmSource 1 for the station chosen in preferences, 20 rows
 * per request through IAlarmListPresenterImpl. A swipe-menu handle reloads from page 1, and so
 * does a return from the detail screen. The fragment registers on EventBus in onCreate, so sticky
 * MessageEvent filters can arrive before the view exists; their times and id list sit in fields
 * that getPar reads on every request. action and pageCount are shared by the refresh listener,
 * reloadFirstPage, getPar, success and showErrInfo, which use them to decide whether to replace or
 * append rows. After each page the counts are posted as a sticky MessageEvent4.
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
import com.jallatec.newhdconcrete.entity.MessageEvent4;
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

public class AlarmList1Fragment extends Fragment {
    private SwipePullRecycler recycler;
    private AlarmListAdapter mAdapter;
    /**
     * Rows shown by mAdapter, which is given this same list in initView. success replaces or
     * extends it in place, and the item and menu callbacks index into it by adapter position.
     */
    private List<AlarmListEntity> mData = new ArrayList<>();
    /**
     * Kind of the latest request. success reads it to choose between clearing and appending rows,
     * and showErrInfo reads it to undo a load-more page step.
     */
    private int action = SwipePullRecycler.ACTION_PULL_TO_REFRESH;
    /**
     * One-based page number sent as pageNum. Pull-to-refresh and reloadFirstPage set it to 1,
     * load-more adds one, and a failed load-more subtracts it back.
     */
    private int pageCount = 1;
    private LinearLayout showData;
    private View view;
    /**
     * Adapter position of the row whose swipe menu was tapped last; both the handle and the
     * no-tips request bodies read mData at this index.
     */
    private int position;

    private IAlarmListPresenterImpl iAlarmListPresenter;
    private IHandleAlarmPresenterImpl iHandleAlarmPresenter;
    private IAlarmTypeNoTipsPresenterImpl iAlarmTypeNoTipsPresenter;
    /**
     * groupId scopes every list request. The three filter fields below it are filled from a type-3
     * MessageEvent, and getPar leaves out each one that is empty.
     */
    private String groupId;
    private String alarmQueryStartTime;
    private String alarmQueryEndTime;
    private List<String> alarmIdList = new ArrayList<>();
    //标记是否为第一次发送alarmCount
    boolean isOne = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Registering before the view exists means a sticky MessageEvent can be delivered here
        // while recycler and iAlarmListPresenter are still null, so getMessageSize checks both.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Paired with the register in onCreate so the bus stops holding and calling this fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_alarm_list, container, false);
        initView();
        // The stored station list is a JSON array, and key_station_position picks the entry whose
        // groupId is used; for example, position 2 needs at least three stored stations.
        String station = PrefsUtil.getInstance(getActivity()).getString("key_station");
        int position = PrefsUtil.getInstance(getActivity()).getInt("key_station_position");
        List<StationListEntity> stationListEntities = JSON.parseArray(station, StationListEntity.class);
        groupId = stationListEntities.get(position).getGroupId();
        // getAlarmList sends the first page request at once. The other two presenters are only
        // built here and send nothing until getMessage is called on them.
        getAlarmList();
        HandleAlarm();
        AlarmTypeNoTips();
        return view;
    }

    /**
     * Being sticky, the last posted MessageEvent is delivered as soon as register runs, and each
     * later post is delivered too, always on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getMessageSize(MessageEvent messageEvent){
        // Type 3 with alarmType "1" is a filter for this source: par1 and par2 become the time
        // bounds, and par3, a JSON string array, replaces the id list. If it arrives during
        // onCreate, recycler is null and no refresh starts here, but the first request from
        // onCreateView already carries the stored filter.
        if (messageEvent.getType() == 3 && "1".equals(messageEvent.getAlarmType())){
            List<String> list = JSON.parseArray(messageEvent.getPar3(), String.class);
            alarmQueryStartTime = messageEvent.getPar1();
            alarmQueryEndTime = messageEvent.getPar2();
            alarmIdList.clear();
            alarmIdList.addAll(list);
            if (recycler != null) {
                recycler.setRefreshing();
            }
        }

        // Type 4 with message "1" reloads from the first page using the current filter. One
        // delivered on registration, before onCreateView, is skipped: onCreateView loads page 1.
        if (messageEvent.getType() == 4 && "1".equals(messageEvent.getMessage()) && iAlarmListPresenter != null){
            reloadFirstPage();
        }
    }

    /**
     * Resetting action matters because success clears mData only when action is not load-more, so
     * a leftover load-more action would append page 1 after the old rows.
     */
    private void reloadFirstPage() {
        action = SwipePullRecycler.ACTION_PULL_TO_REFRESH;
        pageCount = 1;
        iAlarmListPresenter.getMessage();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1002 is the request code used when an item opens AlarmDetailsActivity; page 1 is
        // reloaded on return whatever the result code.
        if (requestCode == 1002){
            reloadFirstPage();
        }
    }

    private void initView() {
        showData = view.findViewById(R.id.show_data);
        recycler = view.findViewById(R.id.pullRecycler);
        recycler.setLayoutManager(getLayoutManager());
        mAdapter = new AlarmListAdapter(mData);
        mAdapter.setOnItemClickListener((itemView, position) -> {
            // This local groupId comes from the host activity's intent, not from the
            // preference-based field, which it shadows inside the lambda.
            String groupId = getActivity().getIntent().getStringExtra("groupId");
            Intent intent = new Intent(getActivity(), AlarmDetailsActivity.class);
            intent.putExtra("alarmTime",mData.get(position).getAlarmTime());
            intent.putExtra("alarmId",String.valueOf(mData.get(position).getAlarmId()));
            intent.putExtra("id",mData.get(position).getId());
            intent.putExtra("groupId",groupId);
            startActivityForResult(intent, 1002);
        });
        // Only a menu with direction -1 is acted on. The adapter position is stored before item 0
        // starts the handle request, because HandleAlarm's getPar reads mData at position.
        OnItemMenuClickListener mItemMenuClickListener = (menuBridge, adapterPosition) -> {
            // 任何操作必须先关闭菜单，否则可能出现Item菜单打开状态错乱。
            menuBridge.closeMenu();
            // 左侧还是右侧菜单。
            int direction = menuBridge.getDirection();
            // 菜单在Item中的Position。
            if (direction == -1){
                position = adapterPosition;
                if (menuBridge.getPosition() == 0){
                    iHandleAlarmPresenter.getMessage();
                }
            }
        };
        recycler.setOnItemMenuClick(mItemMenuClickListener);
        recycler.addItemDecoration(getItemDecoration());
        recycler.setAdapter(mAdapter);
        // The lambda's action parameter shadows the field, so it is copied into
        // AlarmList1Fragment.this.action for success and showErrInfo. For example, a load-more
        // while on page 2 sets pageCount to 3 before the request.
        recycler.setOnRefreshListener(action -> {

            AlarmList1Fragment.this.action = action;
            if (action == SwipePullRecycler.ACTION_PULL_TO_REFRESH) {
                pageCount = 1;
            } else if (action == SwipePullRecycler.ACTION_LOAD_MORE_REFRESH) {
                // 加载更多数据
                pageCount++;
            }

            iAlarmListPresenter.getMessage();
        });
    }

    private RecyclerView.ItemDecoration getItemDecoration(){
        mDividerItemDecoration mDividerItemDecoration = new mDividerItemDecoration(getActivity(), R.drawable.list_divider);
        return mDividerItemDecoration;
    }

    protected ILayoutManager getLayoutManager() {
        return new CustomLinearLayoutManager(getContext());
    }

    private void getAlarmList(){
        iAlarmListPresenter = new IAlarmListPresenterImpl(getActivity(), new IAlarmListContract.IView() {
            @Override
            public void success(List<AlarmListEntity> List, String alarmCount, String handlingABnormal, String sensorCompare) {

                // Pull-to-refresh and reloadFirstPage replace the rows; load-more keeps them and
                // appends.
                if (action != SwipePullRecycler.ACTION_LOAD_MORE_REFRESH) {
                    mData.clear();
                }

                // 20 matches the pageSize sent in getPar, so a short page marks the end of data.
                // For example, page 3 returning 7 rows after 40 kept rows gives 47 rows and calls
                // setNoData.
                if (List.size() < 20){
                    recycler.setNoData();
                }

                mData.addAll(List);
                mAdapter.notifyDataSetChanged();
                recycler.onRefreshCompleted();

                // With no rows at all, load-more is switched off and the empty-state view
                // show_data is made visible.
                if (mData.size() == 0){
                    recycler.enableLoadMore(false);
                    showData.setVisibility(View.VISIBLE);
                }else {
                    showData.setVisibility(View.GONE);
                }

                // The first success posts all three counts; later ones post alarmCount with "-1"
                // in the other two slots. postSticky keeps the last list for subscribers that
                // register later.
                List<String> list = new ArrayList<>();
                if (isOne){
                    list.add(alarmCount);
                    list.add(handlingABnormal);
                    list.add(sensorCompare);
                    isOne = false;
                }else {
                    list.add(alarmCount);
                    list.add("-1");
                    list.add("-1");
                }
                EventBus.getDefault().postSticky(new MessageEvent4(list));
            }

            @Override
            public String getPar() {
                // fastjson turns this map into the JSON body: pageNum and pageSize as strings,
                // alarmSource as the integer 1, groupId, then each filter only when it is set.
                Map<String,Object> map = new HashMap<>();
                map.put("pageNum","" + pageCount);
                map.put("pageSize","20");
                map.put("alarmSource",1);
                map.put("groupId",groupId);
                if (!TextUtils.isEmpty(alarmQueryStartTime)) {
                    map.put("alarmQueryStartTime",alarmQueryStartTime);
                }

                if (!TextUtils.isEmpty(alarmQueryEndTime)) {
                    map.put("alarmQueryEndTime",alarmQueryEndTime);
                }

                if (alarmIdList.size() > 0){
                    map.put("alarmIdList",alarmIdList);
                }

                String p = JSON.toJSONString(map);
                return p;
            }

            @Override
            public void showErrInfo(String str) {
                Toa.showShort(str);
                // A load-more already advanced pageCount before sending, so on failure it is
                // stepped back and the next load-more asks for the same page again.
                // onRefreshCompleted ends the refresh state in both outcomes.
                if (action == SwipePullRecycler.ACTION_LOAD_MORE_REFRESH) {
                    pageCount--;
                }
                recycler.onRefreshCompleted();
            }
        });
        iAlarmListPresenter.getMessage();
    }

    private void HandleAlarm(){
        iHandleAlarmPresenter = new IHandleAlarmPresenterImpl(getActivity(), new IContract.IView() {
            @Override
            public void success(String msg) {
                // After a successful handle, the list is fetched again from page 1 in replace
                // mode.
                reloadFirstPage();
                Toa.showShort("处理成功！");
            }

            @Override
            public String getPar() {
                Map<String,Object> map = new HashMap<>();
                // The row is identified by alarmId as a string, alarmTime and id, the same three
                // values the detail screen receives.
                map.put("alarmId",String.valueOf(mData.get(position).getAlarmId()));
                map.put("alarmTime",mData.get(position).getAlarmTime());
                map.put("id",mData.get(position).getId());

                String p = JSON.toJSONString(map);
                return p;
            }

            @Override
            public void showErrInfo(String str) {
                Toa.showShort(str);
            }
        });
    }

    /**
     * Builds the presenter whose body is just the alarmId of the row at position, sent as a plain
     * string rather than a JSON object.
     */
    private void AlarmTypeNoTips(){
        iAlarmTypeNoTipsPresenter = new IAlarmTypeNoTipsPresenterImpl(getActivity(), new IContract.IView() {
            @Override
            public void success(String msg) {
                // Re-requests with the current action and pageCount, unlike reloadFirstPage, so
                // after a load-more the result is appended again.
                iAlarmListPresenter.getMessage();
                Toa.showShort("设置成功！");
            }

            @Override
            public String getPar() {
                String p = String.valueOf(mData.get(position).getAlarmId());
                return p;
            }

            @Override
            public void showErrInfo(String str) {
                Toa.showShort(str);
            }
        });
    }
}
