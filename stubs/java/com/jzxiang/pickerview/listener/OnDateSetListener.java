// Replacement for the jzxiang TimePickerDialog library (not served; written from the app's calls):
// receives the picked time when the user presses "sure".
package com.jzxiang.pickerview.listener;

import com.jzxiang.pickerview.TimePickerDialog;

public interface OnDateSetListener {
    void onDateSet(TimePickerDialog timePickerView, long millseconds);
}
