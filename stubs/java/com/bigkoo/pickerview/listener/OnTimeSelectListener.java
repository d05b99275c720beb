// Replacement for Android-PickerView (not served; written from the app's calls): receives the date
// picked in a TimePickerView when the user submits.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
