// Replacement for the haibin CalendarView library (not served; written from the app's calls): a
// month grid of day TextViews built in code (Sunday first). Days with a scheme show its text in its
// colour; clicking a day in range reports onCalendarSelect(day, true), outside the range
// onCalendarOutOfRange(day); scrollToCalendar into another month shows it and reports onMonthChange.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class CalendarView extends LinearLayout {

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    private static final String WEEK = "日一二三四五六";
    private final TextView[] cells = new TextView[42];
    private int year = getCurYear();
    private int month = getCurMonth();
    private int minKey = 0;
    private int maxKey = Integer.MAX_VALUE;
    private Map<String, Calendar> schemes = new HashMap<>();
    private OnMonthChangeListener monthChangeListener;
    private OnCalendarSelectListener calendarSelectListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout row = null;
        for (int i = 0; i < 7 + cells.length; i++) {
            if (i % 7 == 0) {
                row = new LinearLayout(context);
                addView(row);
            }
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            row.addView(cell, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            if (i < 7) {
                cell.setText(WEEK.substring(i, i + 1));
            } else {
                cells[i - 7] = cell;
                // Only days of the shown month carry a tag, so the blank cells before and after
                // them ignore clicks; the library fills those cells with the neighbouring months'
                // days by default.
                cell.setOnClickListener(v -> {
                    if (v.getTag() != null) {
                        onDayClick((Calendar) v.getTag());
                    }
                });
            }
        }
        showMonth();
    }

    private static int key(int year, int month, int day) {
        return year * 10000 + month * 100 + day;
    }

    private void showMonth() {
        java.util.Calendar first = java.util.Calendar.getInstance();
        first.clear();
        first.set(year, month - 1, 1);
        int offset = first.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY;
        int days = first.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        for (int i = 0; i < cells.length; i++) {
            TextView cell = cells[i];
            int d = i - offset + 1;
            Calendar cal = null;
            if (d >= 1 && d <= days) {
                cal = new Calendar();
                cal.setYear(year);
                cal.setMonth(month);
                cal.setDay(d);
                Calendar marked = schemes.get(cal.toString());
                if (marked != null) {
                    cal = marked;
                }
            }
            cell.setTag(cal);
            cell.setText(cal == null ? "" : cal.getScheme() == null ? String.valueOf(d) : d + "\n" + cal.getScheme());
            cell.setBackgroundColor(cal == null || cal.getScheme() == null ? Color.TRANSPARENT : cal.schemeColor);
        }
    }

    private void onDayClick(Calendar cal) {
        if (calendarSelectListener == null) {
            return;
        }
        // A click reports the day but marks nothing on the grid, whereas the library draws the
        // selected day.
        int k = key(cal.getYear(), cal.getMonth(), cal.getDay());
        if (k >= minKey && k <= maxKey) {
            calendarSelectListener.onCalendarSelect(cal, true);
        } else {
            calendarSelectListener.onCalendarOutOfRange(cal);
        }
    }

    public void setSchemeDate(Map<String, Calendar> schemeDate) {
        schemes = schemeDate;
        showMonth();
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthChangeListener = listener;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        calendarSelectListener = listener;
    }

    public int getCurYear() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
    }

    public int getCurMonth() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) + 1;
    }

    public int getCurDay() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH);
    }

    public void setRange(int minYear, int minMonth, int minDay, int maxYear, int maxMonth, int maxDay) {
        minKey = key(minYear, minMonth, minDay);
        maxKey = key(maxYear, maxMonth, maxDay);
    }

    /** Shows the month of the given day; a day outside the range is ignored. */
    public void scrollToCalendar(int year, int month, int day) {
        int k = key(year, month, day);
        if (k < minKey || k > maxKey || (year == this.year && month == this.month)) {
            return;
        }
        // This call is the only way to change month here; the library also lets the user swipe
        // between months.
        this.year = year;
        this.month = month;
        showMonth();
        if (monthChangeListener != null) {
            monthChangeListener.onMonthChange(year, month);
        }
    }
}
