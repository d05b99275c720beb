/*
 * Shows a paged list of site transport statistics for a date range chosen by tabs: this week, this
 * month or a custom range. The range lives in siteBeginTime and siteEndTime, the page in
 * pageCount, and the kind of refresh in action. The tab, search and refresh paths set these and
 * then call the presenter, which reads them back through getPar. success and showErrInfo handle
 * the answer, replacing or appending rows in mData. Pages hold 20 rows, and a shorter page marks
 * the end of the list.
 */
package com.jallatec.newhdconcrete.mvp.statistics.site;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.google.android.material.tabs.TabLayout;
import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.adapter.SiteTransportListAdapter;
import com.jallatec.newhdconcrete.base.BaseAppCompatActivity;
import com.jallatec.newhdconcrete.common.Logger;
import com.jallatec.newhdconcrete.entity.SiteTransportEntity;
import com.jallatec.newhdconcrete.mvp.statistics.site.contract.ISiteTransportListContract;
import com.jallatec.newhdconcrete.mvp.statistics.site.presenter.ISiteTransportListPresenterImpl;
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

public class SiteTransportListActivity extends BaseAppCompatActivity implements
        ISiteTransportListContract.IView, PullRecycler.OnRecyclerRefreshListener,
        SiteTransportListAdapter.OnItemClickListener {
    private PullRecycler recycler;//列表
    private SiteTransportListAdapter mAdapter;
    /**
     * The adapter is built on this same list, so it is cleared and filled in place and never
     * replaced.
     */
    private List<SiteTransportEntity> mData = new ArrayList<>();
    private ISiteTransportListPresenterImpl iSiteTransportListPresenter;

    /**
     * Last refresh action, from onRefresh or a new range; 2 (load more) makes success() append instead of
     * replacing.
     */
    private int action;
    private int pageIndex = 0;
    private int currentPage = 0;
    /**
     * The 1-based page sent as pageNum. It is reset to 1 for a new range or pull-to-refresh,
     * raised for load more, and lowered again if that load fails.
     */
    private int pageCount = 1;
    private LinearLayout showData;

    /**
     * The range sent as beginTime and endTime, in "yyyy-MM-dd HH:mm:ss" text.
     */
    private String siteBeginTime;
    private String siteEndTime;


    private SimpleDateFormat sfgg = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * These patterns have fixed times, so formatting any date gives the start (00:00:00) or end
     * (23:59:59) of that day.
     */
    private SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
    private SimpleDateFormat sf1 = new SimpleDateFormat("yyyy-MM-dd 23:59:59");
    private SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd " + "23:59:59");
    /**
     * Reused by setTimeStr to step to the last day of a month.
     */
    private Calendar cale = Calendar.getInstance();
    private String queryTimeType = "3";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_site_transport_list, getString(R.string.site_transportation_statistics));
        iSiteTransportListPresenter = new ISiteTransportListPresenterImpl(this, this);
        initView();
        initData();
    }

    protected void initView() {
        // The month range is set first, so the first fetch in initData matches the month tab
        // selected below.
        setTimeStr();
        showData = findViewById(R.id.show_data);

        recycler = findViewById(R.id.pullRecycler);
        LinearLayout linear_search = findViewById(R.id.linear_search);

        // These are the defaults for the custom range. The Str copies hold the last applied custom
        // range, which cancel restores.
        mSelectedStartTime = DateUtils.getStringDate1();
        mSelectedEndTime = DateUtils.getStringDate11();
        mSelectedStartTimeStr = mSelectedStartTime;
        mSelectedEndTimeStr = mSelectedEndTime;

        //开始和结束时间选择
        mStartTime = findViewById(R.id.search_start_time);
        mStartTime.setText(mSelectedStartTime);
        mStartTime.setOnClickListener(v -> {
            if (NoDoubleClickUtils.isDoubleClick(v)) {
                return;
            }
            TimePickerDialog tpd;
            // With no start chosen yet the picker opens on the getter's yesterday preset;
            // otherwise it opens at the current start.
            if (TextUtils.isEmpty(mSelectedStartTime)) {
                tpd = TimePickerDialogGetter.getYesterdayPickerDialog(this,
                        "请选择开始时间", Type.ALL, new StartTimeSetListener());
            } else {
                tpd = TimePickerDialogGetter.getPointedTimePickerDialog(this, "请选择开始时间", DateUtils.changeDate2Millis(mSelectedStartTime),
                        Type.ALL, new StartTimeSetListener());
            }
            tpd.show(getSupportFragmentManager(), "all");
        });

        mEndTime = findViewById(R.id.search_end_time);
        mEndTime.setText(mSelectedEndTime);
        mEndTime.setOnClickListener(v -> {
            if (NoDoubleClickUtils.isDoubleClick(v)) {
                return;
            }
            TimePickerDialog tpd;
            if (TextUtils.isEmpty(mSelectedEndTime)) {
                tpd = TimePickerDialogGetter.getCurrentTimePickerDialog(this, "请选择结束时间",
                        Type.ALL, new EndTimeSetListener());
            } else {
                tpd = TimePickerDialogGetter.getPointedTimePickerDialog(this, "请选择结束时间",
                        DateUtils.changeDate2Millis(mSelectedEndTime), Type.ALL,
                        new EndTimeSetListener());
            }
            tpd.show(getSupportFragmentManager(), "all");
        });

        TabLayout mTabLayout = (TabLayout) findViewById(R.id.search_tablayout);
        // Each tab's tag is its Integer index, read back below as "0", "1" or "2" through
        // String.valueOf.
        String[] titleList = new String[]{"本周", "本月", "自定义"};
        for (int i = 0; i < 3; i++) {
            View root = LayoutInflater.from(this).inflate(R.layout.tab_view_search, null, false);
            TextView textView = (TextView) root.findViewById(R.id.tv_tab_des);
            textView.setText(titleList[i]);
            TabLayout.Tab index = mTabLayout.newTab().setCustomView(root).setTag(i);
            mTabLayout.addTab(index);
        }
        // The month tab is selected before the listener is attached, so no callback fires and no
        // extra request is sent; initData makes the first fetch.
        TabLayout.Tab index = mTabLayout.getTabAt(1);
        index.select();
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                String s = String.valueOf(tab.getTag());
                // Custom range: the tabs are swapped for the search panel and the list is emptied,
                // with load more off, until a search is confirmed.
                if ("2".equals(s)) {
                    linear_search.setVisibility(View.VISIBLE);
                    mTabLayout.setVisibility(View.GONE);

                    mData.clear();
                    recycler.setNoData();
                    recycler.enableLoadMore(false);
                    mAdapter.notifyDataSetChanged();
                    showData.setVisibility(View.VISIBLE);
                } else if ("1".equals(s)) {
                    setTimeStr();
                    action = PullRecycler.ACTION_PULL_TO_REFRESH;
                    pageCount = 1;
                    iSiteTransportListPresenter.getMessage();

                } else if ("0".equals(s)) {
                    // Week range: the Monday of the current week at 00:00:00 to its Sunday at
                    // 23:59:59.
                    Calendar cl_0 = Calendar.getInstance();
                    // set(DAY_OF_WEEK) stays within the calendar's current week, so both
                    // calendars use Monday as the first day of the week.
                    cl_0.setFirstDayOfWeek(Calendar.MONDAY);
                    cl_0.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                    siteBeginTime = sf.format(cl_0.getTime());
                    Logger.e("本周一: " + siteBeginTime);
                    Calendar cl_1 = Calendar.getInstance();
                    cl_1.setFirstDayOfWeek(Calendar.MONDAY);
                    cl_1.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
                    siteEndTime = sf1.format(cl_1.getTime());
                    Logger.e("本周日: " + siteEndTime);

                    action = PullRecycler.ACTION_PULL_TO_REFRESH;
                    pageCount = 1;
                    iSiteTransportListPresenter.getMessage();
                }


            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                String s = String.valueOf(tab.getTag());
                if ("2".equals(s)) {
                    linear_search.setVisibility(View.VISIBLE);
                    mTabLayout.setVisibility(View.GONE);

                }
            }
        });

        TextView search_go_text = findViewById(R.id.search_go_text);
        TextView search_cancel_text = findViewById(R.id.search_cancel_text);
        search_go_text.setOnClickListener(v -> {

            String startTime = mStartTime.getText().toString();
            String endTime = mEndTime.getText().toString();
            if (TextUtils.isEmpty(startTime)) {
                Toa.showShort("请选择开始时间");
                return;
            }

            // Both strings use the zero-padded "yyyy-MM-dd HH:mm:ss" form, so text order matches
            // time order. For example, "…10:00:00" sorts after "…09:59:59".
            Date date = new Date(System.currentTimeMillis());
            String stringDate = sfgg.format(date);

            if (startTime.compareTo(stringDate) > 0) {
                Toa.showShort("开始时间不能超过当前时间");
                return;
            }

            if (TextUtils.isEmpty(endTime)) {
                Toa.showShort("请选择结束时间");
                return;
            }

            // The two values returned by DateUtils.changeDates are compared. Only an end earlier
            // than the start is rejected; equal times pass.
            if (DateUtils.changeDates(endTime) < DateUtils.changeDates(startTime)) {
                Toa.showShort("开始时间不能超过结束时间");
                return;
            }

            linear_search.setVisibility(View.GONE);
            mTabLayout.setVisibility(View.VISIBLE);
            siteBeginTime = startTime;
            siteEndTime = endTime;
            // The applied range is remembered here so a later cancel can put it back.
            mSelectedStartTimeStr = startTime;
            mSelectedEndTimeStr = endTime;
            action = PullRecycler.ACTION_PULL_TO_REFRESH;
            pageCount = 1;
            iSiteTransportListPresenter.getMessage();

        });

        search_cancel_text.setOnClickListener(v -> {
            // Cancel discards the picked times and restores both labels and the query range to the
            // last applied range; it does not fetch again.
            siteBeginTime = mSelectedStartTimeStr;
            mStartTime.setText(siteBeginTime);
            siteEndTime = mSelectedEndTimeStr;
            mEndTime.setText(siteEndTime);
            linear_search.setVisibility(View.GONE);
            mTabLayout.setVisibility(View.VISIBLE);


        });

    }

    /**
     * These hold the last times picked in the dialogs and seed the pickers the next time they
     * open.
     */
    private String mSelectedStartTime;
    private String mSelectedEndTime;
    /**
     * The last range confirmed with search, or the defaults from initView.
     */
    private String mSelectedStartTimeStr;
    private String mSelectedEndTimeStr;
    TextView mStartTime;
    TextView mEndTime;

    /**
     * The begin time comes from DateUtils.getStringDate7. The end is the last day of that begin
     * time's month at 23:59:59. If parsing fails, cale keeps its earlier time and the end is taken
     * from that.
     */
    private void setTimeStr() {
        siteBeginTime = DateUtils.getStringDate7();


        try {
            cale.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(siteBeginTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // In a 30-day month getActualMaximum returns 30, so the end becomes day 30 at 23:59:59.
        int last = cale.getActualMaximum(Calendar.DATE);
        cale.set(Calendar.DAY_OF_MONTH, last);
        Date newTime = cale.getTime();

        siteEndTime = sdf2.format(newTime);
    }


    /**
     * Only the label and the picked value change here; the query range waits until search is
     * tapped.
     */
    private final class StartTimeSetListener implements OnDateSetListener {
        @Override
        public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
            String timeText = DateUtils.getDate2String(sfgg, millseconds);
            mStartTime.setText(timeText);
            mSelectedStartTime = timeText;

        }
    }

    private final class EndTimeSetListener implements OnDateSetListener {
        @Override
        public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
            String timeText = DateUtils.getDate2String(sfgg, millseconds);
            mEndTime.setText(timeText);
            mSelectedEndTime = timeText;

        }
    }

    @Override
    public void success(List<SiteTransportEntity> siteWorkEntityList) {
        // Rows are replaced unless this answers a load more. The initial fetch leaves action at 0,
        // so it also replaces.
        if (action != PullRecycler.ACTION_LOAD_MORE_REFRESH) {
            mData.clear();
        }
        // Fewer rows than the pageSize of 20 sent in getPar means this was the last page.
        if (siteWorkEntityList.size() < 20) {
            recycler.setNoData();
        }
        mData.addAll(siteWorkEntityList);
        mAdapter.notifyDataSetChanged();
        recycler.onRefreshCompleted();

        // An empty result turns off load more and shows the empty-data view.
        if (mData.size() == 0) {
            recycler.enableLoadMore(false);
            showData.setVisibility(View.VISIBLE);
        } else {
            showData.setVisibility(View.GONE);
        }
    }

    @Override
    public String getPar() {
        Map<String, String> map = new HashMap<>();
        map.put("beginTime", siteBeginTime);
        map.put("endTime", siteEndTime);
        // The station and group ids come from the launching intent's "sid" and "gid" extras.
        map.put("stationId", getIntent().getStringExtra("sid"));
        map.put("groupId", getIntent().getStringExtra("gid"));
        map.put("pageNum", pageCount + "");
        map.put("pageSize", "20");


        String parms = JSON.toJSONString(map);
        Logger.e("参数：" + parms);
        return parms;
    }

    @Override
    public void showErrInfo(String error) {
        recycler.onRefreshCompleted();
        // The page count is rolled back so the next load more asks for the same page again.
        if (action == PullRecycler.ACTION_LOAD_MORE_REFRESH) {
            pageCount--;
        }
        if (!TextUtils.isEmpty(error)) {
            Toa.showShort(error);
        }
    }

    private RecyclerView.ItemDecoration getItemDecoration() {
        return new RecyclerViewDividerItemDecoration(16);
    }

    /**
     * The recycler is wired to the adapter and this refresh listener before the first fetch, which
     * uses the current range and page 1.
     */
    protected void initData() {
        setUpAdapter();
        recycler.setOnRefreshListener(this);
        recycler.setLayoutManager(getLayoutManager());
        recycler.setAdapter(mAdapter);
        recycler.addItemDecoration(getItemDecoration());

        iSiteTransportListPresenter.getMessage();
    }

    protected void setUpAdapter() {
        mAdapter = new SiteTransportListAdapter(mData);
        mAdapter.setOnItemClickListener(this);
    }

    protected ILayoutManager getLayoutManager() {
        return new CustomLinearLayoutManager(getApplicationContext());
    }


    @Override
    public void onRefresh(int action) {

        // Stored so that success and showErrInfo know whether to append rows or roll back the
        // page.
        this.action = action;

        // 1: 下拉刷新, 2: 加载更多
        if (action == PullRecycler.ACTION_PULL_TO_REFRESH) {
            pageCount = 1;
        } else if (action == PullRecycler.ACTION_LOAD_MORE_REFRESH) {
            pageCount++;
        }
        iSiteTransportListPresenter.getMessage();

    }

    @Override
    public void onItemClick(View view, int position) {

    }
}
