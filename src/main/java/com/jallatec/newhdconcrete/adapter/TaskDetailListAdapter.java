/*
 * Shows one row per task entity in a fixed layout. The adapter keeps the caller's list by
 * reference. Each ItemViewHolder looks up its six text views once and fills them on every bind.
 * Because ItemViewHolder is an inner class, it reads mData and mOnItemClickListener from the
 * enclosing adapter, so a listener set after holders exist still receives taps. Only one view type
 * is reported and no row is a section header.
 */
package com.jallatec.newhdconcrete.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.entity.TaskDetailListEntity;
import com.jallatec.newhdconcrete.view.recycler.BaseListAdapter;
import com.jallatec.newhdconcrete.view.recycler.BaseViewHolder;

import java.util.List;

public class TaskDetailListAdapter extends BaseListAdapter {

  private List<TaskDetailListEntity> mData;
  private OnItemClickListener mOnItemClickListener;

  public TaskDetailListAdapter(List<TaskDetailListEntity> mData) {
    this.mData = mData;
  }

  @Override
  protected BaseViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
    return getViewHolder(parent);
  }

  private BaseViewHolder getViewHolder(ViewGroup parent) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task_detail_list, parent, false);
    return new ItemViewHolder(view);
  }

  @Override
  protected int getDataCount() {
    // A null list counts as zero rows instead of throwing.
    return null == mData ? 0 : mData.size();
  }

  @Override
  protected int getDataViewType(int position) {
    return 0;
  }

  @Override
  public boolean isSectionHeader(int position) {
    return false;
  }

  /**
   * Returns null when no list was given; otherwise it defers to List.get, so the position must be
   * in range.
   */
  public TaskDetailListEntity getItem(int position) {
    return null == mData ? null : mData.get(position);
  }

  public class ItemViewHolder extends BaseViewHolder {

    public TextView tv1;
    public TextView tv2;
    public TextView tv3;
    public TextView tv4;
    public TextView tv5;
    public TextView tv6;

    public ItemViewHolder(View itemView) {
      super(itemView);

      tv1 = (TextView) itemView.findViewById(R.id.task_detail_tv1);
      tv2 = (TextView) itemView.findViewById(R.id.task_detail_tv2);
      tv3 = (TextView) itemView.findViewById(R.id.task_detail_tv3);
      tv4 = (TextView) itemView.findViewById(R.id.task_detail_tv4);
      tv5 = (TextView) itemView.findViewById(R.id.task_detail_tv5);
      tv6 = (TextView) itemView.findViewById(R.id.task_detail_tv6);
    }

    @Override
    public void onBindViewHolder(int position) {
      TaskDetailListEntity info = mData.get(position);
      if (null == info) {
        return;
      }

      String certCode = info.getCertId();
      String selfCode = info.getSelfId();
      String taskFlow = info.getTaskFlowStr();
      String taskTime = info.getCreateTime();
      String buildName = info.getBuildingName();
      String concSpec = info.getIntensityLevel();
      String concType = info.getPourType();
      // Shows "cert (self)" only when both parts are present, e.g. "A1" and "07" give "A1 (07)".
      // If either is missing, only certCode is shown, even when certCode itself is empty.
      if(!TextUtils.isEmpty(certCode)&&!TextUtils.isEmpty(selfCode)){
        tv1.setText(certCode + " ("+selfCode+")");
      }else{
        tv1.setText(certCode);
      }
      // The colour is set on every bind, including the fallback, so a recycled row never keeps the
      // colour of a completed ("已完成") or cancelled ("已取消") task. Any other status, including an
      // empty one, gets #3748FD.
      if("已完成".equals(taskFlow)){
        tv2.setTextColor(Color.parseColor("#01BBB8"));
      }else if("已取消".equals(taskFlow)){
        tv2.setTextColor(Color.parseColor("#7C85A5"));
      }else{
        tv2.setTextColor(Color.parseColor("#3748FD"));
      }
      if (!TextUtils.isEmpty(taskFlow)) {
        tv2.setText(taskFlow);
      } else {
        tv2.setText("");
      }

      if (!TextUtils.isEmpty(buildName)) {
        tv3.setText(buildName);
      } else {
        tv3.setText("-");
      }

      // Drops the first five characters of a longer value, so a 10-character value shows only its
      // last five. Values of five characters or fewer are shown whole.
      if (!TextUtils.isEmpty(taskTime)) {
        if(taskTime.length()>5){
          tv5.setText(taskTime.substring(5));
        }else{
          tv5.setText(taskTime);
        }
      } else {
        tv5.setText("-");
      }

      // Missing type and spec fall back to "-", like the building name. An empty status is cleared
      // instead.
      if (TextUtils.isEmpty(concType)) {
        concType = "-";
      }
      if (TextUtils.isEmpty(concSpec)) {
        concSpec = "-";
      }
      tv6.setText(concType);
      tv4.setText(concSpec);

    }

    @Override
    public void onItemClick(View view, int position) {
      if (mOnItemClickListener != null) {
        mOnItemClickListener.onItemClick(view, position);
      }
    }

  }

  public void setOnItemClickListener(OnItemClickListener listener) {
    this.mOnItemClickListener = listener;
  }

  public interface OnItemClickListener {
    public void onItemClick(View view, int position);
  }
}
