package com.jallatec.nicespinner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListPopupWindow;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.List;

/**
 * A TextView that shows the chosen entry; a click opens the other entries in a drop-down.
 */
public class NiceSpinner extends AppCompatTextView {

  private NiceSpinnerBaseAdapter adapter;
  private ListPopupWindow popupWindow;
  private int selectedIndex;

  public NiceSpinner(Context context) {
    super(context);
    init();
  }

  public NiceSpinner(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  private void init() {
    setClickable(true);
    popupWindow = new ListPopupWindow(getContext());
    popupWindow.setAnchorView(this);
    popupWindow.setModal(true);
    popupWindow.setOnItemClickListener((parent, view, position, id) -> {
      // The list skips the shown entry, so positions from it on stand one index lower.
      setSelectedIndex(position >= selectedIndex ? position + 1 : position);
      popupWindow.dismiss();
    });
    setOnClickListener(v -> {
      if (adapter != null && adapter.getCount() > 0) {
        popupWindow.show();
      }
    });
  }

  /**
   * Shows the entries and selects the first, e.g. ["是", "否"] shows "是" and offers "否".
   */
  public void attachDataSource(List<String> list) {
    adapter = new NiceSpinnerAdapter<>(getContext(), list);
    popupWindow.setAdapter(adapter);
    if (!list.isEmpty()) {
      setSelectedIndex(0);
    } else {
      selectedIndex = 0;
      setText("");
    }
  }

  private void setSelectedIndex(int index) {
    selectedIndex = index;
    adapter.setSelectedIndex(index);
    adapter.notifyDataSetChanged();
    setText(String.valueOf(adapter.getItemInDataset(index)));
  }

  public int getSelectedIndex() {
    return selectedIndex;
  }
}
