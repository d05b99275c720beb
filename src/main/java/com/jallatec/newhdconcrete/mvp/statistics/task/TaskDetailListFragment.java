/*
 * Shows the task detail list for the day chosen in TaskDetailActivity, with plan, delivery and
 * count totals above it. When the view is created, it builds a full-day time range from the
 * activity's time, creates the presenter and requests data. Each refresh action from the recycler
 * calls the presenter again. Results replace the whole list rather than appending to it. The
 * empty-state view appears when nothing comes back, and tapping a row opens
 * TaskDetailsListActivity with that row's task id.
 */
package com.jallatec.newhdconcrete.mvp.statistics.task;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.adapter.TaskDetailListAdapter;
import com.jallatec.newhdconcrete.base.BaseTaskFragment;
import com.jallatec.newhdconcrete.common.Logger;
import com.jallatec.newhdconcrete.entity.TaskDetailListEntity;
import com.jallatec.newhdconcrete.mvp.statistics.task.contract.ITaskDetailListContract;
import com.jallatec.newhdconcrete.mvp.statistics.task.presenter.ITaskDetailListPresenterImpl;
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
 * 任务明细
 */
public class TaskDetailListFragment extends BaseTaskFragment implements PullRecycler.OnRecyclerRefreshListener, ITaskDetailListContract.IView {
    private PullRecycler recycler;
    private TaskDetailListAdapter mAdapter;
    private List<TaskDetailListEntity> mData = new ArrayList<>();
    private String beginTime;
    private String endTime;
    private LinearLayout showData;
    /**
     * Last action reported by the recycler. It starts as pull-to-refresh, and success reads it to
     * decide whether to call setNoData.
     */
    private int action = PullRecycler.ACTION_PULL_TO_REFRESH;
    private TextView planTv;
    private TextView deliverTv;
    private ITaskDetailListPresenterImpl iTaskDetailListPresenter;
    private TextView taskListCountTv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_task_detail_list, container, false);
        init();
        init(view);
        // The cast requires TaskDetailActivity as host. For a time T the range is "T 00:00:00" to
        // "T 23:59:59". Both bounds must be set before getMessage, because the presenter reads
        // them back through getPar.
        TaskDetailActivity taskDetailActivity = (TaskDetailActivity) getActivity();
        beginTime = taskDetailActivity.time + " 00:00:00";
        endTime = taskDetailActivity.time + " 23:59:59";

        iTaskDetailListPresenter = new ITaskDetailListPresenterImpl(getActivity(), this);
        iTaskDetailListPresenter.getMessage();
        return view;
    }

    private void init(View view) {
        planTv = view.findViewById(R.id.plan_tv);
        deliverTv = view.findViewById(R.id.deliver_tv);
        taskListCountTv = view.findViewById(R.id.task_list_count_tv);
        showData = view.findViewById(R.id.show_data);
        recycler = view.findViewById(R.id.pullRecycler);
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
        mAdapter = new TaskDetailListAdapter(mData);
        mAdapter.setOnItemClickListener(new TaskDetailListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The row is looked up in mData by position, so mData must hold the same rows, in
                // the same order, as the adapter shows.
                Intent intent = new Intent(mainActivity, TaskDetailsListActivity.class);
                intent.putExtra("taskId", mData.get(position).getTaskId());
                startActivity(intent);
            }

        });
    }

    protected ILayoutManager getLayoutManager() {
        return new CustomLinearLayoutManager(getContext());
    }


    @Override
    public void onRefresh(int action) {
        this.action = action;
        iTaskDetailListPresenter.getMessage();
    }


    @Override
    public void success(List<TaskDetailListEntity> data, String totalPlanNum, String totalDeliverNum, String size) {
        planTv.setText(totalPlanNum);
        deliverTv.setText(totalDeliverNum);
        taskListCountTv.setText(size);
        // Any action other than pull-to-refresh calls setNoData before the rows are replaced,
        // because the query has no paging and a further load cannot bring new rows.
        if (action != PullRecycler.ACTION_PULL_TO_REFRESH) {
            recycler.setNoData();
        }
        // The same list object is refilled rather than replaced, since it is the one handed to the
        // adapter and read by the click handler.
        mData.clear();
        mData.addAll(data);
        mAdapter.notifyDataSetChanged();
        // The refresh state ends here on success, as showErrInfo ends it on failure.
        recycler.onRefreshCompleted();
        if (mData.size() == 0) {
            showData.setVisibility(View.VISIBLE);
        } else {
            showData.setVisibility(View.GONE);
        }
    }

    @Override
    public String getPar() {
        // Builds the body from the day range plus the inherited sid and gid, for example
        // {"beginTime":"T 00:00:00","endTime":"T 23:59:59",...}. Key order follows the HashMap.
        Map<String, String> param = new HashMap<>();
        param.put("beginTime", beginTime);
        param.put("endTime", endTime);
        param.put("stationId", sid);
        param.put("groupId", gid);
        String par = JSON.toJSONString(param);
        Logger.e("任务单明细参数" + par);
        return par;
    }

    @Override
    public void showErrInfo(String message) {
        recycler.onRefreshCompleted();
        // A null or empty message ends the refresh without showing a toast.
        if (!TextUtils.isEmpty(message)) {
            Toa.showShort(getContext(), message);
        }
    }

}
