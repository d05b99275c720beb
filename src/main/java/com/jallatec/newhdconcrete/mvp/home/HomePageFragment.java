package com.jallatec.newhdconcrete.mvp.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.adapter.HomePageListAdapter;
import com.jallatec.newhdconcrete.adapter.StationListAdapter;
import com.jallatec.newhdconcrete.base.BaseHomeFragment;
import com.jallatec.newhdconcrete.common.CustomApplication;
import com.jallatec.newhdconcrete.common.Logger;
import com.jallatec.newhdconcrete.entity.CarCountEntity;
import com.jallatec.newhdconcrete.entity.CarInfoEntity;
import com.jallatec.newhdconcrete.entity.HomePageListEntity;
import com.jallatec.newhdconcrete.entity.MessageEvent1;
import com.jallatec.newhdconcrete.entity.MessageEvent6;
import com.jallatec.newhdconcrete.entity.MessageEvent7;
import com.jallatec.newhdconcrete.entity.PageStatisticsEntity;
import com.jallatec.newhdconcrete.entity.StationListEntity;
import com.jallatec.newhdconcrete.mvp.IContract;
import com.jallatec.newhdconcrete.mvp.alarm.AlarmActivity;
import com.jallatec.newhdconcrete.mvp.home.contract.IStationCarListContract;
import com.jallatec.newhdconcrete.mvp.home.contract.IStationListContract;
import com.jallatec.newhdconcrete.mvp.home.page.contract.ICarCountContract;
import com.jallatec.newhdconcrete.mvp.home.page.contract.IPageStatisticsContract;
import com.jallatec.newhdconcrete.mvp.home.page.presenter.ICarCountPresenterImpl;
import com.jallatec.newhdconcrete.mvp.home.page.presenter.IPageStatisticsPresenterImpl;
import com.jallatec.newhdconcrete.mvp.home.presenter.IAlarmCountPresenterImpl;
import com.jallatec.newhdconcrete.mvp.home.presenter.IStationCarListPresenterImpl;
import com.jallatec.newhdconcrete.mvp.home.presenter.IStationListPresenterImpl;
import com.jallatec.newhdconcrete.mvp.login.LoginActivity;
import com.jallatec.newhdconcrete.mvp.search.SearchCarActivity;
import com.jallatec.newhdconcrete.mvp.search.SearchCarMoreActivity;
import com.jallatec.newhdconcrete.mvp.search.VideoPlayMenuActivity;
import com.jallatec.newhdconcrete.mvp.statistics.car.CarTransportListActivity;
import com.jallatec.newhdconcrete.mvp.statistics.message.MessageDistributionActivity;
import com.jallatec.newhdconcrete.mvp.statistics.site.SiteTransportListActivity;
import com.jallatec.newhdconcrete.mvp.statistics.task.TaskDetailActivity;
import com.jallatec.newhdconcrete.mvp.statistics.task.TaskStatisticsActivity;
import com.jallatec.newhdconcrete.utils.DateUtils;
import com.jallatec.newhdconcrete.utils.Function;
import com.jallatec.newhdconcrete.utils.NoDoubleClickUtils;
import com.jallatec.newhdconcrete.utils.PrefsUtil;
import com.jallatec.newhdconcrete.utils.Toa;
import com.jallatec.newhdconcrete.view.ClearEditText;
import com.jallatec.newhdconcrete.view.dialog.CustomDialog2;
import com.jallatec.newhdconcrete.view.recycler.CustomLinearLayoutManager;
import com.jallatec.newhdconcrete.view.recycler.MaxHeightRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description: 首页
 */
