/*
 * Screen that pages through the transport details of one vehicle, 20 rows per request. The title
 * joins the certId and selfId extras. Each request gets its parameters from getPar, which reads
 * carId, the time filter and the current page. The presenter calls back into success or
 * showErrInfo. pageCount and action are shared between onRefresh, getPar and the callbacks, so a
 * refresh must set both before it asks the presenter.
 */
package com.jallatec.newhdconcrete.mvp.statistics.transport;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.adapter.TransportDetailsAdapter;
import com.jallatec.newhdconcrete.base.BaseAppCompatActivity;
import com.jallatec.newhdconcrete.entity.TransportDetailsEntity;
import com.jallatec.newhdconcrete.mvp.statistics.transport.contract.ITransportDetailsContract;
import com.jallatec.newhdconcrete.mvp.statistics.transport.presenter.ITransportDetailsPresenterImpl;
import com.jallatec.newhdconcrete.utils.Toa;
import com.jallatec.newhdconcrete.view.recycler.CustomLinearLayoutManager;
import com.jallatec.newhdconcrete.view.recycler.ILayoutManager;
import com.jallatec.newhdconcrete.view.recycler.PullRecycler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TransportDetailsActivity extends BaseAppCompatActivity implements ITransportDetailsContract.IView, PullRecycler.OnRecyclerRefreshListener {
    private List<TransportDetailsEntity> mData = new ArrayList<>();
    private PullRecycler recycler;
    private TransportDetailsAdapter mAdapter;
    /**
     * Holds the PullRecycler action of the last refresh. It stays at its default until the first
     * onRefresh, so the first response is treated as a replacing load.
     */
    private int action;
    /**
     * One-based page number sent as pageNum. It only moves in onRefresh and in showErrInfo.
     */
    private int pageCount = 1;
    private ITransportDetailsPresenterImpl iTransportDetailsPresenter;
    private String queryTimeType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String certId = getIntent().getStringExtra("certId");
        String selfId = getIntent().getStringExtra("selfId");
        // With certId "A1" and selfId "7" the title becomes "A1(7)". A null certId with selfId "7"
        // gives "(7)". An empty selfId leaves certId as it is.
        if (!TextUtils.isEmpty(selfId)) {
            certId = (certId == null ? "" : certId) + "(" + selfId + ")";
        }
        setContentView(R.layout.activity_transport_details,certId);

        queryTimeType = getIntent().getStringExtra("queryTimeType");
        iTransportDetailsPresenter = new ITransportDetailsPresenterImpl(this,this);
        initView();
    }

    @Override
    public void onRefresh(int action) {
        this.action = action;
        // 1: pull to refresh, 2: load more
        if (action == PullRecycler.ACTION_PULL_TO_REFRESH) {
            // A pull starts again from the first page. success then clears the old rows because
            // action is not load-more.
            pageCount = 1;
        } else if (action == PullRecycler.ACTION_LOAD_MORE_REFRESH) {
            // Load-more asks for the next page. If that request fails, showErrInfo undoes this
            // step.
            pageCount = pageCount + 1;
        }
        iTransportDetailsPresenter.getMessage();
    }
    private void initView() {
        recycler = (PullRecycler) findViewById(R.id.pullRecycler);
        mAdapter = new TransportDetailsAdapter(mData);
        recycler.setOnRefreshListener(this);
        recycler.setLayoutManager(getLayoutManager());
        recycler.setAdapter(mAdapter);
        // This first request goes out for page 1, before any refresh action has set pageCount.
        iTransportDetailsPresenter.getMessage();
    }

    protected ILayoutManager getLayoutManager() {
        return new CustomLinearLayoutManager(getApplicationContext());
    }

    @Override
    public void success(List<TransportDetailsEntity> mTransportDetailsList) {
        // Only a load-more appends. Any other action replaces the list with the new page.
        if (action != PullRecycler.ACTION_LOAD_MORE_REFRESH) {
            mData.clear();
        }
        // A page shorter than the 20 rows requested in getPar means the server has no more. For
        // example, 13 rows tells the recycler there is nothing left to load.
        if (mTransportDetailsList.size() < 20) {
            recycler.setNoData();
        }
        mData.addAll(mTransportDetailsList);
        mAdapter.notifyDataSetChanged();
        recycler.onRefreshCompleted();
        // An empty result after a replace also turns load-more off. Otherwise pulling up on an
        // empty list would ask for page 2.
        if (mData.size() == 0) {
            recycler.enableLoadMore(false);
        }
    }

    @Override
    public String getPar() {
        Map<String,Object> params = new HashMap<>();
        // carId is read as an int extra and falls back to 0 when the caller did not set it.
        params.put("carId", getIntent().getIntExtra("carId", 0));
        params.put("pageNum", "" + pageCount);
        params.put("pageSize", "20");
        params.put("queryTimeType", queryTimeType);
        // Only the custom-range filter "0" sends start and end times. These come from the extras
        // the list screen added for that filter.
        if ("0".equals(queryTimeType)) {
            params.put("startTime", getIntent().getStringExtra("startTime"));
            params.put("endTime", getIntent().getStringExtra("endTime"));
        }
        return JSON.toJSONString(params);
    }

    @Override
    public void showErrInfo(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Toa.showShort(msg);
        }
        recycler.onRefreshCompleted();
        // Undoes the increment from onRefresh. Without it, a failed page would be skipped on the
        // next load-more.
        if (action == PullRecycler.ACTION_LOAD_MORE_REFRESH) {
            pageCount--;
        }
    }
}
