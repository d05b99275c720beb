/*
 * Shows a monthly calendar of task statistics and opens TaskDetailActivity for a day that has
 * delivered volume. initView computes the current month's first and last moments into beginTime
 * and endTime and asks ITaskStatisticsListPresenterImpl to load; each month change in the calendar
 * recomputes both and loads again. success fills the plan, delivered and task-count labels and
 * marks each day whose provided square is above zero. The year-month picker on the title only
 * scrolls the calendar to the chosen month. Clicking a marked day starts the detail screen with
 * that date in two formats.
 */
package com.jallatec.newhdconcrete.mvp.statistics.task;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.haibin.calendarview.CalendarView;
import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.base.BaseAppCompatActivity;
import com.jallatec.newhdconcrete.common.Logger;
import com.jallatec.newhdconcrete.entity.TaskStatisticsEntity;
import com.jallatec.newhdconcrete.mvp.statistics.task.contract.ITaskStatisticsListContract;
import com.jallatec.newhdconcrete.mvp.statistics.task.presenter.ITaskStatisticsListPresenterImpl;
import com.jallatec.newhdconcrete.utils.DateUtils;
import com.jallatec.newhdconcrete.utils.TimePickerDialogGetter;
import com.jallatec.newhdconcrete.utils.Toa;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 任务单统计
 */

public class TaskStatisticsActivity extends BaseAppCompatActivity implements ITaskStatisticsListContract.IView {

