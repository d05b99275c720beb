/*
 * Shows a paged list of vehicle transport statistics for a time range and an optional set of
 * vehicles, loaded through ICarTransportListPresenterImpl. The presenter builds its query with
 * getPar, which reads the shared fields carTransportStartTime, carTransportEndTime, carIds and
 * pageCount, and answers through success or showErrInfo. Three tabs set the range to this week,
 * this month or a custom range picked by the user. The custom tab swaps the tabs for a search
 * panel whose confirm and cancel buttons commit or roll back the picked times and vehicles.
 * Vehicles come back from SearchTransportListCarActivity through onActivityResult, and
 * pull-to-refresh and load-more drive pageCount.
 */
package com.jallatec.newhdconcrete.mvp.statistics.car;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.adapter.CarTransportListAdapter;
import com.jallatec.newhdconcrete.base.BaseAppCompatActivity;
import com.jallatec.newhdconcrete.common.Logger;
import com.jallatec.newhdconcrete.entity.CarInfoEntity;
import com.jallatec.newhdconcrete.entity.CarTransportEntity;
import com.jallatec.newhdconcrete.mvp.search.SearchTransportListCarActivity;
import com.jallatec.newhdconcrete.mvp.statistics.car.contract.ICarTransportListContract;
import com.jallatec.newhdconcrete.mvp.statistics.car.presenter.ICarTransportListPresenterImpl;
import com.jallatec.newhdconcrete.utils.DateUtils;
import com.jallatec.newhdconcrete.utils.NoDoubleClickUtils;
import com.jallatec.newhdconcrete.utils.TimePickerDialogGetter;
import com.jallatec.newhdconcrete.utils.Toa;
import com.jallatec.newhdconcrete.view.RecyclerViewDividerItemDecoration;
import com.jallatec.newhdconcrete.view.recycler.CustomLinearLayoutManager;
import com.jallatec.newhdconcrete.view.recycler.ILayoutManager;
import com.jallatec.newhdconcrete.view.recycler.PullRecycler;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 车辆运输统计列表
 */
