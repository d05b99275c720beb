/*
 * Wraps any ListAdapter for the spinner, listing all of its items except the one at
 * mSelectedIndex.
 */
package com.jallatec.nicespinner;

import android.content.Context;
import android.widget.ListAdapter;

public class NiceSpinnerAdapterWrapper extends NiceSpinnerBaseAdapter {

  private final ListAdapter mBaseAdapter;

  public NiceSpinnerAdapterWrapper(Context context, ListAdapter baseAdapter) {
    super(context);
    this.mBaseAdapter = baseAdapter;
  }

  @Override
  public int getCount() {
    // The selected entry is excluded, so five wrapped items give a count of four.
    return mBaseAdapter.getCount() - 1;
  }

  @Override
  public Object getItem(int position) {
    // With mSelectedIndex 1, position 0 returns wrapped item 0, and position 1 returns item 2.
    if (position >= mSelectedIndex) {
      return mBaseAdapter.getItem(position + 1);
    } else {
      return mBaseAdapter.getItem(position);
    }
  }

  @Override
  public Object getItemInDataset(int position) {
    // Uses the raw index into the wrapped adapter, with no skip around the selection.
    return mBaseAdapter.getItem(position);
  }
}
