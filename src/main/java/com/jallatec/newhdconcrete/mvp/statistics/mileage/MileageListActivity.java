/*
 * Lists mileage totals for a set of cars in pages of 20 and opens the detail chart for a tapped
 * row. Three tabs choose the period: this week sets queryTimeType "3" and this month sets "4". The
 * custom tab reveals a date bar whose Go button checks the dates and sets "0". Each query, tab
 * change or pull action calls the presenter, which reads getPar and answers through success or
 * showErrInfo. action and pageCount are shared by these paths and decide whether a result replaces
 * or extends mData, and which page is requested next.
 */
package com.jallatec.newhdconcrete.mvp.statistics.mileage;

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
import com.jallatec.newhdconcrete.adapter.MileageListAdapter;
import com.jallatec.newhdconcrete.base.BaseAppCompatActivity;
import com.jallatec.newhdconcrete.common.Logger;
import com.jallatec.newhdconcrete.entity.MileageListEntity;
import com.jallatec.newhdconcrete.mvp.statistics.mileage.contract.IMileageListContract;
import com.jallatec.newhdconcrete.mvp.statistics.mileage.presenter.IMileageListPresenterImpl;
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

/*
 * 车辆里程统计
 * */
public class MileageListActivity extends BaseAppCompatActivity implements IMileageListContract.IView, PullRecycler.OnRecyclerRefreshListener, MileageListAdapter.OnItemClickListener {

    private PullRecycler recycler;

    private IMileageListPresenterImpl iMileageListPresenter;

    private MileageListAdapter mAdapter;
    private List<MileageListEntity> mData = new ArrayList<>();
    /**
     * Last refresh kind reported by PullRecycler. success appends only when it equals
     * ACTION_LOAD_MORE_REFRESH and replaces mData otherwise.
     */
    private int action;
    private int pageIndex = 0;
    private int currentPage = 0;
    /**
     * One-based page number sent as pageNum. It is reset to 1 for every new query, raised by one
     * for each load-more, and lowered again when a load-more fails.
     */
    private int pageCount = 1;

