/*
 * Spinner adapter over a list that leaves out the item at mSelectedIndex and shifts later
 * positions up by one.
 */
package com.jallatec.nicespinner;

import android.content.Context;

import java.util.List;

public class NiceSpinnerAdapter<T> extends NiceSpinnerBaseAdapter {

  private final List<T> mItems;

  public NiceSpinnerAdapter(Context context, List<T> mItems) {
    super(context);
    this.mItems = mItems;
  }

  @Override
  public int getCount() {
    // One less than the list size, because the selected item is not listed.
    return mItems.size() - 1;
  }

  @Override
  public T getItem(int position) {
    // With mSelectedIndex 2, positions 0 and 1 map directly, and position 2 returns item 3.
    if (position >= mSelectedIndex) {
      return mItems.get(position + 1);
    } else {
      return mItems.get(position);
    }
  }

  @Override
  public T getItemInDataset(int position) {
    return mItems.get(position);
  }
}
