/*
 * Shows a paged list of discharge detail records for one car and building, using the time filter
 * and range passed in the intent. onRefresh sets the page counter and the action before asking the
 * presenter for data, and getPar builds the request from that counter. success and showErrInfo
 * then use the stored action to decide whether to replace or append rows and whether to undo a
 * page step.
 */
package com.jallatec.newhdconcrete.mvp.statistics.discharge;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.adapter.DischargeDetailsAdapter;
import com.jallatec.newhdconcrete.base.BaseAppCompatActivity;
import com.jallatec.newhdconcrete.entity.DischargeDetailsEntity;
import com.jallatec.newhdconcrete.mvp.statistics.discharge.contract.IDischargeDetailsContract;
import com.jallatec.newhdconcrete.mvp.statistics.discharge.presenter.IDischargeDetailsPresenterImpl;
import com.jallatec.newhdconcrete.utils.Toa;
import com.jallatec.newhdconcrete.view.recycler.CustomLinearLayoutManager;
import com.jallatec.newhdconcrete.view.recycler.ILayoutManager;
import com.jallatec.newhdconcrete.view.recycler.PullRecycler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DischargeDetailsActivity extends BaseAppCompatActivity implements IDischargeDetailsContract.IView, PullRecycler.OnRecyclerRefreshListener {
    private PullRecycler recycler;
    private List<DischargeDetailsEntity> mData = new ArrayList<>();
    private DischargeDetailsAdapter mAdapter;
    private IDischargeDetailsPresenterImpl iDischargeDetailsPresenter;
    /**
     * The first load in initData sends pageNum 1. Pull-to-refresh resets it to 1 and load-more
     * adds one.
     */
    private int pageCount = 1;
    /**
     * Holds the last refresh kind. It stays 0 until the first onRefresh, so the initial load from
     * initData is treated as a replace, not an append.
     */
    private int action;
    private String queryTimeType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String certId = getIntent().getStringExtra("certId");
        String selfId = getIntent().getStringExtra("selfId");
        // When selfId is set, the string passed with the layout is certId followed by selfId in
        // brackets, e.g. certId A1 and selfId 7 give A1(7), and a null certId becomes an empty
        // prefix. Without selfId, certId is passed alone.
        setContentView(R.layout.activity_discharge_details, (!TextUtils.isEmpty(selfId)) ? (certId == null ? "" : certId) + "(" + selfId + ")" : certId);
        queryTimeType = getIntent().getStringExtra("queryTimeType");
        iDischargeDetailsPresenter = new IDischargeDetailsPresenterImpl(this, this);
        initView();
        initData();
    }

    @Override
    public void onRefresh(int action) {
        this.action = action;
        // 1: pull to refresh, 2: load more
        if (action == PullRecycler.ACTION_PULL_TO_REFRESH) {
            pageCount = 1;
        } else if (action == PullRecycler.ACTION_LOAD_MORE_REFRESH) {
            pageCount++;
        }
        iDischargeDetailsPresenter.getMessage();
    }

    private void initView() {
        recycler = (PullRecycler) findViewById(R.id.pullRecycler);
        TextView titleName = (TextView) findViewById(R.id.title_name);
        String buildingName = getIntent().getStringExtra("buildingName");
        if (!TextUtils.isEmpty(buildingName)) {
            titleName.setText(buildingName);
        } else {
            titleName.setText("工地外卸料");
        }
    }

    private void initData() {
        mAdapter = new DischargeDetailsAdapter(mData);
        recycler.setOnRefreshListener(this);
        recycler.setLayoutManager(getLayoutManager());
        recycler.setAdapter(mAdapter);
        iDischargeDetailsPresenter.getMessage();

    }

    protected ILayoutManager getLayoutManager() {
        return new CustomLinearLayoutManager(getApplicationContext());
    }

    @Override
    public void success(List<DischargeDetailsEntity> entities) {
        // Anything except load-more replaces the list, so pull-to-refresh and the first load start
        // over.
        if (action != PullRecycler.ACTION_LOAD_MORE_REFRESH) {
            mData.clear();
        }
        // A page shorter than the page size of 20 marks the end. For example, 20 rows keep
        // load-more open, while a final 5 rows end it.
        if (entities.size() < 20) {
            recycler.setNoData();
        }
        mData.addAll(entities);
        mAdapter.notifyDataSetChanged();
        recycler.onRefreshCompleted();
        // An empty result after merging turns load-more off entirely.
        if (mData.size() == 0) {
            recycler.enableLoadMore(false);
        }
    }

    @Override
    public String getPar() {
        Map<String, Object> map = new HashMap<>();
        // The car id is read as an int, with 0 when absent. startTime and endTime are added only
        // for query type "0", the custom range.
        map.put("carId", getIntent().getIntExtra("carId", 0));
        map.put("buildingId", getIntent().getStringExtra("buildingId"));
        map.put("queryTimeType", queryTimeType);
        if ("0".equals(queryTimeType)) {
            map.put("startTime", getIntent().getStringExtra("startTime"));
            map.put("endTime", getIntent().getStringExtra("endTime"));
        }
        map.put("pageNum", pageCount + "");
        map.put("pageSize", "20");
        return JSON.toJSONString(map);
    }

    @Override
    public void showErrInfo(String msg) {
        recycler.onRefreshCompleted();
        // A failed load-more steps the counter back so the next load-more asks for the same page
        // again, e.g. a failure on page 3 returns it to 2. It never goes below 1 here.
        if (action == PullRecycler.ACTION_LOAD_MORE_REFRESH && pageCount > 1) {
            pageCount--;
        }
        if (!TextUtils.isEmpty(msg)) {
            Toa.showShort(msg);
        }
    }
}