    //开始时间
    TextView mStartTime;
    //结束时间
    TextView mEndTime;
    /**
     * 当前选择的开始时间
     */
    private String mSelectedStartTime;
    /**
     * 当前选择的结束时间
     */
    private String mSelectedEndTime;
    /**
     * Day format used for picker results and for the text comparison of the start date with today.
     */
    private SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
    private String mileage_beginTime;
    private String mileage_endTime;
    /**
     * Starts as "3" to match the first tab. That tab is selected when tabs are added, before the
     * listener is attached, so no tab callback sets the type for the first load.
     */
    private String queryTimeType = "3";
    /**
     * Empty-state view, shown only when the list holds no rows after a response.
     */
    private LinearLayout showData;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mileage_list, getString(R.string.mileage_mileage_account));
        iMileageListPresenter = new IMileageListPresenterImpl(this, this);
        // initView must come before initData, which uses the recycler that initView looks up.
        initView();

        initData();
    }

    protected void initView() {
        showData = findViewById(R.id.show_data);
        recycler = findViewById(R.id.pullRecycler);
        LinearLayout linearTime = findViewById(R.id.linear_search);
        //开始时间
        mSelectedStartTime = DateUtils.getStringDate4();
        //结束时间
        mSelectedEndTime = DateUtils.getStringDate3();

        mStartTime = findViewById(R.id.search_start_time);

        //设置开始时间
        mStartTime.setText(mSelectedStartTime);
        mStartTime.setOnClickListener(view -> {
            // With no selected start date, the picker opens on the getYesterdayPickerDialog
            // default. Otherwise it opens on the current selection, converted to millis.
            TimePickerDialog dialogAll = TextUtils.isEmpty(mSelectedStartTime) ?
                    TimePickerDialogGetter.getYesterdayPickerDialog(MileageListActivity.this, "请选择开始时间",
                            Type.YEAR_MONTH_DAY, new MileageListActivity.StartTimeSetListener()) :
                    TimePickerDialogGetter.getPointedTimePickerDialog(MileageListActivity.this, "请选择开始时间",
                            DateUtils.changeDate2Millis(mSelectedStartTime), Type.YEAR_MONTH_DAY, new MileageListActivity.StartTimeSetListener());

            dialogAll.show(getSupportFragmentManager(), "year_month_day");
        });

        mEndTime = (TextView) findViewById(R.id.search_end_time);
        mEndTime.setText(mSelectedEndTime);
        mEndTime.setOnClickListener(view -> {
            TimePickerDialog dialogAll1 = TextUtils.isEmpty(mSelectedEndTime) ?
                    TimePickerDialogGetter.getCurrentTimePickerDialog(MileageListActivity.this, "请选择结束时间",
                            Type.YEAR_MONTH_DAY, new MileageListActivity.EndTimeSetListener()) :
                    TimePickerDialogGetter.getPointedTimePickerDialog(MileageListActivity.this, "请选择结束时间",
                            DateUtils.changeDate2Millis(mSelectedEndTime), Type.YEAR_MONTH_DAY, new MileageListActivity.EndTimeSetListener());
            dialogAll1.show(getSupportFragmentManager(), "year_month_day");
        });
        TabLayout mTabLayout = (TabLayout) findViewById(R.id.search_tablayout);


        // Each tab's tag is its index, 0 to 2. The listener compares that tag as a string with
        // "0", "1" and "2".
        String[] tabDes = new String[]{"本周", "本月", "自定义"};

        for (int i = 0; i < 3; i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.tab_view_search, null);
            TextView tv1 = (TextView) view.findViewById(R.id.tv_tab_des);
            tv1.setText(tabDes[i]);
            mTabLayout.addTab(mTabLayout.newTab().setCustomView(view).setTag(i));
        }
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The custom tab starts no query. It swaps the tab bar for the date bar, and only
                // Go or Cancel bring the tabs back.
                if ("2".equals(String.valueOf(tab.getTag()))) {
                    linearTime.setVisibility(View.VISIBLE);
                    mTabLayout.setVisibility(View.GONE);
                } else if ("1".equals(String.valueOf(tab.getTag()))) {
                    //本月
                    queryTimeType = "4";
                    // 新的查询从第一页开始
                    action = PullRecycler.ACTION_PULL_TO_REFRESH;
                    pageCount = 1;
                    iMileageListPresenter.getMessage();
                } else if ("0".equals(String.valueOf(tab.getTag()))) {
                    //本周
                    queryTimeType = "3";
                    action = PullRecycler.ACTION_PULL_TO_REFRESH;
                    pageCount = 1;
                    iMileageListPresenter.getMessage();

                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting the custom tab reopens the date bar, since onTabSelected does not
                // fire for a tab that is already selected.
                if ("2".equals(String.valueOf(tab.getTag()))) {
                    linearTime.setVisibility(View.VISIBLE);
                    mTabLayout.setVisibility(View.GONE);
                }
            }
        });

        TextView mGo = (TextView) findViewById(R.id.search_go_text);
        TextView mCancel = (TextView) findViewById(R.id.search_cancel_text);
        mGo.setOnClickListener(v -> {
                    // Checks run in order: start not empty, start not after today, end not empty,
                    // end not before start. The first failure shows a toast and returns, leaving
                    // the date bar open.
                    String startTime = mStartTime.getText().toString();
                    String endTime = mEndTime.getText().toString();
                    if (TextUtils.isEmpty(startTime)) {
                        Toa.showShort("请选择开始时间");
                        return;
                    }
                    Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                    String str = sf.format(curDate);
                    // This text comparison orders days correctly only while both strings use sf's
                    // yyyy-MM-dd form, because equal-length strings in that form sort like the
                    // dates they name.
                    if (startTime.compareTo(str) > 0) {
                        Toa.showShort("开始时间不能超过当前时间");
                        return;
                    }
                    if (TextUtils.isEmpty(endTime)) {
                        Toa.showShort("请选择结束时间");
                        return;
                    }
                    // The selected-date fields are compared here, not the field text. They hold
                    // the same values because each picker callback sets both.
                    long enTimeMillis = DateUtils.changeDate2Millis(mSelectedEndTime);
                    long stTimeMillis = DateUtils.changeDate2Millis(mSelectedStartTime);
                    if (enTimeMillis < stTimeMillis) {
                        Toa.showShort("开始时间不能超过结束时间");
                        return;
                    }
                    linearTime.setVisibility(View.GONE);
                    mTabLayout.setVisibility(View.VISIBLE);
                    // The custom range is stored only after the checks pass. getPar sends it only
                    // while queryTimeType is "0".
                    mileage_beginTime = startTime;
                    mileage_endTime = endTime;
                    queryTimeType = "0";
                    action = PullRecycler.ACTION_PULL_TO_REFRESH;
                    pageCount = 1;
                    iMileageListPresenter.getMessage();

                }
        );
        mCancel.setOnClickListener(v -> {
                    linearTime.setVisibility(View.GONE);
                    mTabLayout.setVisibility(View.VISIBLE);
                }
        );

    }

    @Override
    public void success(List<MileageListEntity> list) {
        // 2 为加载更多，此时追加数据
        if (action != PullRecycler.ACTION_LOAD_MORE_REFRESH) {
            mData.clear();
        }
        // A page shorter than the page size of 20 counts as the last one, so the recycler is told
        // there is no more data. A page of exactly 20 does not call setNoData.
        if (list.size() < 20) {
            recycler.setNoData();
        }
        mData.addAll(list);
        mAdapter.notifyDataSetChanged();
        recycler.onRefreshCompleted();
        // If the list is still empty after the update, load-more is turned off and the empty-state
        // view appears. Any rows hide it.
        if (mData.size() == 0) {
            recycler.enableLoadMore(false);
            showData.setVisibility(View.VISIBLE);
        } else {
            showData.setVisibility(View.GONE);
        }
    }

    @Override
    public String getPar() {
        // carIdList is the certids string list from the launching intent. The page size is fixed
        // at 20, matching the short-page check in success. Example: a second load-more in this
        // month sends queryTimeType "4", pageNum "3" and pageSize "20", with no times.
        Map<String, Object> map = new HashMap<>();
        map.put("carIdList", getIntent().getStringArrayListExtra("certids"));
        if ("0".equals(queryTimeType)) {
            map.put("startTime", mileage_beginTime);
            map.put("endTime", mileage_endTime);
        }

        map.put("queryTimeType", queryTimeType);
        map.put("pageNum", "" + pageCount);
        map.put("pageSize", "20");
        String jsonString = JSON.toJSONString(map);
        Logger.e("参数：" + jsonString);
        return jsonString;
    }


    @Override
    public void showErrInfo(String err) {
        // Stops the refresh indicator whether or not there is error text.
        recycler.onRefreshCompleted();
        // A failed load-more did not consume its page, so the next attempt asks for it again.
        if (action == PullRecycler.ACTION_LOAD_MORE_REFRESH && pageCount > 1) {
            pageCount--;
        }
        if (!TextUtils.isEmpty(err)) {
            Toa.showShort(err);
        }
    }

    @Override
    public void onItemClick(View v, int position) {
        // Passes the row's car id and the current period to the detail screen. Start and end are
        // sent even for week or month, and the detail screen's getPar adds them only for type "0".
        MileageListEntity mileageListEntity = mData.get(position);
        Intent intent = new Intent(MileageListActivity.this, MileageDetailsActivity.class);
        intent.putExtra("carId", mileageListEntity.getCarId());
        intent.putExtra("startTime", mileage_beginTime);
        intent.putExtra("endTime", mileage_endTime);
        intent.putExtra("queryTimeType", queryTimeType);
        startActivity(intent);

    }

    private RecyclerView.ItemDecoration getItemDecoration() {
        return new RecyclerViewDividerItemDecoration(16);
    }


    /**
     * The adapter and layout are attached to the recycler before the first getMessage, so the
     * first success can notify an attached adapter.
     */
    protected void initData() {
        setUpAdapter();
        recycler.setOnRefreshListener(this);
        recycler.setLayoutManager(getLayoutManager());
        recycler.setAdapter(mAdapter);
        recycler.addItemDecoration(getItemDecoration());
        iMileageListPresenter.getMessage();
    }

    protected void setUpAdapter() {
        // mData is passed in here. success later changes mData in place and calls
        // notifyDataSetChanged on this adapter.
        mAdapter = new MileageListAdapter(mData);
        mAdapter.setOnItemClickListener(this);
    }

    protected ILayoutManager getLayoutManager() {
        return new CustomLinearLayoutManager(getApplicationContext());
    }


    @Override
    public void onRefresh(int action) {
        // Storing action first lets success and showErrInfo tell a load-more from a refresh. Any
        // other action value leaves pageCount unchanged.
        this.action = action;
        // 1 为下拉刷新，2 为加载更多
        if (action == PullRecycler.ACTION_PULL_TO_REFRESH) {
            pageCount = 1;
        } else if (action == PullRecycler.ACTION_LOAD_MORE_REFRESH) {
            // Example: after page 2 has loaded, load-more asks for page 3. If that fails,
            // showErrInfo brings pageCount back to 2.
            pageCount++;
        }
        iMileageListPresenter.getMessage();


    }

    /**
     * Formats the picked day with sf and stores it both as field text and as mSelectedStartTime.
     * Go reads the text for the query but the selected value for the order check, so the two must
     * stay equal.
     */
    private final class StartTimeSetListener implements OnDateSetListener {
        @Override
        public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
            String text = DateUtils.getDate2String(sf, millseconds);
            mStartTime.setText(text);
            mSelectedStartTime = text;
        }
    }

    /**
     * Does the same as the start listener, for the end date field and mSelectedEndTime.
     */
    private final class EndTimeSetListener implements OnDateSetListener {
        @Override
        public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
            String text = DateUtils.getDate2String(sf, millseconds);
            mEndTime.setText(text);
            mSelectedEndTime = text;
        }
    }


}
