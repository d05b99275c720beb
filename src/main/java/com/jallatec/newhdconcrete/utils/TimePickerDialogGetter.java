/*
 * Builds date-time pickers from two picker libraries with Chinese cancel, confirm and unit labels.
 * The jzxiang TimePickerDialog factories differ mainly in their start instant: now, today's local
 * midnight, the value DateUtils.getDayDifferMillis(-1) returns, or a caller's time. They route
 * through getPointedTimePickerDialog, which allows fifty years either side.
 * getTaskTimePickerDialog instead bounds the range by the caller's start and end. The bigkoo
 * TimePickerView factories show all six fields as a dialog.
 */
package com.jallatec.newhdconcrete.utils;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.jallatec.newhdconcrete.R;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.Calendar;
import java.util.TimeZone;

public class TimePickerDialogGetter {

    private TimePickerDialogGetter() {
    }

    public static TimePickerDialog getCurrentTimePickerDialog(Context context, String title, Type type, OnDateSetListener callBack) {
        return getPointedTimePickerDialog(context, title,System.currentTimeMillis(), type, callBack);
    }

    public static TimePickerDialog getZeroTimePickerDialog(Context context, String title, Type type, OnDateSetListener callBack) {
        // Adds the raw offset, truncates to the day (86,400,000 ms), then subtracts it again:
        // 00:00 local time on the current local date. The raw offset excludes daylight saving
        // time.
        long zero = (System.currentTimeMillis() + TimeZone.getDefault().getRawOffset()) / (1000 * 60 * 60 * 24) * (1000 * 60 * 60 * 24) - TimeZone.getDefault().getRawOffset();
        return getPointedTimePickerDialog(context, title,zero, type, callBack);
    }
    public static TimePickerDialog getYesterdayPickerDialog(Context context, String title, Type type, OnDateSetListener callBack) {
        // Whatever getDayDifferMillis returns becomes both the initial wheel position and the
        // centre of the fifty-year range.
        long zero = DateUtils.getDayDifferMillis(-1);
        return getPointedTimePickerDialog(context, title,zero, type, callBack);
    }

    /**
     * The time is epoch milliseconds, and Calendar splits it into fields in the default time zone.
     */
    public static TimePickerView getNewZeroTimePickerDialog1(Context context, String title, OnTimeSelectListener listener,long time) {
        Calendar calendar=Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return new TimePickerBuilder(context, listener)
                //年月日时分秒 的显示与否，不设置则默认全部显示
                .setType(new boolean[]{true, true, true, true, true, true})
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setTitleText(title)//标题文字
                .setDate(calendar)
                .isDialog(true)
                .build();
    }
    public static TimePickerView getNewZeroTimePickerDialog(Context context, String title, OnTimeSelectListener listener) {
        // Same local-midnight computation as getZeroTimePickerDialog. For example, with a +8 h raw
        // offset, any instant on a local day lands on 16:00 UTC of the previous UTC date, which is
        // 00:00 local.
        long zero = (System.currentTimeMillis() + TimeZone.getDefault().getRawOffset()) / (1000 * 60 * 60 * 24) * (1000 * 60 * 60 * 24) - TimeZone.getDefault().getRawOffset();
        Calendar calendar=Calendar.getInstance();
        calendar.setTimeInMillis(zero);
        return new TimePickerBuilder(context, listener)
                //年月日时分秒 的显示与否，不设置则默认全部显示
                .setType(new boolean[]{true, true, true, true, true, true})
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setTitleText(title)//标题文字
                .setDate(calendar)
                .isDialog(true)
                .build();

    }
    /**
     * There is no setDate call, so the picker opens at the library's default time.
     */
    public static TimePickerView getPointedTimePickerView(Context context, String title, OnTimeSelectListener listener) {
        return new TimePickerBuilder(context, listener)
                //年月日时分秒 的显示与否，不设置则默认全部显示
                .setType(new boolean[]{true, true, true, true, true, true})
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setTitleText(title)//标题文字
                .isDialog(true)
                .build();

    }