public class HomePageFragment extends BaseHomeFragment {
    /**
     * Latest car list for the selected station. It is passed to the car screens as JSON and is
     * empty until the first response.
     */
    private List<CarInfoEntity> StationCarList = new ArrayList<>();
    IStationCarListPresenterImpl iStationCarListPresenter;
    /**
     * Backing list of the station adapter. It is either all of baseList or the filtered subset, so
     * positions in it are not positions in baseList.
     */
    private List<StationListEntity> stationList = new ArrayList<>();
    private List<CarInfoEntity> oilCar = new ArrayList<>();
    private ClearEditText stationEditText;
    private MaxHeightRecyclerView maxRecyclerview;
    private StationListAdapter stationListAdapter;
    public RelativeLayout recyclerRl, pageStatisticsRl;
    private TextView badge;
    public TextView titleName, plannedTotalVolumeTv, totalSuppliedQuantityTv;
    public TextView taskOrderQuantityTv, stationCarCountTv, backStationCarCountTv, inBuildingCarCountTv, outCarCountTv;
    public TextView overCarCountTv, restCarCountTv, toBuildingCarCountTv, totalCarCountTv;
    private SmartRefreshLayout smartRefreshLayout;
    public View carCountv;
    private ICarCountPresenterImpl iCarCountPresenter;
    private IPageStatisticsPresenterImpl iPageStatisticsPresenter;
    private IAlarmCountPresenterImpl iAlarmCountPresenter;
    /**
     * Set from the server count and adjusted by MessageEvent7 between reloads.
     */
    private int AlarmCount;
    /**
     * Ticks left before the next timed refresh. It is reset to 6 on refresh, on pause and after
     * each poll.
     */
    private int countDownTime = 6;//倒计时
    private long countDownMillis = 1000;//毫秒 秒一次请求
    /**
     * True while a polled request is outstanding or while paused. The runnable does not count down
     * while it is set.
     */
    private boolean Refresh = false;// 是否刷新界面
    private Handler mHandler = new Handler();
    /**
     * Polling loop. It reposts itself every countDownMillis, 1000 ms, for as long as it is not
     * removed. While Refresh is true it only ticks. Otherwise it counts down from 6, so a refresh
     * fires about every 6 s.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (Refresh) {
                mHandler.postDelayed(this, countDownMillis);
            } else {
                countDownTime--;
                // Reposting before the zero check keeps the tick period fixed at one second
                // whether or not requests go out on this tick.
                mHandler.postDelayed(this, countDownMillis);
                if (countDownTime == 0) {
                    countDownTime = 6;
                    // Setting Refresh pauses the countdown until a car-count success clears it (or
                    // onResume does). An error response leaves Refresh true, so counting then
                    // resumes only on the next onResume or a later success.
                    Refresh = true;
                    //此处处理刷新事件。。。。。。。。。
                    if (iPageStatisticsPresenter != null && !TextUtils.isEmpty(gid)) {
                        iPageStatisticsPresenter.getMessage();
                    }
                    if (iCarCountPresenter != null && !TextUtils.isEmpty(gid)) {
                        iCarCountPresenter.getMessage();
                    }
                }
            }
        }
    };
    public int keyAccountType;
    private CustomDialog2 dialog;
    /**
     * The time part is literal in these patterns, so any date formats to the start or end of that
     * day, and the query window covers one whole day.
     */
    private SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
    private SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd 23:59:59");
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_page, container, false);
        keyAccountType = PrefsUtil.getInstance(getActivity()).getInt("key_account_type");
        initView(view);
        getAlarmCount();
        getStationList();
        getStationCarList();
        getCarCount();
        getPageStatistics();
        // Account type 2 never starts polling. onResume and onPause still flip Refresh for it, but
        // no callback is ever posted.
        if (keyAccountType != 2) mHandler.postDelayed(runnable, countDownMillis);
        return view;
    }


    @Override
    public void onResume() {
        Refresh = false;
        super.onResume();
    }

    //在Activity或Fragment的pause方法中停止计时器。
    @Override
    public void onPause() {
        // Pausing does not remove the callback. It keeps ticking once a second without counting.
        // The reset to 6 means the first poll after resuming comes six ticks later.
        Refresh = true;
        countDownTime = 6;//定时也在这里停止
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // This is the only place the callback is removed. Until onDestroy the runnable stays
        // queued on the main looper.
        if (runnable != null && mHandler != null) {
            mHandler.removeCallbacks(runnable);
        }
        super.onDestroy();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getActivityMsg(MessageEvent1 msg) {
        if (msg.getType() == 1) {
            //更新基站数据
            initData();
        }
    }

    /**
     * Rebuilds the displayed list from baseList after init(). The title is set only when p is
     * inside the list. checkStation(p) runs either way: an out-of-range p leaves no item checked,
     * but the per-station requests are still sent.
     */
    private void initData() {
        stationList.clear();
        init();
        stationList.addAll(baseList);
        if (stationList.size() > p) {
            titleName.setText(stationList.get(p).getStationName());
        }
        checkStation(p);
    }

    /**
     * Switches to the tab at index 2. A sticky event is used so the type is still delivered if
     * that tab's subscriber registers after the switch.
     */
    private void onToDispatch(int type) {
        ((MainActivity) mainActivity).mTabLayout.getTabAt(2).select();
        EventBus.getDefault().postSticky(new MessageEvent6(type));
    }

    private void initView(View view) {
        LinearLayout cSLayout = view.findViewById(R.id.car_size_ll);
        if (keyAccountType == 2) {
            cSLayout.setVisibility(View.GONE);
        } else cSLayout.setVisibility(View.VISIBLE);
        ((LinearLayout) view.findViewById(R.id.mixing_plant_linear)).setOnClickListener(v -> onToDispatch(11));
        ((LinearLayout) view.findViewById(R.id.goto_site_linear)).setOnClickListener(v -> onToDispatch(1));
        ((LinearLayout) view.findViewById(R.id.on_way_back_linear)).setOnClickListener(v -> onToDispatch(2));
        ((LinearLayout) view.findViewById(R.id.at_site_linear)).setOnClickListener(v -> onToDispatch(3));
        ((LinearLayout) view.findViewById(R.id.rest_linear)).setOnClickListener(v -> onToDispatch(4));
        ((LinearLayout) view.findViewById(R.id.overhaul_linear)).setOnClickListener(v -> onToDispatch(7));
        ((LinearLayout) view.findViewById(R.id.external_transfer_linear)).setOnClickListener(v -> onToDispatch(6));

        pageStatisticsRl = view.findViewById(R.id.page_statistics_rl);
        pageStatisticsRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NoDoubleClickUtils.isDoubleClick(v)) {
                    Intent intent = new Intent(mainActivity, TaskDetailActivity.class);
                    intent.putExtra("time", DateUtils.getStringDate3());
                    intent.putExtra("time1", DateUtils.getStringDate6());
                    startActivity(intent);
                }
            }
        });

        if (keyAccountType != 2) pageStatisticsRl.setVisibility(View.VISIBLE);
        else pageStatisticsRl.setVisibility(View.GONE);
        plannedTotalVolumeTv = view.findViewById(R.id.planned_total_volume_tv);
        totalSuppliedQuantityTv = view.findViewById(R.id.total_supplied_quantity_tv);
        taskOrderQuantityTv = view.findViewById(R.id.task_order_quantity_tv);

        carCountv = view.findViewById(R.id.car_count_v);
        stationCarCountTv = view.findViewById(R.id.station_car_count_tv);
        backStationCarCountTv = view.findViewById(R.id.back_station_car_count_tv);
        inBuildingCarCountTv = view.findViewById(R.id.in_building_car_count_tv);
        outCarCountTv = view.findViewById(R.id.out_car_count_tv);
        overCarCountTv = view.findViewById(R.id.over_car_count_tv);
        restCarCountTv = view.findViewById(R.id.rest_car_count_tv);
        toBuildingCarCountTv = view.findViewById(R.id.to_building_car_count_tv);
        totalCarCountTv = view.findViewById(R.id.total_car_count_tv);
        titleName = view.findViewById(R.id.station_text_view);
        stationEditText = view.findViewById(R.id.station_edit_text);
        stationEditText.addTextChangedListener(new FuzzyQueryTextChangeListener());
        maxRecyclerview = view.findViewById(R.id.max_recyclerView);
        recyclerRl = view.findViewById(R.id.recycler_rl);
        recyclerRl.setOnClickListener(v -> {
            if (recyclerRl.isShown()) {
                titleName.setVisibility(View.VISIBLE);
                stationEditText.setVisibility(View.GONE);
                recyclerRl.setVisibility(View.GONE);
                Function.HideKeyboard(stationEditText);
            }
        });
        stationListAdapter = new StationListAdapter(stationList);
        maxRecyclerview.setLayoutManager(new CustomLinearLayoutManager(getContext()));
        maxRecyclerview.setAdapter(stationListAdapter);
        //点击切换基站
        stationListAdapter.setOnItemClickListener((v, position) -> {
            // stationList may be a filtered subset, so the tapped item is mapped back to its index
            // in baseList by group id. That index is what gets stored. If group ids repeat, the
            // last match wins. If none matches, the stored index is left unchanged.
            for (int i = 0; i < baseList.size(); i++) {
                if (stationList.get(position).getGroupId().equals(baseList.get(i).getGroupId())) {
                    PrefsUtil.getInstance(mainActivity).saveInt("key_station_position", i);
                }
            }
            titleName.setVisibility(View.VISIBLE);
            stationEditText.setVisibility(View.GONE);
            recyclerRl.setVisibility(View.GONE);
            Function.HideKeyboard(stationEditText);
            // Posting MessageEvent1(1) reaches getActivityMsg below, which calls initData. Because
            // it is sticky, a subscriber that registers later still receives the last one.
            EventBus.getDefault().postSticky(new MessageEvent1(1));
        });
        //编辑基站
        titleName.setOnClickListener(v -> {
            stationListAdapter.notifyDataSetChanged();
            // This local p holds the stored index and is used only to scroll the list to it.
            int p = PrefsUtil.getInstance(mainActivity).getInt("key_station_position");
            maxRecyclerview.scrollToPosition(p);
            recyclerRl.setVisibility(View.VISIBLE);
            titleName.setVisibility(View.GONE);
            stationEditText.setVisibility(View.VISIBLE);
            stationEditText.setFocusable(true);
            stationEditText.setFocusableInTouchMode(true);
            stationEditText.requestFocus();
            // Clearing the text runs afterTextChanged with an empty value, which refills
            // stationList from the whole baseList before the list is shown.
            stationEditText.setText("");
            //请求焦点以后打开键盘
            Function.showSoftKeyboard(mainActivity);
        });
        //下拉刷新，禁用上拉加载更多
        smartRefreshLayout = view.findViewById(R.id.refreshLayout);
        smartRefreshLayout.setEnableLoadMore(false);
        // Resetting the countdown keeps the timed poll from firing right after a manual refresh.
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            countDownTime = 6;
            // With no station yet, the station list is reloaded instead. The spinner is then
            // stopped by the car-count response that follows from the MessageEvent1(1) → initData
            // → checkStation chain. An empty station list shows the dialog instead.
            if (TextUtils.isEmpty(stationStr)) {
                getStationList();
                return;
            }
            if (erpFlag == 1) {
                if (keyAccountType != 2) {
                    pageStatisticsRl.setVisibility(View.VISIBLE);
                    carCountv.setVisibility(View.GONE);
                } else {
                    pageStatisticsRl.setVisibility(View.GONE);
                    carCountv.setVisibility(View.VISIBLE);
                }
                iPageStatisticsPresenter.getMessage();
            } else {
                pageStatisticsRl.setVisibility(View.GONE);
                carCountv.setVisibility(View.VISIBLE);
            }
            // Car count is always requested. Its success and error handlers are what end the
            // pull-to-refresh spinner.
            iCarCountPresenter.getMessage();
        });