    private ITaskStatisticsListPresenterImpl iTaskStatisticsListPresenter;
    private TextView planTv;
    private TextView deliverTv;
    private TextView taskListCountTv;
    private TextView taskStatisticsTimeTv;
    private String mSelectedTime;
    private String beginTime;
    private String endTime;
    private CalendarView calendarView;
    /**
     * The time part is literal text, so any date formats as its day plus "23:59:59".
     */
    private SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd 23:59:59");
    /**
     * Shared by initView and the month listener; each sets its time before reading it.
     */
    private Calendar cale = Calendar.getInstance();
    /**
     * Produces text such as "2020年03月"; TimeSetListener relies on the year sitting at characters
     * 0-4 and the month at 5-7.
     */
    private SimpleDateFormat sf = new SimpleDateFormat("yyyy年MM月");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_statistics, getString(R.string.task_list_statistics));
        iTaskStatisticsListPresenter = new ITaskStatisticsListPresenterImpl(this, this);
        initView();
    }

    @Override
    public void success(List<TaskStatisticsEntity> data, String finishSquare, String planSquare, String deliverSquare, String taskListCount) {
        planTv.setText(planSquare);
        deliverTv.setText(deliverSquare);
        taskListCountTv.setText(taskListCount);
        Map<String, com.haibin.calendarview.Calendar> map = new HashMap<>();
        for (int i = 0; i < data.size(); i++) {
            String day = data.get(i).getDay();
            // Each day string must be laid out as yyyy-MM-dd: year at 0-4, month at 5-7, day from
            // 8 on.
            int year = Integer.valueOf(day.substring(0, 4));
            int month = Integer.valueOf(day.substring(5, 7));
            int day1 = Integer.valueOf(day.substring(8));
            String providedSquare = data.get(i).getProvidedSquare();
            // providedSquare must parse as a number or a NumberFormatException is thrown; days at
            // zero or below get no mark.
            if (Double.valueOf(providedSquare) > 0) {
                // Keyed by the marked calendar's toString, so a repeated day replaces its earlier
                // entry.
                map.put(getSchemeCalendar(year, month, day1, 0xFF40db25, providedSquare).toString(),
                        getSchemeCalendar(year, month, day1, 0xFF40db25, providedSquare));
            }
        }
        calendarView.setSchemeDate(map);
    }

    @Override
    public String getPar() {
        Map<String, String> map = new HashMap<>();
        map.put("beginTime", beginTime);
        map.put("endTime", endTime);
        // Station and group come from the launching intent's "sid" and "gid" extras.
        map.put("stationId", getIntent().getStringExtra("sid"));
        map.put("groupId", getIntent().getStringExtra("gid"));
        String s = JSON.toJSONString(map);
        Logger.e("统计参数" + s);
        return s;
    }

    @Override
    public void showErrInfo(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Toa.showShort(msg);
        }
    }

    private void initView() {
        planTv = (TextView) findViewById(R.id.plan_tv);
        deliverTv = (TextView) findViewById(R.id.deliver_tv);
        taskListCountTv = (TextView) findViewById(R.id.task_list_count_tv);
        mSelectedTime = DateUtils.getStringDate5();
        taskStatisticsTimeTv = (TextView) findViewById(R.id.task_statistics_time_tv);
        taskStatisticsTimeTv.setText(mSelectedTime);
        taskStatisticsTimeTv.setOnClickListener(v -> {
            // The picker is bounded from "2000年01月" to the current month.
            TimePickerDialogGetter.getTaskTimePickerDialog(this, "请选择开始时间",
                    DateUtils.changeDate2Millis2("2000年01月"),
                    DateUtils.changeDate2Millis2(DateUtils.getStringDate5()),
                    Type.YEAR_MONTH, new TimeSetListener())
                    .show(getSupportFragmentManager(), "year_month");
        });
        calendarView = (CalendarView) findViewById(R.id.calendarView);
        calendarView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {
                Logger.e(year + "年" + month + "月");
                // The month arrives unpadded, e.g. 3 gives "-3-01 00:00:00", and the parser still
                // accepts it.
                beginTime = year + "-" + month + "-01 00:00:00";
                try {
                    cale.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(beginTime));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Last day of the month, e.g. February of a leap year gives 29 and an endTime
                // ending "-02-29 23:59:59".
                int maxDate = cale.getActualMaximum(Calendar.DATE);
                cale.set(Calendar.DAY_OF_MONTH, maxDate);
                endTime = sdf2.format(cale.getTime());
                taskStatisticsTimeTv.setText(year + "年" + month + "月");
                Logger.e("结束时间" + endTime);
                iTaskStatisticsListPresenter.getMessage();
            }
        });
        calendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {

            }

            @Override
            public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {
                if (isClick) {
                    // Only days marked by success carry a scheme, so unmarked days do nothing when
                    // clicked.
                    if (!TextUtils.isEmpty(calendar.getScheme())) {
                        Intent intent = new Intent(TaskStatisticsActivity.this, TaskDetailActivity.class);
                        intent.putExtra("time", toDateString(calendar.getYear(), calendar.getMonth(), calendar.getDay()));
                        intent.putExtra("time1",toDateString1(calendar.getYear(), calendar.getMonth(), calendar.getDay()));
                        startActivity(intent);
                    }
                }
            }
        });
        // The first load covers the current month, computed the same way as in the month listener.
        beginTime = (calendarView.getCurYear() + "-" + calendarView.getCurMonth() + "-" + "01" + " 00:00:00");
        try {
            cale.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(beginTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        int maxDate = cale.getActualMaximum(Calendar.DATE);

        cale.set(Calendar.DAY_OF_MONTH, maxDate);
        endTime = sdf2.format(cale.getTime());
        // Selection is limited to the range from the first of January 2000 to the last day of the
        // current month.
        calendarView.setRange(2000, 1, 1,
                calendarView.getCurYear(),
                calendarView.getCurMonth(), maxDate);
        iTaskStatisticsListPresenter.getMessage();
    }

    private String toDateString(int year, int month, int day) {
        // Pads month and day to two digits, e.g. year y, month 3, day 7 gives "y-03-07".
        return year + "-" + (month < 10 ? "0" + month : month) + "-" + (day < 10 ? "0" + day : day);
    }
    private String toDateString1(int year, int month, int day) {
        // The same date in Chinese form, e.g. "y年03月07日".
        return year + "年" + (month < 10 ? "0" + month : month) + "月" + (day < 10 ? "0" + day : day)+"日";
    }
    private com.haibin.calendarview.Calendar getSchemeCalendar(int year, int month, int day, int color,
                                       String text) {
        com.haibin.calendarview.Calendar calendar = new com.haibin.calendarview.Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);
        calendar.setScheme(text);

        return calendar;
    }

    private final class TimeSetListener implements OnDateSetListener {
        @Override
        public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
            String selectedTime = DateUtils.getDate2String(sf, millseconds);

            mSelectedTime = selectedTime;
            taskStatisticsTimeTv.setText(selectedTime);
            String string = selectedTime.substring(0, 4);
            int year = Integer.parseInt(string);
            String string1 = selectedTime.substring(5, 7);
            int month = Integer.parseInt(string1);
            Logger.e("年" + year + "月" + month);
            // Keeps the current day number when jumping to the chosen year and month.
            calendarView.scrollToCalendar(year, month, calendarView.getCurDay());
        }
    }
}
