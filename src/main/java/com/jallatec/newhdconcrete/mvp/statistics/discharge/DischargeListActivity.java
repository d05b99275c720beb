/*
 * Lists discharge totals for the car ids passed in the certids extra, filtered by yesterday, today
 * or a custom range and loaded 20 rows per page through a presenter. The tabs and the search panel
 * set queryTimeType and the saved range, then call onRefresh. onRefresh resets or advances
 * pageCount and records the action before asking the presenter, and getPar builds the request from
 * that shared state. success and showErrInfo use the recorded action to replace or append rows or
 * to roll back a page. Tapping a row opens DischargeDetailsActivity with that row's ids and the
 * same time filter.
 */
package com.jallatec.newhdconcrete.mvp.statistics.discharge;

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
import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.adapter.DischargeListAdapter;
import com.jallatec.newhdconcrete.base.BaseAppCompatActivity;
import com.jallatec.newhdconcrete.entity.DischargeListEntity;
import com.jallatec.newhdconcrete.mvp.statistics.discharge.contract.IDischargeListContract;
import com.jallatec.newhdconcrete.mvp.statistics.discharge.presenter.IDischargeListPresenterImpl;
import com.jallatec.newhdconcrete.utils.DateUtils;
import com.jallatec.newhdconcrete.utils.TimePickerDialogGetter;
import com.jallatec.newhdconcrete.utils.Toa;
import com.jallatec.newhdconcrete.view.RecyclerViewDividerItemDecoration;
import com.jallatec.newhdconcrete.view.recycler.CustomLinearLayoutManager;
import com.jallatec.newhdconcrete.view.recycler.ILayoutManager;
import com.jallatec.newhdconcrete.view.recycler.PullRecycler;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DischargeListActivity extends BaseAppCompatActivity implements IDischargeListContract.IView, PullRecycler.OnRecyclerRefreshListener,
        DischargeListAdapter.OnItemClickListener {
    private PullRecycler recycler;
    private List<DischargeListEntity> mData = new ArrayList<>();
    private DischargeListAdapter mAdapter;
    private IDischargeListPresenterImpl iDischargeListPresenter;
    private int pageIndex = 0;
    private int currentPage = 0;
    private int pageCount = 1;
    /**
     * Holds the last refresh kind. It stays 0 until the first onRefresh, so the initial load from
     * initData replaces the list.
     */
    private int action;
    TextView mStartTime;
    TextView mEndTime;
    /**
     * These hold the values last picked in the two pickers. They set each picker's starting time
     * and feed the end-before-start check in search.
     */
    private String mSelectedStartTime, mSelectedEndTime;
    /**
     * One pattern is used for picker output and for the current time, so the two strings compared
     * in search share a layout.
     */
    private SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    // "0": custom range, "1": yesterday, "2": today
    private String queryTimeType = "1";
    /**
     * This is the range actually sent with query type "0". It is copied from the fields only when
     * search passes its checks, so picks that were never searched do not reach requests or the
     * details screen.
     */
    private String beginTimeStr;
    private String endTimeStr;
    private LinearLayout showData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discharge_list, getString(R.string.unload_count));
        iDischargeListPresenter = new IDischargeListPresenterImpl(this, this);
        initView();
        initData();
    }

    protected void initView() {
        showData = (LinearLayout) findViewById(R.id.show_data);
        recycler = (PullRecycler) findViewById(R.id.pullRecycler);
        final LinearLayout linearTime = (LinearLayout) findViewById(R.id.linear_search);
        // Both fields start prefilled from DateUtils, so the empty checks below matter only when
        // those calls give an empty value.
        mSelectedStartTime = DateUtils.getStringDate1();
        mSelectedEndTime = DateUtils.getStringDate();
        mStartTime = (TextView) findViewById(R.id.search_start_time);
        mStartTime.setText(mSelectedStartTime);
        mStartTime.setOnClickListener((v) -> {
            TimePickerDialog dialog;
            // With no earlier pick the dialog opens at the current time; otherwise it reopens at
            // the previous pick.
            if (TextUtils.isEmpty(mSelectedStartTime)) {
                dialog = TimePickerDialogGetter.getCurrentTimePickerDialog(DischargeListActivity.this,
                        "请选择开始时间", Type.ALL, new StartTimeSetListener());
            } else {
                dialog = TimePickerDialogGetter.getPointedTimePickerDialog(DischargeListActivity.this,
                        "请选择开始时间", DateUtils.changeDate2Millis(mSelectedStartTime), Type.ALL, new StartTimeSetListener());
            }
            dialog.show(getSupportFragmentManager(), "all");
        });
        mEndTime = (TextView) findViewById(R.id.search_end_time);
        mEndTime.setText(mSelectedEndTime);
        mEndTime.setOnClickListener((v) -> {
            TimePickerDialog dialog;
            if (TextUtils.isEmpty(mSelectedEndTime)) {
                dialog = TimePickerDialogGetter.getCurrentTimePickerDialog(DischargeListActivity.this,
                        "请选择结束时间", Type.ALL, new EndTimeSetListener());
            } else {
                dialog = TimePickerDialogGetter.getPointedTimePickerDialog(DischargeListActivity.this,
                        "请选择结束时间", DateUtils.changeDates(mSelectedEndTime), Type.ALL, new EndTimeSetListener());
            }
            dialog.show(getSupportFragmentManager(), "all");
        });
        String[] texts = {"昨天", "今天", "自定义"};
        final TabLayout mTabLayout = (TabLayout) findViewById(R.id.search_tablayout);
        // Each tab is tagged with its index (0 yesterday, 1 today, 2 custom), and the listener
        // compares that tag as text.
        for (int i = 0; i < 3; i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.tab_view_search, null);
            TextView tv_title = (TextView) view.findViewById(R.id.tv_tab_des);
            tv_title.setText(texts[i]);
            mTabLayout.addTab(mTabLayout.newTab().setCustomView(view).setTag(i));
        }
        // The listener is attached after the tabs, so TabLayout's automatic selection of the first
        // tab fires no load. initData does that first load with the default type "1".
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The custom tab only swaps the tab row for the time panel, and no request is made
                // until search succeeds. The other tags map onto query types, tag 1 to "2" and tag
                // 0 to "1", and each reloads from page 1.
                if ("2".equals(String.valueOf(tab.getTag()))) {
                    linearTime.setVisibility(View.VISIBLE);
                    mTabLayout.setVisibility(View.GONE);
                } else if ("1".equals(String.valueOf(tab.getTag()))) {
                    queryTimeType = "2";
                    onRefresh(PullRecycler.ACTION_PULL_TO_REFRESH);
                } else if ("0".equals(String.valueOf(tab.getTag()))) {
                    queryTimeType = "1";
                    onRefresh(PullRecycler.ACTION_PULL_TO_REFRESH);
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Tapping the already selected custom tab fires only onTabReselected, so the panel
                // must be reopened here as well.
                if ("2".equals(String.valueOf(tab.getTag()))) {
                    linearTime.setVisibility(View.VISIBLE);
                    mTabLayout.setVisibility(View.GONE);
                }
            }
        });
        TextView searchGoText = (TextView) findViewById(R.id.search_go_text);
        TextView searchCancelText = (TextView) findViewById(R.id.search_cancel_text);
        searchGoText.setOnClickListener(v -> {
            String startTime = mStartTime.getText().toString();
            String endTime = mEndTime.getText().toString();
            if (TextUtils.isEmpty(startTime)) {
                Toa.showShort("请选择开始时间");
                return;
            }
            // The start time is compared to now as text. This orders correctly for the zero-padded
            // pattern because its fields run from year down to second, e.g. month 09 sorts before
            // 10.
            Date currentTime = new Date(System.currentTimeMillis());
            String current = sf.format(currentTime);
            if (startTime.compareTo(current) > 0) {
                Toa.showShort("开始时间不能超过当前时间");
                return;
            }
            if (TextUtils.isEmpty(endTime)) {
                Toa.showShort("请选择结束时间");
                return;
            }
            // The end-before-start check uses the picked values converted to milliseconds, not the
            // displayed text.
            long l_endTime = DateUtils.changeDates(mSelectedEndTime);
            long l_startTime = DateUtils.changeDates(mSelectedStartTime);
            if (l_endTime < l_startTime) {
                Toa.showShort("开始时间不能超过结束时间");
                return;
            }
            // Once every check passes, the panel closes, the custom type is chosen and the range
            // is frozen before reloading from page 1.
            linearTime.setVisibility(View.GONE);
            mTabLayout.setVisibility(View.VISIBLE);
            queryTimeType = "0";
            beginTimeStr = startTime;
            endTimeStr = endTime;
            onRefresh(PullRecycler.ACTION_PULL_TO_REFRESH);

        });
        searchCancelText.setOnClickListener(v -> {
            // Cancel only restores the tab row; the query type and the loaded data stay as they
            // were.
            linearTime.setVisibility(View.GONE);
            mTabLayout.setVisibility(View.VISIBLE);
        });
    }

    private final class StartTimeSetListener implements OnDateSetListener {
        @Override
        public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
            // A pick only updates the text and the selected value; nothing reloads until search is
            // pressed.
            String startTime = DateUtils.getDate2String(sf, millseconds);
            mStartTime.setText(startTime);
            mSelectedStartTime = startTime;

        }
    }

    private final class EndTimeSetListener implements OnDateSetListener {
        @Override
        public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
            String endTime = DateUtils.getDate2String(sf, millseconds);
            mEndTime.setText(endTime);
            mSelectedEndTime = endTime;
        }
    }

    @Override
    public void success(List<DischargeListEntity> entities) {
        if (action != PullRecycler.ACTION_LOAD_MORE_REFRESH) {
            mData.clear();
        }
        // Fewer than 20 rows marks the last page. For example, 20 rows keep load-more open and a
        // final 7 rows end it.
        if (entities.size() < 20) {
            recycler.setNoData();
        }
        mData.addAll(entities);
        mAdapter.notifyDataSetChanged();
        recycler.onRefreshCompleted();
        // An empty merged list disables load-more and shows the showData view; any rows hide it
        // again.
        if (mData.size() == 0) {
            recycler.enableLoadMore(false);
            showData.setVisibility(View.VISIBLE);
        } else {
            showData.setVisibility(View.GONE);
        }
    }

    @Override
    public String getPar() {
        Map<String, Object> map = new HashMap<>();
        // The car ids come from the certids string list extra and are sent as carIdList.
        map.put("carIdList", getIntent().getStringArrayListExtra("certids"));
        map.put("queryTimeType", queryTimeType);
        // Times are sent only for type "0", and they come from the frozen range rather than the
        // live picker values.
        if ("0".equals(queryTimeType)) {
            map.put("startTime", beginTimeStr);
            map.put("endTime", endTimeStr);
        }
        map.put("pageNum", pageCount + "");
        map.put("pageSize", "20");
        return JSON.toJSONString(map);
    }

    @Override
    public void showErrInfo(String msg) {
        // A failed load-more steps pageCount back so the next load-more asks for the same page
        // again, e.g. a failure on page 4 returns it to 3.
        if (action == PullRecycler.ACTION_LOAD_MORE_REFRESH) {
            pageCount--;
        }
        recycler.onRefreshCompleted();
        if (!TextUtils.isEmpty(msg)) {
            Toa.showShort(msg);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        DischargeListEntity entity = mData.get(position);
        Intent intent = new Intent(this, DischargeDetailsActivity.class);
        intent.putExtra("carId", entity.getCarId());
        intent.putExtra("buildingId", entity.getBuildingId());
        intent.putExtra("buildingName", entity.getBuildingName());
        intent.putExtra("certId", entity.getCertId());
        intent.putExtra("selfId", entity.getSelfId());
        // The details screen gets the same query type, plus the frozen range only for type "0", so
        // it reads the same period as this list.
        intent.putExtra("queryTimeType", queryTimeType);
        if ("0".equals(queryTimeType)) {
            intent.putExtra("startTime", beginTimeStr);
            intent.putExtra("endTime", endTimeStr);
        }
        startActivity(intent);
    }

    private RecyclerView.ItemDecoration getItemDecoration() {
        return new RecyclerViewDividerItemDecoration(16);
    }

    protected void initData() {
        setUpAdapter();
        recycler.setOnRefreshListener(this);
        recycler.setLayoutManager(getLayoutManager());
        recycler.setAdapter(mAdapter);
        recycler.addItemDecoration(getItemDecoration());
        // The first load runs with action 0 and pageCount 1, so its result replaces the list.
        iDischargeListPresenter.getMessage();

    }

    protected void setUpAdapter() {
        mAdapter = new DischargeListAdapter(mData);
        mAdapter.setOnItemClickListener(this);
    }

    protected ILayoutManager getLayoutManager() {
        return new CustomLinearLayoutManager(getApplicationContext());
    }

    @Override
    public void onRefresh(int action) {
        this.action = action;
        // 1: pull to refresh, 2: load more
        if (action == PullRecycler.ACTION_PULL_TO_REFRESH) {
            // Pull-to-refresh, the yesterday and today tabs and a passed search all restart at
            // page 1; load-more moves on by one page.
            pageCount = 1;
        } else if (action == PullRecycler.ACTION_LOAD_MORE_REFRESH) {
            pageCount++;
        }
        iDischargeListPresenter.getMessage();
    }
}