//        基站报警
        badge = view.findViewById(R.id.fragment_home_badge);
        LinearLayout alarmNumberImageView = view.findViewById(R.id.alarm_number_image_view);
        alarmNumberImageView.setOnClickListener(v -> {
            if (!NoDoubleClickUtils.isDoubleClick(v)) {
                Intent intent = new Intent(mainActivity, AlarmActivity.class);
                intent.putExtra("groupId", gid);
                // Request code 1001 is matched in onActivityResult to reload the alarm count when
                // the alarm screen returns.
                startActivityForResult(intent, 1001);
            }
        });

        //头部功能列表
        LinearLayout homePageTLl = view.findViewById(R.id.home_page_title_ll);
        RecyclerView recyclerViewTl = view.findViewById(R.id.recyclerView_title);
        //创建布局管理
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 4);
        //设置为垂直布局，这也是默认的
        manager.setOrientation(RecyclerView.VERTICAL);
        //设置布局管理器
        recyclerViewTl.setLayoutManager(manager);
        //设置Adapter
        List<HomePageListEntity> listTl = new ArrayList<>();
        // Account type 2 gets only the four monitoring items and the 3-item background. Other
        // accounts get all seven items in a 4-column grid.
        if (keyAccountType != 2) {
            homePageTLl.setBackground(ContextCompat.getDrawable(mainActivity, R.mipmap.home_page_ll_4));
            listTl.add(new HomePageListEntity("任务单统计", ContextCompat.getDrawable(mainActivity, R.mipmap.task_list_statistics)));
            listTl.add(new HomePageListEntity("工地运输统计", ContextCompat.getDrawable(mainActivity, R.mipmap.site_transportation_statistics)));
            listTl.add(new HomePageListEntity("车辆运输统计", ContextCompat.getDrawable(mainActivity, R.mipmap.vehicle_transportation_statistics)));
        } else
            homePageTLl.setBackground(ContextCompat.getDrawable(mainActivity, R.mipmap.home_page_ll_3));
        listTl.add(new HomePageListEntity("里程统计", ContextCompat.getDrawable(mainActivity, R.mipmap.monitor_mileage_statistics)));
        listTl.add(new HomePageListEntity("运输车次", ContextCompat.getDrawable(mainActivity, R.mipmap.monitor_transport_train_number)));
        listTl.add(new HomePageListEntity("卸料统计", ContextCompat.getDrawable(mainActivity, R.mipmap.monitor_unloading_statistics)));
        listTl.add(new HomePageListEntity("超时未卸料", ContextCompat.getDrawable(mainActivity, R.mipmap.monitor_time_out_not_unloaded)));
        HomePageListAdapter adapterTl = new HomePageListAdapter(listTl, getActivity());
        recyclerViewTl.setAdapter(adapterTl);
        adapterTl.setOnItemClickListener((holder, position, message) -> {
            if (!NoDoubleClickUtils.isDoubleClick(holder.ll)) {
                // Clicks are dispatched by title, so these strings must match the titles added
                // above exactly.
                String name = listTl.get(position).getTitle();
                if (name.equals("任务单统计")) {
                    // Station-based screens open only once a station list exists. The car screens
                    // below open even before the car list loads, passing an empty JSON array.
                    if (stationList.size() > 0) {
                        Intent intent = new Intent(mainActivity, TaskStatisticsActivity.class);
                        intent.putExtra("gid", gid);
                        intent.putExtra("sid", sid);
                        startActivity(intent);
                    }
                } else if (name.equals("工地运输统计")) {
                    if (stationList.size() > 0) {
                        Intent intent = new Intent(mainActivity, SiteTransportListActivity.class);
                        intent.putExtra("gid", gid);
                        intent.putExtra("sid", sid);
                        startActivity(intent);
                    }
                } else if (name.equals("车辆运输统计")) {
                    if (stationList.size() > 0) {
                        Intent intent = new Intent(mainActivity, CarTransportListActivity.class);
                        intent.putExtra("gid", gid);
                        intent.putExtra("sid", sid);
                        startActivity(intent);
                    }
                } else if (name.equals("里程统计")) {
                    Intent intent = new Intent(mainActivity, SearchCarMoreActivity.class);
                    // The car list travels as a Gson JSON string and reflects the last successful
                    // station car list response.
                    String s = new Gson().toJson(StationCarList);
                    intent.putExtra("type", 2);
                    intent.putExtra("carList", s);
                    startActivity(intent);
                } else if (name.equals("运输车次")) {
                    Intent intent = new Intent(mainActivity, SearchCarMoreActivity.class);
                    String s = new Gson().toJson(StationCarList);
                    intent.putExtra("type", 3);
                    intent.putExtra("carList", s);
                    startActivity(intent);
                } else if (name.equals("卸料统计")) {
                    Intent intent = new Intent(mainActivity, SearchCarMoreActivity.class);
                    String s = new Gson().toJson(StationCarList);
                    intent.putExtra("type", 4);
                    intent.putExtra("carList", s);
                    startActivity(intent);
                } else if (name.equals("超时未卸料")) {
                    Intent intent = new Intent(mainActivity, SearchCarMoreActivity.class);
                    String s = new Gson().toJson(StationCarList);
                    intent.putExtra("type", 5);
                    intent.putExtra("carList", s);
                    startActivity(intent);
                }
            }
        });
        //底部功能列表
        LinearLayout trackQueryView = view.findViewById(R.id.track_query_view);
