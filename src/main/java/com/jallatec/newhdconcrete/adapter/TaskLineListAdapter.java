/*
 * Lists product lines with their finished volume and task count, and highlights the first row in
 * #F48820. Each holder records the layout's text colours when it is created, so rows bound later
 * can restore them. Data comes from the caller's list reference. Taps go to whatever listener is
 * registered on the adapter at tap time.
 */
package com.jallatec.newhdconcrete.adapter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.entity.TaskLineEntity;
import com.jallatec.newhdconcrete.utils.CommonMethod;
import com.jallatec.newhdconcrete.view.recycler.BaseListAdapter;
import com.jallatec.newhdconcrete.view.recycler.BaseViewHolder;

import java.util.List;

public class TaskLineListAdapter extends BaseListAdapter {

  private List<TaskLineEntity> mData;
  private OnItemClickListener mOnItemClickListener;

  public TaskLineListAdapter(List<TaskLineEntity> mData) {
    this.mData = mData;
  }

  @Override
  protected BaseViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
    return getViewHolder(parent);
  }

  private BaseViewHolder getViewHolder(ViewGroup parent) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task_line_list, parent, false);
    return new ItemViewHolder(view);
  }

  @Override
  protected int getDataCount() {
    // A null list counts as zero rows.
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

  public TaskLineEntity getItem(int position) {
    // Returns null without a list; otherwise List.get needs an in-range position.
    return null == mData ? null : mData.get(position);
  }

  public class ItemViewHolder extends BaseViewHolder {

    public TextView tv1;
    public TextView tv2;
    public TextView tv3;
    /**
     * Captured in the constructor, before any bind changes colours, so they hold the layout's own
     * colours. These are what a recycled row that was once position 0 is reset to.
     */
    private ColorStateList defaultColors1;
    private ColorStateList defaultColors2;
    private ColorStateList defaultColors3;

    public ItemViewHolder(View itemView) {
      super(itemView);

      tv1 = (TextView) itemView.findViewById(R.id.task_line_tv1);
      tv2 = (TextView) itemView.findViewById(R.id.task_line_tv2);
      tv3 = (TextView) itemView.findViewById(R.id.task_line_tv3);
      defaultColors1 = tv1.getTextColors();
      defaultColors2 = tv2.getTextColors();
      defaultColors3 = tv3.getTextColors();
    }

    @Override
    public void onBindViewHolder(int position) {
      TaskLineEntity info = mData.get(position);
      if (null == info) {
        return;
      }

      String name = info.getProductName();
      // Volume is a primitive double and count is an int, so neither can be missing; a zero is
      // shown as is rather than as "--".
      double volume = info.getFinishSquare();
      int count = info.getTaskCount();

      // Only position 0 is recoloured here. Other positions get the layout's text colours back.
      if(position==0){
        tv1.setTextColor(Color.parseColor("#F48820"));
        tv2.setTextColor(Color.parseColor("#F48820"));
        tv3.setTextColor(Color.parseColor("#F48820"));
      } else {
        tv1.setTextColor(defaultColors1);
        tv2.setTextColor(defaultColors2);
        tv3.setTextColor(defaultColors3);
      }

      // Only the name gets a "--" placeholder.
      if (!TextUtils.isEmpty(name)) {
        tv1.setText(name);
      } else {
        tv1.setText("--");
      }

      // Boxes the volume for CommonMethod.getDoubleStr, which does the formatting. count + ""
      // turns 12 into "12".
      tv2.setText(CommonMethod.getDoubleStr(Double.valueOf(volume)));
      tv3.setText(count + "");
    }

    @Override
    public void onItemClick(View view, int position) {
      // Taps made before a listener is set are ignored.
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
