// Replacement for the jzxiang TimePickerDialog library (not served; the app used a modified AndroidX
// copy with a seconds column). Written from the app's calls: a DialogFragment with one framework
// NumberPicker per field its Type names, kept between the builder's min and max millis; "sure"
// reports the picked millis to the OnDateSetListener and dismisses, "cancel" dismisses.
package com.jzxiang.pickerview;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.Calendar;

public class TimePickerDialog extends DialogFragment {

    /** Title-click callback; the app only hands one to the builder. */
    public interface Onclicktitile {
    }

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    /** Lowest and highest value of each field as shown (months 1-12); days end at the month's length. */
    private static final int[] LOW = {1, 1, 1, 0, 0, 0};
    private static final int[] HIGH = {9999, 12, 31, 23, 59, 59};

    private Builder b;
    private NumberPicker[] pickers;
    private final Calendar cur = Calendar.getInstance();
    private final Calendar min = Calendar.getInstance();
    private final Calendar max = Calendar.getInstance();

    public TimePickerDialog() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context c = inflater.getContext();
        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout bar = new LinearLayout(c);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(b.themeColor);
        Button cancel = new Button(c);
        cancel.setText(b.cancel);
        cancel.setOnClickListener(v -> dismiss());
        TextView title = new TextView(c);
        title.setText(b.title);
        title.setGravity(Gravity.CENTER);
        Button sure = new Button(c);
        sure.setText(b.sure);
        sure.setOnClickListener(v -> {
            if (b.callBack != null) {
                b.callBack.onDateSet(this, cur.getTimeInMillis());
            }
            dismiss();
        });
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(sure);
        root.addView(bar);

        min.setTimeInMillis(b.minMs);
        max.setTimeInMillis(b.maxMs);
        cur.setTimeInMillis(clamp(b.currentMs));
        int count = b.type == Type.ALL ? 6 : b.type == Type.YEAR_MONTH_DAY ? 3 : 2;
        String[] labels = {b.yearText, b.monthText, b.dayText, b.hourText, b.minuteText, b.secondText};
        LinearLayout wheels = new LinearLayout(c);
        wheels.setGravity(Gravity.CENTER);
        pickers = new NumberPicker[count];
        for (int i = 0; i < count; i++) {
            NumberPicker p = new NumberPicker(c);
            // NumberPicker has setTextColor and setTextSize only from Android 10, so below it the
            // selector colour and text size are not applied, while the library's wheels use them
            // on every version.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                p.setTextColor(b.selectorColor);
                if (b.textSize > 0) {
                    p.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, b.textSize,
                            c.getResources().getDisplayMetrics()));
                }
            }
            p.setOnValueChangedListener((picker, oldVal, newVal) -> onPicked());
            pickers[i] = p;
            wheels.addView(p);
            TextView label = new TextView(c);
            label.setText(labels[i]);
            // The normal colour is used only for the unit labels; in the library it colours the
            // wheel items that are not selected.
            label.setTextColor(b.normalColor);
            wheels.addView(label);
        }
        root.addView(wheels);
        refresh();
        return root;
    }

    private long clamp(long ms) {
        return Math.max(b.minMs, Math.min(b.maxMs, ms));
    }

    private static int value(Calendar cal, int i) {
        return cal.get(FIELDS[i]) + (i == 1 ? 1 : 0);
    }

    /** Takes the wheels' values (fields not shown keep theirs), keeps the day in the month and the time in range. */
    private void onPicked() {
        Calendar next = (Calendar) cur.clone();
        int day = pickers.length > 2 ? pickers[2].getValue() : cur.get(Calendar.DAY_OF_MONTH);
        next.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < pickers.length; i++) {
            if (i != 2) {
                next.set(FIELDS[i], pickers[i].getValue() - (i == 1 ? 1 : 0));
            }
        }
        next.set(Calendar.DAY_OF_MONTH, Math.min(day, next.getActualMaximum(Calendar.DAY_OF_MONTH)));
        cur.setTimeInMillis(clamp(next.getTimeInMillis()));
        refresh();
    }

    /** A field is bounded by min (max) only while every field before it equals min's (max's). */
    private void refresh() {
        boolean atMin = true;
        boolean atMax = true;
        for (int i = 0; i < pickers.length; i++) {
            int hi = i == 2 ? cur.getActualMaximum(Calendar.DAY_OF_MONTH) : HIGH[i];
            NumberPicker p = pickers[i];
            p.setMinValue(atMin ? value(min, i) : LOW[i]);
            p.setMaxValue(atMax ? value(max, i) : hi);
            p.setWrapSelectorWheel(b.cyclic);
            p.setValue(value(cur, i));
            atMin = atMin && value(cur, i) == value(min, i);
            atMax = atMax && value(cur, i) == value(max, i);
        }
    }

    public static class Builder {
        private OnDateSetListener callBack;
        private Onclicktitile titleListener;
        private String cancel;
        private String sure;
        private String title;
        private String yearText;
        private String monthText;
        private String dayText;
        private String hourText;
        private String minuteText;
        private String secondText;
        private boolean cyclic;
        private long minMs;
        private long maxMs = Long.MAX_VALUE;
        private long currentMs = System.currentTimeMillis();
        /**
         * The colours default to 0, which is fully transparent, so unset colours leave the bar
         * without a background and the labels and, from Android 10, the wheel text invisible; the
         * library supplies visible default colours.
         */
        private int themeColor;
        private Type type = Type.ALL;
        private int normalColor;
        private int selectorColor;
        private int textSize;

        public Builder setCallBack(OnDateSetListener callBack) {
            this.callBack = callBack;
            return this;
        }

        public Builder setCallBack1(Onclicktitile listener) {
            this.titleListener = listener;
            return this;
        }

        public Builder setCancelStringId(String cancel) {
            this.cancel = cancel;
            return this;
        }

        public Builder setSureStringId(String sure) {
            this.sure = sure;
            return this;
        }

        public Builder setTitleStringId(String title) {
            this.title = title;
            return this;
        }

        public Builder setYearText(String text) {
            this.yearText = text;
            return this;
        }

        public Builder setMonthText(String text) {
            this.monthText = text;
            return this;
        }

        public Builder setDayText(String text) {
            this.dayText = text;
            return this;
        }

        public Builder setHourText(String text) {
            this.hourText = text;
            return this;
        }

        public Builder setMinuteText(String text) {
            this.minuteText = text;
            return this;
        }

        public Builder setSecondText(String text) {
            this.secondText = text;
            return this;
        }

        public Builder setCyclic(boolean cyclic) {
            this.cyclic = cyclic;
            return this;
        }

        public Builder setMinMillseconds(long millis) {
            this.minMs = millis;
            return this;
        }

        public Builder setMaxMillseconds(long millis) {
            this.maxMs = millis;
            return this;
        }

        public Builder setCurrentMillseconds(long millis) {
            this.currentMs = millis;
            return this;
        }

        public Builder setThemeColor(int color) {
            this.themeColor = color;
            return this;
        }

        public Builder setType(Type type) {
            this.type = type;
            return this;
        }

        public Builder setWheelItemTextNormalColor(int color) {
            this.normalColor = color;
            return this;
        }

        public Builder setWheelItemTextSelectorColor(int color) {
            this.selectorColor = color;
            return this;
        }

        public Builder setWheelItemTextSize(int size) {
            this.textSize = size;
            return this;
        }

        public TimePickerDialog build() {
            TimePickerDialog dialog = new TimePickerDialog();
            dialog.b = this;
            return dialog;
        }
    }
}