//        车辆追踪
        trackQueryView.setOnClickListener(v -> {
            if (!NoDoubleClickUtils.isDoubleClick(v)) {
                if (stationList.size() > 0) {
                    Intent intent = new Intent(mainActivity, SearchCarActivity.class);
                    String s = new Gson().toJson(StationCarList);
                    intent.putExtra("type", 1);
                    intent.putExtra("isMoreSelect", false);
                    intent.putExtra("carList", s);
                    intent.putExtra("groupId", gid);
                    startActivity(intent);
                }
            }
        });
//        视频监控
        LinearLayout videoSurveillanceView = view.findViewById(R.id.video_surveillance_view);
        videoSurveillanceView.setOnClickListener(v -> {
            if (!NoDoubleClickUtils.isDoubleClick(v)) {
                if (stationList.size() > 0) {
                    Intent intent = new Intent(mainActivity, VideoPlayMenuActivity.class);
                    String s = new Gson().toJson(StationCarList);
                    intent.putExtra("groupId", gid);
                    intent.putExtra("stationName", sName);
                    intent.putExtra("carList", s);
                    startActivity(intent);
                }
            }
        });
//        油量监控
        LinearLayout onQuantityMonitoringView = view.findViewById(R.id.oil_quantity_monitoring_view);
        onQuantityMonitoringView.setOnClickListener(v -> {
            if (!NoDoubleClickUtils.isDoubleClick(v)) {
                if (stationList.size() > 0) {
                    // Rebuilt on every tap. Only cars whose isOilMall is exactly "1" are passed
                    // on.
                    oilCar.clear();
                    for (CarInfoEntity entity : StationCarList) {
                        String isOilMall = entity.getIsOilMall();
                        if (!TextUtils.isEmpty(isOilMall) && "1".equals(isOilMall)) {
                            oilCar.add(entity);
                        }
                    }
                    Intent intent = new Intent(mainActivity, SearchCarActivity.class);
                    String s = new Gson().toJson(oilCar);
                    intent.putExtra("type", 6);
                    intent.putExtra("isMoreSelect", false);
                    intent.putExtra("carList", s);
                    intent.putExtra("groupId", gid);
                    startActivity(intent);
                }
            }
        });
