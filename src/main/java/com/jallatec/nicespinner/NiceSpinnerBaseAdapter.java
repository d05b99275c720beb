package com.jallatec.nicespinner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Rows of the NiceSpinner drop-down. mSelectedIndex is the item shown in the spinner itself, which
 * the subclasses leave out of the list.
 */
public abstract class NiceSpinnerBaseAdapter<T> extends BaseAdapter {

  private final Context mContext;
  protected int mSelectedIndex;

  public NiceSpinnerBaseAdapter(Context context) {
    this.mContext = context;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    TextView textView = (TextView) convertView;
    if (textView == null) {
      textView = (TextView) LayoutInflater.from(mContext)
          .inflate(android.R.layout.simple_list_item_1, parent, false);
    }
    textView.setText(String.valueOf(getItem(position)));
    return textView;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  public void setSelectedIndex(int index) {
    mSelectedIndex = index;
  }

  public abstract T getItemInDataset(int position);
}
