/*
 * Shows a paged list of not-discharged records for the car ids from the launching intent, filtered
 * by yesterday, today or a custom time range. The tab row and a start/end picker panel each set
 * queryTimeType and reset pageCount and action before asking the presenter to fetch. The presenter
 * calls getPar to build the request and answers through success or showErrInfo. PullRecycler's
 * pull and load-more events go through onRefresh, which moves pageCount. action records what kind
 * of fetch is in flight, so success knows whether to replace or append rows.
 */
package com.jallatec.newhdconcrete.mvp.statistics.ndischarge;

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
import com.jallatec.newhdconcrete.adapter.NotDischargeListAdapter;
import com.jallatec.newhdconcrete.base.BaseAppCompatActivity;
import com.jallatec.newhdconcrete.entity.NotDischargeListEntity;
import com.jallatec.newhdconcrete.mvp.statistics.ndischarge.contract.INotDischargeListContract;
import com.jallatec.newhdconcrete.mvp.statistics.ndischarge.presenter.INotDischargeListPresenterImpl;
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

/**
 * 未卸料次数统计列表
 */
public class NotDischargeListActivity extends BaseAppCompatActivity
        implements INotDischargeListContract.IView, PullRecycler.OnRecyclerRefreshListener {

    private PullRecycler recycler;
    private List<NotDischargeListEntity> mData = new ArrayList<>();
    private NotDischargeListAdapter mAdapter;
    private INotDischargeListPresenterImpl iNotDischargeListPresenter;
    private int pageIndex = 0;
    private int currentPage = 0;
    /**
     * 1-based page number sent as pageNum: reset to 1 for each new filter or pull-to-refresh,
     * increased for load-more, and stepped back if that load fails.
     */
    private int pageCount = 1 ;//默认第一页
    /**
     * The PullRecycler action behind the latest fetch; success appends rows only when it is
     * ACTION_LOAD_MORE_REFRESH and replaces them otherwise.
     */
    private int action ;
    private LinearLayout showData;
    private SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private TabLayout mTabLayout ;
    private LinearLayout linearTime;
    /**
     * Starts at "1" to match the first tab, which TabLayout selects on add. Tag 0 maps to "1" and
     * tag 1 to "2", and only a valid custom search sets "0".
     */
    private String queryTimeType = "1";//1 昨天 2 今天 0 自定义时间
    /**
     * beginTimeStr and endTimeStr are the range actually sent; they are copied only when the
     * custom search passes validation, so picking times alone changes no query.
     */
    private String beginTimeStr;
    private String endTimeStr;
    TextView mStartTime, mEndTime;
    /**
     * Picker selections in sf's format; they seed each picker's start position and are compared to
     * check the range order.
     */
    private String mSelectedStartTime, mSelectedEndTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_not_discharge_list, getString(R.string.dis_unload_count_details));

        // Created before initView and initData because initData starts the first fetch through it.
        iNotDischargeListPresenter = new INotDischargeListPresenterImpl(this, this);
        initView();
        initData();

    }

    protected void initView() {
        recycler = (PullRecycler) findViewById(R.id.pullRecycler);
        showData = (LinearLayout) findViewById(R.id.show_data);

        linearTime = (LinearLayout) findViewById(R.id.linear_search);
        // Default range text comes from DateUtils and is only sent after the user confirms with
        // the search button.
        mSelectedStartTime = DateUtils.getStringDate1();
        mSelectedEndTime = DateUtils.getStringDate();
        mStartTime = (TextView) findViewById(R.id.search_start_time);
        mStartTime.setText(mSelectedStartTime);
        // Opens at the current time when no start is stored, otherwise at the stored start; the
        // choice comes back through StartTimeSetListener.
        mStartTime.setOnClickListener(view -> (TextUtils.isEmpty(mSelectedStartTime)
                ? TimePickerDialogGetter.getCurrentTimePickerDialog(this, "请选择开始时间", Type.ALL, new StartTimeSetListener())
                : TimePickerDialogGetter.getPointedTimePickerDialog(this, "请选择开始时间", DateUtils.changeDate2Millis(mSelectedStartTime), Type.ALL, new StartTimeSetListener()))
                .show(getSupportFragmentManager(), "all"));
        mEndTime = (TextView) findViewById(R.id.search_end_time);
        mEndTime.setText(mSelectedEndTime);
        // Same as the start picker, but the stored end time is converted with
        // DateUtils.changeDates and the result returns through EndTimeSetListener.
        mEndTime.setOnClickListener(view -> (TextUtils.isEmpty(mSelectedEndTime)
                ? TimePickerDialogGetter.getCurrentTimePickerDialog(this, "请选择结束时间", Type.ALL, new EndTimeSetListener())
                : TimePickerDialogGetter.getPointedTimePickerDialog(this, "请选择结束时间", DateUtils.changeDates(mSelectedEndTime), Type.ALL, new EndTimeSetListener()))
                .show(getSupportFragmentManager(), "all"));

        initTab();
        initSearch();
    }

    private void initTab(){
        mTabLayout = (TabLayout)findViewById(R.id.search_tablayout);
        String[] Title = {"昨天", "今天", "自定义"};
        // Each tab's tag is its Integer index, which the listener compares as a string: 0 is
        // yesterday, 1 today, 2 custom.
        for (int i = 0; i < 3; i++) {

            View tabView = LayoutInflater.from(this).inflate(R.layout.tab_view_search, null);
            TextView title = (TextView) tabView.findViewById(R.id.tv_tab_des);
            title.setText(Title[i]);
            mTabLayout.addTab(mTabLayout.newTab().setCustomView(tabView).setTag(i));
        }
        // The listener is attached after the tabs are added, so the automatic selection of the
        // first tab triggers no fetch; initData does the first load.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The custom tab fetches nothing itself; it swaps the tab row for the time panel,
                // and the query waits for the search button.
                if ("2".equals(String.valueOf(tab.getTag()))) {
                    linearTime.setVisibility(View.VISIBLE);
                    mTabLayout.setVisibility(View.GONE);

                } else if ("1".equals(String.valueOf(tab.getTag()))) {
                    // Tag 1 sends queryTimeType "2" and resets to page 1 with a refresh action, so
                    // the result replaces the list.
                    queryTimeType = "2";
                    pageCount = 1;
                    action = PullRecycler.ACTION_PULL_TO_REFRESH;
                    iNotDischargeListPresenter.getMessage();

                } else if ("0".equals(String.valueOf(tab.getTag()))) {
                    queryTimeType = "1";
                    pageCount = 1;
                    action = PullRecycler.ACTION_PULL_TO_REFRESH;
                    iNotDischargeListPresenter.getMessage();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            // After the panel is cancelled the custom tab stays selected, so tapping it again
            // arrives here as a reselection and reopens the panel; reselecting the other tabs does
            // not refetch.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                if ("2".equals(String.valueOf(tab.getTag()))) {
                    linearTime.setVisibility(View.VISIBLE);
                    mTabLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initSearch() {
        TextView goText = (TextView) findViewById(R.id.search_go_text);
        TextView cancelText = (TextView)findViewById(R.id.search_cancel_text);
        // Checks in order that a start is set, the start is not in the future, an end is set, and
        // the end is not before the start; the first failing check shows a toast and keeps the
        // panel open.
        goText.setOnClickListener(v -> {
            String startT = mStartTime.getText().toString();
            String endT = mEndTime.getText().toString();

            if (TextUtils.isEmpty(startT)) {
                Toa.showShort("请选择开始时间");
                return;
            }
            Date date = new Date(System.currentTimeMillis());
            // A plain string comparison works because sf's zero-padded, fixed-width fields run
            // from year down to second, so text order matches time order.
            if (startT.compareTo(sf.format(date)) > 0) {
                Toa.showShort("开始时间不能超过当前时间");
                return;
            }
            if (TextUtils.isEmpty(endT)) {
                Toa.showShort("请选择结束时间");
                return;
            }
            // Compares the stored selections rather than the label text; equal start and end times
            // pass.
            if (DateUtils.changeDates(mSelectedEndTime) < DateUtils.changeDates(mSelectedStartTime)) {
                Toa.showShort("开始时间不能超过结束时间");
                return;
            }else {
                linearTime.setVisibility(View.GONE);
                mTabLayout.setVisibility(View.VISIBLE);
                // Only here does the type become "0" and the range reach beginTimeStr and
                // endTimeStr for getPar.
                queryTimeType = "0";
                beginTimeStr = startT;
                endTimeStr = endT;
                pageCount = 1;
                action = PullRecycler.ACTION_PULL_TO_REFRESH;
                iNotDischargeListPresenter.getMessage();
            }
        });

        // Cancelling only restores the tab row; the query type and the list shown stay as they
        // were.
        cancelText.setOnClickListener(v -> {
            linearTime.setVisibility(View.GONE);
            mTabLayout.setVisibility(View.VISIBLE);
        });
    }

    protected ILayoutManager getLayoutManager() {
        return new CustomLinearLayoutManager(getApplicationContext());
    }

    protected void initData() {
        // The adapter keeps mData itself, so success edits that list in place and calls
        // notifyDataSetChanged.
        mAdapter = new NotDischargeListAdapter(mData);
        recycler.setOnRefreshListener(this);
        recycler.setLayoutManager(getLayoutManager());
        recycler.setAdapter(mAdapter);
        recycler.addItemDecoration(getItemDecoration());

        // The first load uses the defaults: queryTimeType "1" and page 1.
        iNotDischargeListPresenter.getMessage();
    }

    private RecyclerView.ItemDecoration getItemDecoration() {
        return new RecyclerViewDividerItemDecoration(16);
    }

    @Override
    public void success(List<NotDischargeListEntity> data) {
        // Pull-to-refresh and filter changes replace the rows; only load-more appends.
        if (action != PullRecycler.ACTION_LOAD_MORE_REFRESH) {
            mData.clear();
        }
        // A page shorter than pageSize 20 means there are no more pages. For example, 7 rows on
        // page 3 marks the end, and a full last page leads to one more load that returns fewer
        // rows.
        if (data.size() < 20) {
            recycler.setNoData();
        }
        mData.addAll(data);
        mAdapter.notifyDataSetChanged();
        recycler.onRefreshCompleted();

        // With no rows at all, load-more is switched off and the empty placeholder is shown.
        if (mData.size() == 0) {
            recycler.enableLoadMore(false);
            showData.setVisibility(View.VISIBLE);
        } else {
            showData.setVisibility(View.GONE);
        }
    }

    @Override
    public String getPar() {
        // Produces JSON with carIdList, queryTimeType, pageNum and pageSize, for example
        // queryTimeType "1" and pageNum "1". startTime and endTime are added only for type "0",
        // and page values go as strings.
        Map parMap = new HashMap();
        parMap.put("carIdList", getIntent().getStringArrayListExtra("certids"));
        parMap.put("queryTimeType", queryTimeType);
        if ("0".equals(queryTimeType)) {
            parMap.put("startTime", beginTimeStr);
            parMap.put("endTime", endTimeStr);
        }
        parMap.put("pageNum", "" + pageCount);
        parMap.put("pageSize", "20");
        return JSON.toJSONString(parMap);
    }

    @Override
    public void showErrInfo(String err) {
        recycler.onRefreshCompleted();
        // Undoes the increment from onRefresh so a retried load-more asks for the same page; a
        // failed page 3 leaves pageCount at 2, and page 1 is never decremented.
        if (action == PullRecycler.ACTION_LOAD_MORE_REFRESH && pageCount > 1) {
            pageCount--;
        }
        if (!TextUtils.isEmpty(err)) {
            Toa.showShort(err);
        }
    }

    @Override
    public void onRefresh(int action) {
        this.action = action;
        // Any other action value keeps the current page and just fetches again.
        if (action == PullRecycler.ACTION_PULL_TO_REFRESH) {
            pageCount = 1;
        } else if (action == PullRecycler.ACTION_LOAD_MORE_REFRESH) {
            pageCount++;
        }
        iNotDischargeListPresenter.getMessage();
    }

    /**
     * Formats the picked time with sf and stores it in both the label and mSelectedStartTime; no
     * query runs until search.
     */
    private final class StartTimeSetListener implements OnDateSetListener {
        @Override
        public void onDateSet(TimePickerDialog timePickerView, long millSeconds) {
            String beginTime = DateUtils.getDate2String(sf, millSeconds);
            mStartTime.setText(beginTime);
            mSelectedStartTime = beginTime;
        }
    }

    /**
     * Mirrors the start listener for the end label and mSelectedEndTime.
     */
    private final class EndTimeSetListener implements OnDateSetListener {
        @Override
        public void onDateSet(TimePickerDialog timePickerView, long millSeconds) {
            String endTime = DateUtils.getDate2String(sf, millSeconds);
            mEndTime.setText(endTime);
            mSelectedEndTime = endTime;
        }
    }
}