//        信息派遣
        LinearLayout messageDistributionView = view.findViewById(R.id.message_distribution_view);
        messageDistributionView.setOnClickListener(v -> {
            if (!NoDoubleClickUtils.isDoubleClick(v)) {
                Intent intent = new Intent(mainActivity, MessageDistributionActivity.class);
                intent.putExtra("groupId", gid);
                intent.putExtra("stationName", sid);
                startActivity(intent);
            }
        });
        if (keyAccountType == 2) messageDistributionView.setVisibility(View.GONE);
        else messageDistributionView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent i) {
        super.onActivityResult(requestCode, resultCode, i);
        // The reload needs at least one station and a non-empty gid.
        if (requestCode == 1001) {
            if (stationList.size() > 0) {
                if (!TextUtils.isEmpty(gid)) {
                    Logger.e("页面加载报警信息");
                    iAlarmCountPresenter.getMessage();
                }
            }
        }
    }

    /**
     * 报警消息
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getActivityMsg(MessageEvent7 msg) {
        // A par1 of 1 adds one alarm; any other par1 removes one. Events for a group other than
        // gid are ignored. Between full reloads the count can drift, and it may go below zero.
        Logger.e("收到报警消息" + msg.getPar2());
        if (msg.getPar1() == 1) {
            if (msg.getPar2().equals(gid)) {
                AlarmCount += 1;
                changeMsgNotify(AlarmCount);
            }
        } else {
            if (msg.getPar2().equals(gid)) {
                AlarmCount -= 1;
                changeMsgNotify(AlarmCount);
            }
        }
    }

    public void getAlarmCount() {
        iAlarmCountPresenter = new IAlarmCountPresenterImpl(getContext(), new IContract.IView() {
            @Override
            public void success(String result) {
                // result must be a decimal integer string. Anything else throws
                // NumberFormatException before the badge is updated.
                AlarmCount = Integer.parseInt(result);
                changeMsgNotify(AlarmCount);
            }

            @Override
            public String getPar() {
                return gid;
            }

            @Override
            public void showErrInfo(String errInfo) {
                Toa.showShort(errInfo);
            }
        });
    }

    /**
     * Badge rules: 0 or less hides it, 1–99 shows the number, and 100 or more shows "99+". For
     * example, 150 shows "99+".
     */
    public void changeMsgNotify(int num) {
        if (num > 0) {
            badge.setVisibility(View.VISIBLE);
            if (num > 99) {
                badge.setText("99+");
            } else {
                badge.setText(String.valueOf(num));
            }
        } else {
            badge.setVisibility(View.GONE);
        }
    }

    /**
     * Single selection: only the item at position ends up checked. Every other checked item is
     * cleared. After that, every per-station request is reissued for the new selection.
     */
    private void checkStation(int position) {
        for (int i = 0; i < stationList.size(); i++) {
            if (i == position) {
                stationList.get(position).setCheck(true);
            } else {
                if (stationList.get(i).isCheck()) {
                    stationList.get(i).setCheck(false);
                }
            }
        }
        //通知列表更新
        stationListAdapter.notifyDataSetChanged();
        iStationCarListPresenter.getMessage();
        // With erpFlag 1, non-type-2 accounts see the statistics panel and type 2 sees the car
        // counts. Any other erpFlag shows the car counts only, and page statistics are not
        // requested.
        if (erpFlag == 1) {
            if (keyAccountType != 2) {
                pageStatisticsRl.setVisibility(View.VISIBLE);
                carCountv.setVisibility(View.GONE);
            } else {
                pageStatisticsRl.setVisibility(View.GONE);
                carCountv.setVisibility(View.VISIBLE);
            }
            iPageStatisticsPresenter.getMessage();
        } else {
            carCountv.setVisibility(View.VISIBLE);
            pageStatisticsRl.setVisibility(View.GONE);
        }
        iCarCountPresenter.getMessage();
        iAlarmCountPresenter.getMessage();
    }

    //获取站点列表
    public void getStationList() {
        new IStationListPresenterImpl(mainActivity, new IStationListContract.IView() {
            @Override
            public void success(List<StationListEntity> result) {
                // The result itself is not kept here. A non-empty list posts sticky type 3 and
                // then type 1, and type 1 leads to initData. An empty list offers only re-login or
                // closing the activity.
                if (result.size() > 0) {
                    EventBus.getDefault().postSticky(new MessageEvent1(3));
                    EventBus.getDefault().postSticky(new MessageEvent1(1));
                } else showDiaLog();
            }

            @Override
            public void showErrInfo(String errInfo) {
                Toa.showShort(errInfo);
            }
        }).getMessage();
    }

    //    获取工地所有车辆
    public void getStationCarList() {
        iStationCarListPresenter = new IStationCarListPresenterImpl(mainActivity, new IStationCarListContract.IView() {
            @Override
            public void success(List<CarInfoEntity> result) {
                // Contents are replaced, not appended, so switching stations does not accumulate
                // cars from earlier stations.
                if (StationCarList.size() > 0) {
                    StationCarList.clear();
                }
                StationCarList.addAll(result);
            }

            @Override
            public String getPar() {
                Map<String, String> keyStr = new HashMap<>();
                keyStr.put("groupId", gid);
                keyStr.put("stationName", sName);
                keyStr.put("pageNum", "0");
                keyStr.put("pageSize", "0");
                return JSON.toJSONString(keyStr);
            }

            @Override
            public void showErrInfo(String errInfo) {
                Toa.showShort(errInfo);
            }
        });
    }

    private void showDiaLog() {
        dialog = new CustomDialog2(mainActivity, R.style.CustomDialog, R.layout.dialog_style_item2, false, "当前账户无数据，请核实再重新登录！", false).setOnClickSubmitListener(dialog -> {
            CustomApplication.clearAccountMsg();
            startActivity(new Intent(mainActivity, LoginActivity.class));
            // this.dialog is the field. The lambda parameter of the same name shadows it.
            this.dialog.dismiss();
            mainActivity.finish();
        }).setOnClickCancelListener(dialog -> {
            this.dialog.dismiss();
            mainActivity.finish();
        });
        dialog.show();
    }

    private final class FuzzyQueryTextChangeListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Substring filter over baseList. A station matches on its station name, or failing
            // that on its group name, so each station is added at most once. String.contains is
            // case-sensitive.
            stationList.clear();
            if (!TextUtils.isEmpty(s)) {
                String str = s.toString();
                for (int i = 0; i < baseList.size(); i++) {
                    String name = baseList.get(i).getStationName();
                    String shortName = baseList.get(i).getGroupName();
                    if (!TextUtils.isEmpty(name) && name.contains(str)) {
                        stationList.add(baseList.get(i));
                    } else if (!TextUtils.isEmpty(shortName) && shortName.contains(str)) {
                        stationList.add(baseList.get(i));
                    }
                }
            } else {
                if (baseList != null) {
                    stationList.addAll(baseList);
                }
            }
            stationListAdapter.notifyDataSetChanged();
        }
    }

    //    查询工地车辆数量
    private void getCarCount() {
        iCarCountPresenter = new ICarCountPresenterImpl(getActivity(), new ICarCountContract.IView() {
            @Override
            public void success(CarCountEntity result) {
                // Success stops the spinner and clears Refresh so the countdown starts again.
                smartRefreshLayout.finishRefresh();
                Refresh = false;
                // Appending "" passes text. A bare int would be taken by setText as a string
                // resource id.
                stationCarCountTv.setText(result.getStationCarCount() + "");
                backStationCarCountTv.setText(result.getBackStationCarCount() + "");
                inBuildingCarCountTv.setText(result.getInBuildingCarCount() + "");
                outCarCountTv.setText(result.getOutCarCount() + "");
                overCarCountTv.setText(result.getOverCarCount() + "");
                restCarCountTv.setText(result.getRestCarCount() + "");
                toBuildingCarCountTv.setText(result.getToBuildingCarCount() + "");
                totalCarCountTv.setText(result.getTotalCarCount() + "");
            }

            @Override
            public String getPar() {
                Map<String, String> keyStr = new HashMap<>();
                keyStr.put("groupId", gid);
                keyStr.put("stationId", sid);
                String keyStr1 = JSON.toJSONString(keyStr);
                Logger.e("参数：" + keyStr1);
                return keyStr1;
            }

            @Override
            public void showErrInfo(String errInfo) {
                Toa.showShort(errInfo);
                // Errors stop the spinner but leave Refresh unchanged.
                smartRefreshLayout.finishRefresh();
            }
        });
    }

    private void getPageStatistics() {
        iPageStatisticsPresenter = new IPageStatisticsPresenterImpl(getActivity(), new IPageStatisticsContract.IView() {
            @Override
            public void success(PageStatisticsEntity result) {
                plannedTotalVolumeTv.setText(result.getPlanSquare());
                totalSuppliedQuantityTv.setText(result.getFinishSquare());
                taskOrderQuantityTv.setText(result.getTaskCount() + "");
            }

            @Override
            public String getPar() {
                Map<String, String> keyStr = new HashMap<>();
                keyStr.put("groupId", gid);
                keyStr.put("stationId", sid);
                keyStr.put("beginTime", DateUtils.getStringDate1(formatter));
                keyStr.put("endTime", DateUtils.getStringDate11(formatter1));
                String keyStr1 = JSON.toJSONString(keyStr);
                Logger.e("参数：" + keyStr1);
                return keyStr1;
            }

            @Override
            public void showErrInfo(String errInfo) {
                Toa.showShort(errInfo);
            }
        });
    }
}