    /**
     * The 365L literal makes the product long. Fifty years of 365 days, ignoring leap days, is
     * 1,576,800,000,000 ms, far beyond int range.
     */
    public static TimePickerDialog getPointedTimePickerDialog(Context context, String title, long millSecond, Type type, OnDateSetListener callBack) {
        return new TimePickerDialog.Builder()
                .setCallBack(callBack)
                .setCancelStringId("取消")
                .setSureStringId("确定")
                .setTitleStringId(title)
                .setYearText("年")
                .setMonthText("月")
                .setDayText("日")
                .setHourText("时")
                .setMinuteText("分")
                .setSecondText("秒")
                .setCyclic(false)
                .setMinMillseconds(millSecond - 1000 * 60 * 60 * 24 * 365L * 50)
                .setMaxMillseconds(millSecond + 1000 * 60 * 60 * 24 * 365L * 50)
                .setCurrentMillseconds(millSecond)
                .setThemeColor(ContextCompat.getColor(context, R.color.white))
                .setType(type)
                .setWheelItemTextNormalColor(ContextCompat.getColor(context, R.color.colors_text5))
                .setWheelItemTextSelectorColor(ContextCompat.getColor(context, R.color.new_colors_text4))
                .setWheelItemTextSize(12)
                .build();
    }    public static TimePickerDialog getTaskTimePickerDialog(Context context, String title, long startMillSecond, long millSecond, Type type, OnDateSetListener callBack) {
        // The range runs from startMillSecond up to millSecond, and the wheel opens at the upper
        // end, so the initial time is also the latest selectable one.
        return new TimePickerDialog.Builder()
                .setCallBack(callBack)
                .setCancelStringId("取消")
                .setSureStringId("确定")
                .setTitleStringId(title)
                .setYearText("年")
                .setMonthText("月")
                .setDayText("日")
                .setHourText("时")
                .setMinuteText("分")
                .setSecondText("秒")
                .setCyclic(false)
                .setMinMillseconds(startMillSecond)
                .setMaxMillseconds(millSecond)
                .setCurrentMillseconds(millSecond)
                .setThemeColor(ContextCompat.getColor(context, R.color.white))
                .setType(type)
                .setWheelItemTextNormalColor(ContextCompat.getColor(context, R.color.colors_text5))
                .setWheelItemTextSelectorColor(ContextCompat.getColor(context, R.color.new_colors_text4))
                .setWheelItemTextSize(12)
                .build();
    }
    /**
     * Overload that also registers a title-click listener through setCallBack1 and sets no seconds
     * label.
     */
    public static TimePickerDialog getPointedTimePickerDialog(Context context, String title, long millSecond, Type type, OnDateSetListener callBack,TimePickerDialog.Onclicktitile listener) {
        return new TimePickerDialog.Builder()
                .setCallBack(callBack)
                .setCallBack1(listener)
                .setCancelStringId("取消")
                .setSureStringId("确定")
                .setTitleStringId(title)
                .setYearText("年")
                .setMonthText("月")
                .setDayText("日")
                .setHourText("时")
                .setMinuteText("分")
                .setCyclic(false)
                .setMinMillseconds(millSecond - 1000 * 60 * 60 * 24 * 365L * 50)
                .setMaxMillseconds(millSecond + 1000 * 60 * 60 * 24 * 365L * 50)
                .setCurrentMillseconds(millSecond)
                .setThemeColor(ContextCompat.getColor(context, R.color.white))
                .setType(type)
                .setWheelItemTextNormalColor(ContextCompat.getColor(context, R.color.colors_text5))
                .setWheelItemTextSelectorColor(ContextCompat.getColor(context, R.color.new_colors_text4))
                .setWheelItemTextSize(12)
                .build();
    }
}
