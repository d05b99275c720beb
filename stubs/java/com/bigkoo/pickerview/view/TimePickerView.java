// Replacement for Android-PickerView (not served; written from the app's calls): a date/time picker
// dialog with one NumberPicker per field that setType switches on (year, month, day, hour, minute,
// second); submit reports the picked Date to the OnTimeSelectListener.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int[] LOW = {1900, 1, 1, 0, 0, 0};
    private static final int[] HIGH = {2100, 12, 31, 23, 59, 59};

    private final OnTimeSelectListener listener;
    private final Calendar date;
    private final NumberPicker[] pickers = new NumberPicker[FIELDS.length];

    public TimePickerView(Context context, OnTimeSelectListener listener, boolean[] type, Calendar date,
                          String title, String cancelText, String submitText) {
        super(context, title, cancelText, submitText);
        this.listener = listener;
        this.date = (Calendar) date.clone();
        for (int i = 0; i < FIELDS.length; i++) {
            if (type[i]) {
                final int field = i;
                NumberPicker p = new NumberPicker(context);
                p.setMinValue(LOW[i]);
                p.setMaxValue(i == 2 ? this.date.getActualMaximum(Calendar.DAY_OF_MONTH) : HIGH[i]);
                p.setValue(this.date.get(FIELDS[i]) + (i == 1 ? 1 : 0));
                p.setOnValueChangedListener((picker, oldVal, newVal) -> onPicked(field, newVal));
                pickers[i] = p;
                wheels.addView(p);
            }
        }
    }

    /** Sets the field, keeping the day within the (possibly new) month's length. */
    private void onPicked(int i, int value) {
        int day = i == 2 ? value : date.get(Calendar.DAY_OF_MONTH);
        date.set(Calendar.DAY_OF_MONTH, 1);
        if (i != 2) {
            date.set(FIELDS[i], value - (i == 1 ? 1 : 0));
        }
        int last = date.getActualMaximum(Calendar.DAY_OF_MONTH);
        date.set(Calendar.DAY_OF_MONTH, Math.min(day, last));
        if (pickers[2] != null) {
            pickers[2].setMaxValue(last);
            pickers[2].setValue(date.get(Calendar.DAY_OF_MONTH));
        }
    }

    @Override
    void onSubmit(View v) {
        listener.onTimeSelect(date.getTime(), v);
    }
}
