/*
 * Screen listing transports for the vehicles passed in the "certids" extra, filtered by a time
 * choice and paged 20 at a time. A tab row picks between two fixed periods, sent as queryTimeType
 * "1" and "2", and a custom range, "0", which opens a panel with start and end pickers. Each
 * filter change calls onRefresh with a pull action, which resets pageCount. getPar then builds the
 * request from queryTimeType, the stored range and pageCount. Results return through success or
 * showErrInfo. Tapping a row opens TransportDetailsActivity with the same time filter, so the
 * detail query covers the same period.
 */
package com.jallatec.newhdconcrete.mvp.statistics.transport;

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
import com.jallatec.newhdconcrete.adapter.TransportListAdapter;
import com.jallatec.newhdconcrete.base.BaseAppCompatActivity;
import com.jallatec.newhdconcrete.entity.TransportListEntity;
import com.jallatec.newhdconcrete.mvp.statistics.transport.contract.ITransportListContract;
import com.jallatec.newhdconcrete.mvp.statistics.transport.presenter.ITransportListPresenterImpl;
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

public class TransportListActivity extends BaseAppCompatActivity implements ITransportListContract.IView, PullRecycler.OnRecyclerRefreshListener, TransportListAdapter.OnItemClickListener {
    private List<TransportListEntity> mData = new ArrayList<>();
    private PullRecycler recycler;
    private TransportListAdapter mAdapter;
    /**
     * Records the last refresh action so success knows whether to append or replace, and
     * showErrInfo knows whether to roll back pageCount.
     */
    private int action;
    private ITransportListPresenterImpl iTransportListPresenter;
    private LinearLayout showData;
    /**
     * 搜索开始时间
     */
    TextView mStartTime;
    /**
     * 结束时间
     */
    TextView mEndTime;
    private int pageIndex = 0;
    private int currentPage = 0;
    private int pageCount = 1;
    /**
     * Shared by both pickers and by the Search check. Picked times are therefore written in this
     * fixed-width pattern, and string order matches time order.
     */
    private SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * 选择的开始时间
     */
    private String mSelectedStartTime;
    /**
     * Picker selection for the end time. It stays in step with mEndTime's text because both are
     * set together.
     */
    private String mSelectedEndTime;
    /***************查询日期******** */
    private String queryTimeType = "1";//0:自定义时间查询
    /***************当queryTimeType == 0  时，需要传以下两个参数	 */
    private String mileage_beginTime;
    /**
     * mileage_beginTime and mileage_endTime are only set when Search passes its checks. getPar and
     * onItemClick read them only while queryTimeType is "0".
     */
    private String mileage_endTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transport_list, getString(R.string.new_departure_count));
        iTransportListPresenter = new ITransportListPresenterImpl(this,this);
        initView();
        // initView must run first. initData uses the recycler and showData that initView looks up.
        initData();
    }
    protected void initView() {
        recycler = (PullRecycler) findViewById(R.id.pullRecycler);
        showData = (LinearLayout) findViewById(R.id.show_data);
        final LinearLayout linearTime = (LinearLayout) findViewById(R.id.linear_search);
        // The two pickers start with DateUtils defaults, so Search can run without the user
        // opening a picker.
        mSelectedStartTime = DateUtils.getStringDate1();
        mSelectedEndTime = DateUtils.getStringDate();
        mStartTime = (TextView) findViewById(R.id.search_start_time);
        mStartTime.setText(mSelectedStartTime);
        mStartTime.setOnClickListener(v -> {
            TimePickerDialog mDialog;
            // With no earlier start choice the dialog opens at the current time. Otherwise it
            // opens at the chosen start.
            if (TextUtils.isEmpty(mSelectedStartTime)) {
                mDialog = TimePickerDialogGetter.getCurrentTimePickerDialog(TransportListActivity.this, "请选择开始时间", Type.ALL, new StartTimeSetListener());
            } else {
                mDialog = TimePickerDialogGetter.getPointedTimePickerDialog(TransportListActivity.this, "请选择开始时间", DateUtils.changeDate2Millis(mSelectedStartTime), Type.ALL, new StartTimeSetListener());
            }

            mDialog.show(getSupportFragmentManager(), "All");
        });
        mEndTime = (TextView) findViewById(R.id.search_end_time);
        mEndTime.setText(mSelectedEndTime);
        mEndTime.setOnClickListener(v -> {
            TimePickerDialog mDialog;
            // The end picker follows the same rule: it opens at the current time when nothing is
            // chosen, otherwise at the chosen end.
            if (TextUtils.isEmpty(mSelectedEndTime)) {
                mDialog = TimePickerDialogGetter.getCurrentTimePickerDialog(TransportListActivity.this, "请选择结束时间", Type.ALL, new EndTimeSetListener());
            } else {
                mDialog = TimePickerDialogGetter.getPointedTimePickerDialog(TransportListActivity.this, "请选择结束时间", DateUtils.changeDates(mSelectedEndTime), Type.ALL, new EndTimeSetListener());
            }
            mDialog.show(getSupportFragmentManager(), "All");
        });

        //选項卡
        final TabLayout mTabLayout = (TabLayout) findViewById(R.id.search_tablayout);
        String[] tabTitles={"昨天","今天","自定义"};
        for (int i = 0; i < tabTitles.length; i++) {
            View inflate = LayoutInflater.from(this).inflate(R.layout.tab_view_search, null);
            TextView textView = inflate.findViewById(R.id.tv_tab_des);
            textView.setText(tabTitles[i]);
            // Each tab's tag is its index, 0 to 2. The listener below checks the tag as a string.
            mTabLayout.addTab(mTabLayout.newTab().setCustomView(inflate).setTag(i));
        }
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The custom tab only swaps the tab row for the time panel. No request is made
                // until Search is pressed.
                if ("2".equals(String.valueOf(tab.getTag()))){
                    linearTime.setVisibility(View.VISIBLE);
                    mTabLayout.setVisibility(View.GONE);
                }else if ("1".equals(String.valueOf(tab.getTag()))){
                    // Tab 1 sends queryTimeType "2" and tab 0 sends "1". The starting value of
                    // queryTimeType is "1", which matches tab 0.
                    queryTimeType = "2";
                    onRefresh(PullRecycler.ACTION_PULL_TO_REFRESH);
                }else if ("0".equals(String.valueOf(tab.getTag()))){
                    queryTimeType = "1";
                    onRefresh(PullRecycler.ACTION_PULL_TO_REFRESH);
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // After Search or Cancel the custom tab stays selected, so tapping it again is a
                // reselect, not a select. Handling the reselect here is what reopens the panel.
                if ("2".equals(String.valueOf(tab.getTag()))){
                    linearTime.setVisibility(View.VISIBLE);
                    mTabLayout.setVisibility(View.GONE);
                }
            }
        });
        TextView mSearchGoText = (TextView) findViewById(R.id.search_go_text);
        TextView mSearchCancelText = (TextView) findViewById(R.id.search_cancel_text);
        mSearchGoText.setOnClickListener(v -> {
            String startDate = mStartTime.getText().toString();
            String endDate = mEndTime.getText().toString();
            if(TextUtils.isEmpty(startDate)){
                Toa.showShort("请选择开始时间");
                return;
            }
            long systemTimeMillis = System.currentTimeMillis();
            Date date = new Date(systemTimeMillis);
            //时间比较
            if (startDate.compareTo(sf.format(date)) > 0) {
                Toa.showShort("开始时间不能超过当前时间");
                return;
            }
            if(TextUtils.isEmpty(endDate)){
                Toa.showShort("请选择结束时间");
                return;
            }
            // This check reads the selected-time fields, while the checks above read the
            // TextViews. The pickers and initView set both together, so they hold the same values.
            if (DateUtils.changeDates(mSelectedEndTime) < DateUtils.changeDates(mSelectedStartTime)) {
                Toa.showShort("开始时间不能超过结束时间");
                return;
            }
            linearTime.setVisibility(View.GONE);
            mTabLayout.setVisibility(View.VISIBLE);
            // The filter switches to custom only after every check passes. A rejected search
            // leaves the earlier filter and range in place.
            queryTimeType = "0";
            mileage_beginTime = startDate;
            mileage_endTime = endDate;
            onRefresh(PullRecycler.ACTION_PULL_TO_REFRESH);
        });
        mSearchCancelText.setOnClickListener(v -> {
            // Cancel only closes the panel. queryTimeType and the stored range stay as they were,
            // so the list keeps its current filter.
            linearTime.setVisibility(View.GONE);
            mTabLayout.setVisibility(View.VISIBLE);
        });

    }

    @Override
    public void success(List<TransportListEntity> mTransportList) {
        if (action != PullRecycler.ACTION_LOAD_MORE_REFRESH) {
            mData.clear();
        }
        // Fewer rows than the pageSize of 20 sent in getPar means this is the last page, so the
        // recycler stops offering load-more.
        if (mTransportList.size() < 20) {
            recycler.setNoData();
        }
        mData.addAll(mTransportList);
        mAdapter.notifyDataSetChanged();
        recycler.onRefreshCompleted();
        // showData is shown only when the list is empty after this response. On a load-more,
        // earlier pages count toward that size.
        if (mData.size() == 0) {
            recycler.enableLoadMore(false);
            showData.setVisibility(View.VISIBLE);
        } else {
            showData.setVisibility(View.GONE);
        }
    }

    @Override
    public String getPar() {
        Map<String,Object> params = new HashMap<>();
        // The string list under "certids" is sent as carIdList. If the extra is missing, a null
        // value is put in the map.
        List<String> certids = getIntent().getStringArrayListExtra("certids");
        params.put("carIdList", certids);
        if ("0".equals(queryTimeType)) {
            params.put("startTime", mileage_beginTime);
            params.put("endTime", mileage_endTime);
        }
        params.put("queryTimeType", queryTimeType);
        params.put("pageNum", "" + pageCount);
        params.put("pageSize", "20");
        return JSON.toJSONString(params);
    }

    @Override
    public void showErrInfo(String msg) {
        recycler.onRefreshCompleted();
        // A failed load-more steps pageCount back to the last page that loaded, so the next
        // pull-up asks for the same page again.
        if (action == PullRecycler.ACTION_LOAD_MORE_REFRESH) {
            pageCount--;
        }
        if (!TextUtils.isEmpty(msg)) {
            Toa.showShort(msg);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        TransportListEntity transportListEntity = mData.get(position);
        Intent intent = new Intent(this,TransportDetailsActivity.class);
        // These extras are the ones TransportDetailsActivity reads for its title and its own
        // getPar. The range is added only for the custom filter, just as in getPar.
        intent.putExtra("carId",transportListEntity.getCarId());
        intent.putExtra("certId",transportListEntity.getCertId());
        intent.putExtra("selfId",transportListEntity.getSelfId());
        intent.putExtra("queryTimeType",queryTimeType);
        if ("0".equals(queryTimeType)) {
            intent.putExtra("startTime", mileage_beginTime);
            intent.putExtra("endTime", mileage_endTime);
        }
        startActivity(intent);
    }

    private RecyclerView.ItemDecoration getItemDecoration() {
        return new RecyclerViewDividerItemDecoration(16);
    }

    /**
     * The adapter must exist before setAdapter. The refresh listener is set before the first
     * request, which goes out with pageCount 1 and queryTimeType "1".
     */
    protected void initData() {
        setUpAdapter();
        recycler.setOnRefreshListener(this);
        recycler.setLayoutManager(getLayoutManager());
        recycler.setAdapter(mAdapter);
        recycler.addItemDecoration(getItemDecoration());
        iTransportListPresenter.getMessage();
    }

    protected void setUpAdapter() {
        mAdapter = new TransportListAdapter(mData);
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
            pageCount = 1;
        } else if (action == PullRecycler.ACTION_LOAD_MORE_REFRESH) {
            pageCount = pageCount + 1;
        }
        // pageCount and action are set before this call because the presenter's request reads them
        // back through getPar and the callbacks.
        iTransportListPresenter.getMessage();
    }
    private final class EndTimeSetListener implements OnDateSetListener {
        @Override
        public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
            // The picked time is formatted with sf, so the end text keeps the pattern the Search
            // checks rely on.
            String text = DateUtils.getDate2String(sf, millseconds);
            mEndTime.setText(text);
            mSelectedEndTime = text;
        }
    }
    private final class StartTimeSetListener implements OnDateSetListener {
        @Override
        public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
            // The start text and mSelectedStartTime are updated together. Search reads one in its
            // "not after now" check and the other in its order check.
            String text = DateUtils.getDate2String(sf, millseconds);
            mStartTime.setText(text);
            mSelectedStartTime = text;
        }
    }
}
