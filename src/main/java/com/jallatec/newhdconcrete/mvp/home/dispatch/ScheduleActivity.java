/*
 * Shows a pull-to-refresh list of schedule entries for the station and company passed in the
 * launching Intent. The activity is the presenter's view. It asks the presenter to load data when
 * it starts and on each refresh. It receives the result in success or showErrInfo, and builds the
 * request parameters in getPar.
 */
package com.jallatec.newhdconcrete.mvp.home.dispatch;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.adapter.ScheduleListAdapter;
import com.jallatec.newhdconcrete.base.BaseAppCompatActivity;
import com.jallatec.newhdconcrete.entity.ScheduleListEntity;
import com.jallatec.newhdconcrete.mvp.home.dispatch.contract.IScheduleListContract;
import com.jallatec.newhdconcrete.mvp.home.dispatch.presenter.IScheduleListPresenterImpl;
import com.jallatec.newhdconcrete.utils.Toa;
import com.jallatec.newhdconcrete.view.mDividerItemDecoration;
import com.jallatec.newhdconcrete.view.recycler.CustomLinearLayoutManager;
import com.jallatec.newhdconcrete.view.recycler.ILayoutManager;
import com.jallatec.newhdconcrete.view.recycler.PullRecycler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScheduleActivity extends BaseAppCompatActivity implements PullRecycler.OnRecyclerRefreshListener ,IScheduleListContract.IView{
    private PullRecycler recycler;
    private ScheduleListAdapter mAdapter;
    private LinearLayout showData;
    /**
     * This list object is handed to the adapter once, so success refills it in place; assigning a
     * new list here would leave the adapter showing the old one.
     */
    private List<ScheduleListEntity> mData = new ArrayList<>();
    private IScheduleListPresenterImpl iScheduleListPresenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule,"详情");

        // The presenter must exist before init runs, because init ends by requesting the first
        // load.
        iScheduleListPresenter = new IScheduleListPresenterImpl(this, ScheduleActivity.this);

        init();
    }

    private void init() {
        showData = (LinearLayout) findViewById(R.id.show_data);
        recycler = (PullRecycler) findViewById(R.id.pullRecycler);
        // The adapter must be created before recycler.setAdapter below, or a null adapter would be
        // set.
        setUpAdapter();

        recycler.setOnRefreshListener(this);
        recycler.setLayoutManager(getLayoutManager());
        recycler.addItemDecoration(getItemDecoration());
        recycler.setAdapter(mAdapter);
        // Only pull-to-refresh is used, and every load fetches the whole list.
        recycler.enableLoadMore(false);
        iScheduleListPresenter.getMessage();
    }

    private RecyclerView.ItemDecoration getItemDecoration() {
        return new mDividerItemDecoration(getApplicationContext(), R.drawable.list_divider);
    }

    /**
     * 设置Adapter
     */
    protected void setUpAdapter() {
        mAdapter = new ScheduleListAdapter(this, mData, null);
    }

    protected ILayoutManager getLayoutManager() {

        return new CustomLinearLayoutManager(getApplicationContext());
    }
    @Override
    public void onRefresh(int page) {
        // The page number is ignored; each refresh reloads the full list and replaces the current
        // rows.
        iScheduleListPresenter.getMessage();
    }

    @Override
    public void success(List<ScheduleListEntity> data) {
        mData.clear();
        mData.addAll(data);
        mAdapter.notifyDataSetChanged();
        // Ends the refresh indicator whether the result is empty or not.
        recycler.onRefreshCompleted();
        // An empty result shows the show_data view over the list, and any result with rows hides
        // it again.
        if (mData.size() == 0) {
            recycler.enableLoadMore(false);
            showData.setVisibility(View.VISIBLE);
        } else {
            showData.setVisibility(View.GONE);
        }
    }

    @Override
    public String getPar() {
        // Both values come from Intent extras and are null if the caller did not supply them. For
        // example, "S1" and "G1" become a JSON object with those two keys, in HashMap order.
        Map map = new HashMap();
        map.put("stationId",getIntent().getStringExtra("stationId"));
        map.put("groupId",getIntent().getStringExtra("groupId"));
        return JSON.toJSONString(map);
    }

    @Override
    public void showErrInfo(String msg) {
        Toa.showShort(msg);
        // On error the previous rows stay on screen, and only the refresh indicator is stopped.
        recycler.onRefreshCompleted();
    }
}