public class CarTransportListActivity extends BaseAppCompatActivity implements ICarTransportListContract.IView, PullRecycler.OnRecyclerRefreshListener, CarTransportListAdapter.OnItemClickListener {
    private TextView mStartTime;
    private TextView mEndTime;
    /**
     * Rows on screen; this same list is passed to the adapter in setUpAdapter, so it is cleared or
     * appended in place and then followed by notifyDataSetChanged.
     */
    private List<CarTransportEntity> mData = new ArrayList<>();
    private ICarTransportListPresenterImpl iCarTransportListPresenter;
    private PullRecycler recycler;
    private CarTransportListAdapter mAdapter;
    private LinearLayout showData;
    /**
     * Range that getPar sends as beginTime and endTime; it is set by setTimeStr, by the week tab,
     * or by a confirmed custom search.
     */
    private String carTransportStartTime;
    private String carTransportEndTime;
    private Calendar cale = Calendar.getInstance();
    /**
     * The time part of these patterns is literal text, so any instant formats as its day at
     * 23:59:59 (or 00:00:00 for sf1), whatever its hour.
     */
    private SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd 23:59:59");
    /**
     * Last PullRecycler action; success uses it to decide whether a page replaces mData or is
     * appended to it.
     */
    private int action;
    private int pageIndex = 0;
    private int currentPage = 0;
    /**
     * One-based page number sent as pageNum; every new query resets it to 1 and only load-more
     * increments it.
     */
    private int pageCount = 1;
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private TextView tv4;
    private SimpleDateFormat sf1 = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
    private SimpleDateFormat sf2 = new SimpleDateFormat("yyyy-MM-dd 23:59:59");
    private SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * mListCar is the current vehicle selection and mListCarStr is the one last confirmed by the
     * search button, which cancel restores.
     */
    private List<CarInfoEntity> mListCar = new ArrayList<>();
    private List<CarInfoEntity> mListCarStr = new ArrayList<>();
    /**
     * Vehicle ids that addCarList rebuilds from mListCar; getPar sends them as carIds only when
     * the list is not empty.
     */
    private List<String> carIds = new ArrayList<>();
    /**
     * mSelectedStartTime and mSelectedEndTime hold the picker values that seed the next picker
     * dialog; the Str variants hold the range last confirmed, which cancel puts back.
     */
    private String mSelectedStartTime;
    private String mSelectedEndTime;
    private String mSelectedStartTimeStr;
    private String mSelectedEndTimeStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_car_transport_list,getString(R.string.vehicle_transportation_statistics));

        // The presenter is created before initView and initData because either can lead to
        // getMessage, which calls back into getPar.
        iCarTransportListPresenter = new ICarTransportListPresenterImpl(this,this);
        //页面初始化
        initView();
        //列表初始化
        initData();

    }

    /**
     * Sets the default monthly range first, then wires the vehicle picker, both time pickers, the
     * tabs and the search panel buttons; initData depends on the recycler found here, so this runs
     * first.
     */
    protected void initView() {
        setTimeStr();



        showData = findViewById(R.id.show_data);
        recycler = findViewById(R.id.pullRecycler);

        final LinearLayout linearTime = findViewById(R.id.linear_search);
        LinearLayout select_car_ll = findViewById(R.id.select_car_ll);
        tv1 = findViewById(R.id.car_tv1);
        tv2 = findViewById(R.id.car_tv2);
        tv3 = findViewById(R.id.car_tv3);
        tv4 = findViewById(R.id.car_tv4);

        select_car_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CarTransportListActivity.this, SearchTransportListCarActivity.class);
                // Group and station name are taken from the launching intent, and the current
                // selection goes along as JSON under mlist; the reply arrives under request code
                // 1005 in onActivityResult.
                intent.putExtra("groupId", getIntent().getStringExtra("gid"));
                intent.putExtra("stationName", getIntent().getStringExtra("sName"));
                intent.putExtra("mlist", new Gson().toJson(mListCar)); //已选车辆
                startActivityForResult(intent, 1005);
            }
        });

        mSelectedStartTime = DateUtils.getStringDate1();
        mSelectedEndTime = DateUtils.getStringDate11();
        mSelectedStartTimeStr = mSelectedStartTime;
        mSelectedEndTimeStr = mSelectedEndTime;
        mStartTime = (TextView) findViewById(R.id.search_start_time);
        mStartTime.setText(mSelectedStartTime);
        //设置开始时间
        mStartTime.setOnClickListener(v -> {
            if (NoDoubleClickUtils.isDoubleClick(v)) {
                return;
            }

            TimePickerDialog timePickerDialog;
            // With no earlier pick the dialog opens at the helper's yesterday default; otherwise
            // it opens at the last picked start time, turned back into milliseconds.
            if (TextUtils.isEmpty(mSelectedStartTime)) {
                timePickerDialog = TimePickerDialogGetter.getYesterdayPickerDialog(this, "请选择开始时间", Type.ALL, new StartTimeSetListener());
            } else {
                long time = DateUtils.changeDate2Millis(mSelectedStartTime);
                timePickerDialog = TimePickerDialogGetter.getPointedTimePickerDialog(this, "请选择开始时间", time, Type.ALL, new StartTimeSetListener());
            }
            timePickerDialog.show(getSupportFragmentManager(), "all");
        });


        //设置结束时间
        mEndTime = (TextView) findViewById(R.id.search_end_time);
        mEndTime.setText(mSelectedEndTime);
        mEndTime.setOnClickListener(v -> {
            if (NoDoubleClickUtils.isDoubleClick(v)) {
                return;
            }
            TimePickerDialog timePickerDialog;
            if (TextUtils.isEmpty(mSelectedEndTime)) {
                timePickerDialog = TimePickerDialogGetter.getCurrentTimePickerDialog(this, "请选择结束时间", Type.ALL, new EndTimeSetListener());
            } else {
                long time = DateUtils.changeDate2Millis(mSelectedEndTime);
                timePickerDialog = TimePickerDialogGetter.getPointedTimePickerDialog(this, "请选择结束时间", time, Type.ALL, new EndTimeSetListener());
            }
            timePickerDialog.show(getSupportFragmentManager(), "all");
        });
        final TabLayout mTabLayout = findViewById(R.id.search_tablayout);

        String[] mDesArr = {"本周", "本月", "自定义"};
        // The tags 0, 1 and 2 set here are what the selection listener compares, via
        // String.valueOf, to choose week, month or custom.
        for (int i = 0; i < 3; i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.tab_view_search, null);
            TextView tvTitle = (TextView) view.findViewById(R.id.tv_tab_des);
            tvTitle.setText(mDesArr[i]);
            mTabLayout.addTab(mTabLayout.newTab().setCustomView(view).setTag(i));
        }
        // The month tab is selected before the listener is attached, so no request fires here; the
        // first load comes from initData, using the range setTimeStr set at the top of initView.
        TabLayout.Tab t = mTabLayout.getTabAt(1);//第一个tab的索引值为0
        t.select();

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Any tab change starts a fresh query from page 1 that replaces the list.
                pageCount = 1;
                action = PullRecycler.ACTION_PULL_TO_REFRESH;
                // The custom tab only shows the search panel and empties the list; nothing is
                // requested until the search button is pressed.
                if ("2".equals(String.valueOf(tab.getTag()))) {
                    linearTime.setVisibility(View.VISIBLE);
                    mTabLayout.setVisibility(View.GONE);

                    mData.clear();
                    recycler.setNoData();
                    recycler.enableLoadMore(false);
                    mAdapter.notifyDataSetChanged();
                    showData.setVisibility(View.VISIBLE);

                } else if ("1".equals(String.valueOf(tab.getTag()))) {
                    setTimeStr();
                    iCarTransportListPresenter.getMessage();
                } else if ("0".equals(String.valueOf(tab.getTag()))) {
                    Calendar c = Calendar.getInstance();
                    // Weeks run Monday to Sunday whatever the default locale's first day of the week.
                    c.setFirstDayOfWeek(Calendar.MONDAY);
                    // Setting DAY_OF_WEEK moves to this week's Monday, which sf1 stamps 00:00:00;
                    // adding six days gives Sunday, which sf2 stamps 23:59:59.
                    c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                    carTransportStartTime = sf1.format(c.getTime());
                    Logger.e("本周一: "+carTransportStartTime);

                    Calendar ca = Calendar.getInstance();
                    ca.setTime(c.getTime());
                    ca.add(Calendar.DATE,6);
                    carTransportEndTime = sf2.format(ca.getTime());
                    Logger.e("本周日: "+carTransportEndTime);

                    iCarTransportListPresenter.getMessage();

                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Tapping the custom tab again while it is selected, as after a cancel, reopens
                // the panel without clearing the list.
                if ("2".equals(String.valueOf(tab.getTag()))) {
                    linearTime.setVisibility(View.VISIBLE);
                    mTabLayout.setVisibility(View.GONE);
                }
            }
        });
        TextView search_go_text = (TextView) findViewById(R.id.search_go_text);
        TextView search_cancel_text = (TextView) findViewById(R.id.search_cancel_text);
        search_go_text.setOnClickListener(view -> {
            // Both times are read from the text fields, which the picker listeners fill using the
            // sf pattern.
            String startS = mStartTime.getText().toString();
            String endS = mEndTime.getText().toString();
            if (TextUtils.isEmpty(startS)) {
                Toa.showShort("请选择开始时间");
                return;
            }
            Date d=new Date(System.currentTimeMillis());

            // A plain string comparison works here because both sides are zero-padded yyyy-MM-dd
            // HH:mm:ss text, so lexical order matches time order as long as the field uses that
            // pattern; a start one second in the future is rejected.
            if (startS.compareTo(sf.format(d))>0) {
                Toa.showShort("开始时间不能超过当前时间");
                return;
            }


            if (TextUtils.isEmpty(endS)) {
                Toa.showShort("请选择结束时间");
                return;
            }
            // DateUtils.changeDates turns both strings into numbers for comparison, so an end
            // equal to the start passes.
            if (DateUtils.changeDates(endS) < DateUtils.changeDates(startS)) {
                Toa.showShort("开始时间不能超过结束时间");
                return;
            }
            linearTime.setVisibility(View.GONE);
            mTabLayout.setVisibility(View.VISIBLE);
            carTransportStartTime = startS;
            carTransportEndTime = endS;
            pageCount = 1;
            action = PullRecycler.ACTION_PULL_TO_REFRESH;
            iCarTransportListPresenter.getMessage();
            // After the request is sent, the current vehicles and range are saved as the confirmed
            // values that cancel falls back to; carIds were already replaced when the picker
            // returned.
            mListCarStr.clear();
            mListCarStr.addAll(mListCar);
            mSelectedStartTimeStr = carTransportStartTime;
            mSelectedEndTimeStr = carTransportEndTime;
        });
        search_cancel_text.setOnClickListener(view -> {
            // Cancel restores the last confirmed range and vehicles, carIds included through
            // addCarList, and sends no request.
            carTransportStartTime = mSelectedStartTimeStr;
            mStartTime.setText(carTransportStartTime);
            carTransportEndTime = mSelectedEndTimeStr;
            mEndTime.setText(carTransportEndTime);
            addCarList(mListCarStr);
            linearTime.setVisibility(View.GONE);
            mTabLayout.setVisibility(View.VISIBLE);

        });
    }

    /**
     * Takes the start from DateUtils.getStringDate7 and parses it to move cale to that instant. It
     * then sets the day of month to that month's actual maximum, so the end is the last day of the
     * month at 23:59:59; in a 30-day month it lands on day 30. If parsing fails, the exception is
     * only printed and the end is computed from cale's previous time.
     */
    private void setTimeStr(){
        carTransportStartTime = DateUtils.getStringDate7();
        try {
            cale.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(carTransportStartTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        int day = cale.getActualMaximum(Calendar.DATE);
        cale.set(Calendar.DAY_OF_MONTH, day);
        carTransportEndTime = sdf2.format(cale.getTime());
    }

    /**
     * A result that is not load-more replaces mData, and a load-more result is appended. A page
     * shorter than the pageSize of 20 sent by getPar calls recycler.setNoData; for example, a page
     * of 20 and then a page of 7 leaves 27 rows, and the second page triggers it. When mData ends
     * up empty, load-more is turned off and the empty view is shown.
     */
    @Override
    public void success(List<CarTransportEntity> data) {
        if (action != PullRecycler.ACTION_LOAD_MORE_REFRESH) {
            mData.clear();
        }
        if (data.size() < 20) {
            recycler.setNoData();
        }
        mData.addAll(data);
        mAdapter.notifyDataSetChanged();
        recycler.onRefreshCompleted();
        if (mData.size() == 0) {
            recycler.enableLoadMore(false);
            showData.setVisibility(View.VISIBLE);
        } else {
            showData.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the request body as a fastjson string. carIds is left out when no vehicle is chosen,
     * station and group ids come from the sid and gid extras, and page values are sent as strings,
     * such as pageNum "2" with pageSize "20" after one load-more.
     */
    @Override
    public String getPar() {

        Map<String, Object> map = new HashMap<>();

        if (carIds.size() > 0){
            map.put("carIds", carIds);
        }

        map.put("beginTime", carTransportStartTime);
        map.put("endTime", carTransportEndTime);
        map.put("stationId", getIntent().getStringExtra("sid"));
        map.put("groupId", getIntent().getStringExtra("gid"));
        map.put("pageNum", "" + pageCount);
        map.put("pageSize", "20");
        String parStr = JSON.toJSONString(map);
        Logger.e("参数：" + parStr);
        return parStr;
    }

    @Override
    public void showErrInfo(String info) {
        recycler.onRefreshCompleted();
        // onRefresh incremented pageCount before a load-more request, so a failed load-more steps
        // it back and the next try asks for the same page; a failed refresh leaves it at 1.
        if (action == PullRecycler.ACTION_LOAD_MORE_REFRESH) {
            pageCount--;
        }
        if (!TextUtils.isEmpty(info)) {
            Toa.showShort(info);
        }
    }

    //分割线样式
    private RecyclerView.ItemDecoration getItemDecoration() {
        return new RecyclerViewDividerItemDecoration(16);
    }

    /**
     * Installs the adapter, listener, layout manager and divider on the recycler found in
     * initView, then makes the first request with the monthly range.
     */
    protected void initData() {
        setUpAdapter();
        recycler.setOnRefreshListener(this);
        recycler.setLayoutManager(getLayoutManager());
        recycler.setAdapter(mAdapter);
        recycler.addItemDecoration(getItemDecoration());
        iCarTransportListPresenter.getMessage();
    }


    protected  void setUpAdapter() {
        mAdapter = new CarTransportListAdapter(mData);
        mAdapter.setOnItemClickListener(this);
    }

    protected ILayoutManager getLayoutManager() {
        return new CustomLinearLayoutManager(getApplicationContext());
    }



    @Override
    public void onItemClick(View v, int position) {
    }

    /**
     * Called by PullRecycler: pull-to-refresh restarts at page 1, and load-more moves one page
     * ahead before the presenter asks for it; with pages 1 and 2 loaded, a load-more requests page
     * 3.
     */
    @Override
    public void onRefresh(int action) {
        this.action = action;
        if (action == PullRecycler.ACTION_PULL_TO_REFRESH) {
            pageCount=1;
        } else if (action == PullRecycler.ACTION_LOAD_MORE_REFRESH) {
            pageCount++;
        }
        iCarTransportListPresenter.getMessage();
    }

    //选择开始时间监听器
    private final class StartTimeSetListener implements OnDateSetListener {
        @Override
        public void onDateSet(TimePickerDialog timePickerView, long millseconds) {

            // The picked time is formatted with sf and stored both as the field text that the
            // search button reads and as mSelectedStartTime, which seeds the next dialog.
            String startTime = DateUtils.getDate2String(sf, millseconds);
                mStartTime.setText(startTime);
                mSelectedStartTime = startTime;
        }
    }

    //选择结束时间监听器
    private final class EndTimeSetListener implements OnDateSetListener {
        @Override
        public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
            String endTime = DateUtils.getDate2String(sf, millseconds);
                mEndTime.setText(endTime);
                mSelectedEndTime = endTime;
        }
    }

    /**
     * Replaces the selection and shows up to three certificate ids with a "+N" badge for the rest,
     * hiding unused slots; with five vehicles it shows the first three ids and "+2".
     */
    private void addCarList(List<CarInfoEntity> carList){
        mListCar.clear();
        mListCar.addAll(carList);

        if (carList.size()>3){
            tv1.setText(carList.get(0).getCertId());
            tv2.setText(carList.get(1).getCertId());
            tv3.setText(carList.get(2).getCertId());
            tv4.setText("+" + (carList.size()-3));

            tv1.setVisibility(View.VISIBLE);
            tv2.setVisibility(View.VISIBLE);
            tv3.setVisibility(View.VISIBLE);
            tv4.setVisibility(View.VISIBLE);

        }else if (carList.size() ==3){
            tv1.setText(carList.get(0).getCertId());
            tv2.setText(carList.get(1).getCertId());
            tv3.setText(carList.get(2).getCertId());

            tv1.setVisibility(View.VISIBLE);
            tv2.setVisibility(View.VISIBLE);
            tv3.setVisibility(View.VISIBLE);
            tv4.setVisibility(View.GONE);

        }else if (carList.size() ==2){
            tv1.setText(carList.get(0).getCertId());
            tv2.setText(carList.get(1).getCertId());

            tv1.setVisibility(View.VISIBLE);
            tv2.setVisibility(View.VISIBLE);
            tv3.setVisibility(View.GONE);
            tv4.setVisibility(View.GONE);

        }else if (carList.size() ==1) {
            tv1.setText(carList.get(0).getCertId());

            tv1.setVisibility(View.VISIBLE);
            tv2.setVisibility(View.GONE);
            tv3.setVisibility(View.GONE);
            tv4.setVisibility(View.GONE);

        }else if (carList.size() ==0){
            tv1.setVisibility(View.GONE);
            tv2.setVisibility(View.GONE);
            tv3.setVisibility(View.GONE);
            tv4.setVisibility(View.GONE);

        }
        // carIds is rebuilt on every call, so a vehicle change applies to the very next request of
        // any kind, even before the search button confirms it.
        carIds.clear();
        for (CarInfoEntity info:mListCar){
            carIds.add(info.getCarId());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the request code and a non-null intent are checked, not resultCode; an empty
        // carList string leaves the current selection as it was, and the list is parsed with
        // fastjson although it was sent out with Gson.
        if (requestCode == 1005 && data != null) {
            String carList = data.getStringExtra("carList");
            if (!TextUtils.isEmpty(carList)){
                List<CarInfoEntity> list = JSON.parseArray(carList, CarInfoEntity.class);
                addCarList(list);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
