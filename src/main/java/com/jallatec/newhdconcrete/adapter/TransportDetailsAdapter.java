/*
 * Shows each transport record as one text block of three times, one per line, with "-" for any
 * time that is missing. The adapter reads the caller's list by reference. Taps go to the listener
 * set on the adapter, which is checked at tap time.
 */
package com.jallatec.newhdconcrete.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.entity.TransportDetailsEntity;
import com.jallatec.newhdconcrete.view.recycler.BaseListAdapter;
import com.jallatec.newhdconcrete.view.recycler.BaseViewHolder;

import java.util.List;

public class TransportDetailsAdapter extends BaseListAdapter {

  private List<TransportDetailsEntity> mData;
  private OnItemClickListener mOnItemClickListener;

  public TransportDetailsAdapter(List<TransportDetailsEntity> mData) {
    this.mData = mData;
  }

  @Override
  protected BaseViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
    return getViewHolder(parent);
  }

  private BaseViewHolder getViewHolder(ViewGroup parent) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_transport_details, parent, false);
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

  public TransportDetailsEntity getItem(int position) {
    // Returns null without a list; otherwise the position must be in range.
    return null == mData ? null : mData.get(position);
  }

  public class ItemViewHolder extends BaseViewHolder {

    public TextView tv1;

    public ItemViewHolder(View itemView) {
      super(itemView);

      tv1 = (TextView) itemView.findViewById(R.id.tv_content);
    }

    @Override
    public void onBindViewHolder(int position) {
      TransportDetailsEntity info = mData.get(position);
      if (null == info) {
        return;
      }

      info.getFirstUnloadTime();
      String time = info.getInBuildTime();//进入工地
      String time1 = info.getInFactoryTime();
      String time2 = info.getOutFactoryTime();

      // The order is getInFactoryTime, then getInBuildTime, then getOutFactoryTime. For example,
      // "A", an empty value and "B" give "A\n-\nB". The last line has no trailing newline.
      StringBuffer sb = new StringBuffer();
      if (!TextUtils.isEmpty(time1)) {
        sb.append(time1 + "\n");
      } else {
        sb.append("-" + "\n");
      }

      if (!TextUtils.isEmpty(time)) {
        sb.append(time + "\n");
      } else {
        sb.append("-" + "\n");
      }

      if (!TextUtils.isEmpty(time2)) {
        sb.append(time2);
      } else {
        sb.append("-");
      }
      tv1.setText(sb.toString());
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
