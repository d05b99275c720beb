/*
 * Shows per-production-line task statistics for one day inside TaskDetailActivity, with a computed
 * total row placed above the lines. onCreateView sets up the PullRecycler, takes the day from the
 * host activity's time field as a whole-day range, and asks ITaskLineListPresenterImpl for data
 * with this fragment as its view. getPar supplies the request parameters, and success or
 * showErrInfo receives the outcome. A pull gesture calls onRefresh, which records the action and
 * fetches again.
 */
package com.jallatec.newhdconcrete.mvp.statistics.task;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.adapter.TaskLineListAdapter;
import com.jallatec.newhdconcrete.base.BaseTaskFragment;
import com.jallatec.newhdconcrete.common.Logger;
import com.jallatec.newhdconcrete.entity.TaskLineEntity;
import com.jallatec.newhdconcrete.mvp.statistics.task.contract.ITaskLineListContract;
import com.jallatec.newhdconcrete.mvp.statistics.task.presenter.ITaskLineListPresenterImpl;
import com.jallatec.newhdconcrete.utils.Toa;
import com.jallatec.newhdconcrete.view.RecyclerViewDividerItemDecoration;
import com.jallatec.newhdconcrete.view.recycler.CustomLinearLayoutManager;
import com.jallatec.newhdconcrete.view.recycler.ILayoutManager;
import com.jallatec.newhdconcrete.view.recycler.PullRecycler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 生产线列表
 */

public class TaskLineFragment extends BaseTaskFragment implements PullRecycler.OnRecyclerRefreshListener, ITaskLineListContract.IView {

    private PullRecycler recycler;
    /**
     * The list passed to TaskLineListAdapter's constructor; success refills it in place and then
     * calls notifyDataSetChanged.
     */
    private List<TaskLineEntity> mData = new ArrayList<>();
    private TaskLineListAdapter mAdapter;
    private ITaskLineListPresenterImpl iTaskLineListPresenter;
    private LinearLayout showData;
    private String beginTime;
    private String endTime;
    /**
     * Last gesture reported by the PullRecycler; success reads it to decide whether to call
     * setNoData before showing results.
     */
    private int action = PullRecycler.ACTION_PULL_TO_REFRESH;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_task_line, container, false);
        init();
        init(view);
        // The host must be a TaskDetailActivity, or this cast throws ClassCastException.
        TaskDetailActivity taskDetailActivity = (TaskDetailActivity) getActivity();
        // For a day T the range runs from "T 00:00:00" to "T 23:59:59", so one request covers
        // exactly that day.
        beginTime = taskDetailActivity.time + " 00:00:00";
        endTime = taskDetailActivity.time + " 23:59:59";
        iTaskLineListPresenter = new ITaskLineListPresenterImpl(getActivity(), this);
        iTaskLineListPresenter.getMessage();
        return view;
    }

    private void init(View view) {
        showData = (LinearLayout) view.findViewById(R.id.show_data);
        recycler = (PullRecycler) view.findViewById(R.id.pullRecycler);
        setUpAdapter();
        recycler.setOnRefreshListener(this);
        recycler.setLayoutManager(getLayoutManager());
        recycler.addItemDecoration(getItemDecoration());
        recycler.setAdapter(mAdapter);
    }

    private RecyclerView.ItemDecoration getItemDecoration() {
        return new RecyclerViewDividerItemDecoration(20);
    }


    protected void setUpAdapter() {
        mAdapter = new TaskLineListAdapter(mData);
    }

    protected ILayoutManager getLayoutManager() {
        return new CustomLinearLayoutManager(getContext());
    }

    @Override
    public void onRefresh(int action) {
        // The action is saved before the request so that success handles the response according to
        // it.
        this.action = action;
        iTaskLineListPresenter.getMessage();
    }

    @Override
    public void success(List<TaskLineEntity> data) {
        if (action != PullRecycler.ACTION_PULL_TO_REFRESH) {
            recycler.setNoData();
        }
        mData.clear();
        double finishSq = 0;
        int taskCount = 0;
        // Totals across all lines, e.g. two lines with task counts 3 and 5 and finished squares
        // 10.5 and 4.5 give a first row of 8 and 15.0.
        for (int i = 0; i < data.size(); i++) {
            taskCount = taskCount + data.get(i).getTaskCount();
            finishSq = finishSq + data.get(i).getFinishSquare();
        }
        // 首行为合计
        TaskLineEntity entity = new TaskLineEntity();
        entity.setTaskCount(taskCount);
        entity.setFinishSquare(finishSq);
        entity.setProductName("总计");
        mData.add(entity);
        mData.addAll(data);
        mAdapter.notifyDataSetChanged();
        recycler.onRefreshCompleted();
        if (mData.size() == 0) {
            showData.setVisibility(View.VISIBLE);
        } else {
            showData.setVisibility(View.GONE);
        }
    }

    @Override
    public String getPar() {
        Map<String, Object> map = new HashMap<>();
        map.put("beginTime", beginTime);
        map.put("endTime", endTime);
        // sid and gid are inherited fields, not set in this class.
        map.put("stationId", sid);
        map.put("groupId", gid);
        String par = JSON.toJSONString(map);
        Logger.e("生产线参数" + par);
        return par;
    }

    @Override
    public void showErrInfo(String msg) {
        // Stops the refresh indicator even on failure; the toast is skipped for a null or empty
        // message.
        recycler.onRefreshCompleted();
        if (!TextUtils.isEmpty(msg)) {
            Toa.showShort(getContext(), msg);
        }
    }

}
