/*
 * Formats and parses dates with java.text and java.util.Calendar in the default time zone and
 * locale. It builds display strings, day and minute offsets from now, and clock text from second
 * counts. Formatting methods build a fresh SimpleDateFormat from a fixed pattern, except the
 * overloads that take a caller's formatter. The string-to-millis parsers share one rule: on a
 * ParseException they print the trace and return the current time instead of failing.
 * string2Calendar likewise falls back to now, and formatWeekly inherits that. No method keeps
 * state between calls.
 */
package com.jallatec.newhdconcrete.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {



    /**
     * Formats an epoch-millisecond value as full date and time to the second in the default zone.
     */
    public static String getDate2StringAll(long dateLong) {
        Date date = new Date(dateLong);
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return df.format(date);

    }

    /*将毫秒时间转换为分:秒*/
    public static String changeDates2(long nowTime) {
        // Only the minute and second fields of the instant in the default zone are kept, so the
        // hour is dropped: 125000 ms gives "02:05" when the zone offset is whole hours, and
        // 3725000 ms also gives "02:05".
        SimpleDateFormat sdr = new SimpleDateFormat("mm:ss");
        Date date = new Date(nowTime);
        return sdr.format(date);
    }



    @SuppressWarnings("unused")
    private DateUtils() {
    }

    /**
     * Turns a count of seconds into "mm:ss" below one hour and "hh:mm:ss" from one hour up, so 125
     * gives "02:05" and 3725 gives "01:02:05"; zero or negative input gives "00:00", and 360000
     * seconds (100 hours) or more is capped at "99:59:59".
     */
    public static String secToTime2(int time) {
        String timeStr = null;
        int hour = 0;
        int minute = 0;
        int second = 0;
        if (time <= 0)
            return "00:00";
        else {
            minute = time / 60;
            if (minute < 60) {
                second = time % 60;
                timeStr = unitFormat2(minute) + ":" + unitFormat2(second);
            } else {
                hour = minute / 60;
                if (hour > 99)
                    return "99:59:59";
                minute = minute % 60;
                // Equals time % 60, found by removing whole hours and minutes: 3725 - 3600 - 120 =
                // 5.
                second = time - hour * 3600 - minute * 60;
                timeStr = unitFormat2(hour) + ":" + unitFormat2(minute) + ":" + unitFormat2(second);
            }
        }
        return timeStr;
    }


    /**
     * Pads 0 to 9 with a leading zero so 7 becomes "07"; negative values and values of 10 or more
     * come back as plain digits, so 12 stays "12".
     */
    private static String unitFormat2(int i) {
        String retStr = null;
        if (i >= 0 && i < 10)
            retStr = "0" + Integer.toString(i);
        else
            retStr = "" + i;
        return retStr;
    }



    /**
     * 获取当前时间之前15天的时间
     */
    public static Date getDayDifferMillisDate() {
        // Keeps the current time of day and moves the date back 15 days, with Calendar carrying
        // across month and year boundaries.
        Calendar calendar = Calendar.getInstance();
        Date date = new Date();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, -15);
        return calendar.getTime();
    }

    /**
     * 获取指定时间之前15分钟的时间
     */
    public static Date getDayDifferMillisDate1(Date date){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Subtracts 15 minutes from the given date, so a time just after midnight lands on the
        // previous day.
        calendar.add(Calendar.MINUTE, -15);
        return calendar.getTime();
    }

    /**
     * 获取系统当前的时间
     */
    public static String getStringDate() {
        Date date = new Date();
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }

    public static String getStringDate1() {
        Date date = new Date();
        // Digits and colons are not pattern letters and are copied literally, so the time part is
        // always the fixed text 00:00:00 after today's date; getStringDate11 does the same with
        // 23:59:59.
        return new SimpleDateFormat("yyyy-MM-dd 00:00:00").format(date);
    }
    /**
     * Formats the current moment with whatever pattern the caller's formatter holds; the
     * getStringDate11 overload behaves the same way.
     */
    public static String getStringDate1(SimpleDateFormat simpleDateFormat) {
        Date date = new Date();
        return simpleDateFormat.format(date);
    }


    public static String getStringDate11() {
        Date date = new Date();
        return new SimpleDateFormat("yyyy-MM-dd 23:59:59").format(date);
    }
    public static String getStringDate11(SimpleDateFormat simpleDateFormat) {
        Date date = new Date();
        return simpleDateFormat.format(date);
    }

    /**
     * 用于获取当前时间之前15分钟的时间
     */
    public static String getStringDate2() {
        Calendar calendar = Calendar.getInstance();
        Date date = new Date();
        calendar.setTime(date);
        calendar.add(Calendar.MINUTE, -15);
        // The 15-minute shift is applied before formatting, so the date part can be the previous
        // day.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(calendar.getTime());
    }

    public static String getStringDate3() {
        Date date = new Date();
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    public static String getStringDate4() {
        // getDayDifferMillis(-1) gives this moment one day earlier, so the result is yesterday's
        // date.
        Date date = new Date(getDayDifferMillis(-1));
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    public static String getStringDate5() {
        Date date = new Date();
        // Year and month with Chinese unit characters, the same shape that changeDate2Millis2
        // parses.
        DateFormat format = new SimpleDateFormat("yyyy年MM月");
        return format.format(date);
    }

    public static String getStringDate6() {
        Date date = new Date();
        DateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        return format.format(date);
    }

    /**
     * 获取本月1号的0点时间
     */
    public static String getStringDate7() {
        Date date = new Date();
        // The "01" and the time are literal text, so only year and month come from the current
        // date.
        DateFormat format = new SimpleDateFormat("yyyy-MM-01 00:00:00");
        return format.format(date);
    }


    /**
     * Parses year-month text with Chinese units into midnight of the first day of that month in
     * the default zone; SimpleDateFormat.parse reads from the start and may leave trailing text
     * unread.
     */
    public static long changeDate2Millis2(String nowTime) {
        Calendar calendar = Calendar.getInstance();
        try {
            SimpleDateFormat sdr = new SimpleDateFormat("yyyy年MM月");
            Date date = sdr.parse(nowTime);
            calendar.setTime(date);
            return calendar.getTimeInMillis();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return System.currentTimeMillis();
    }

    // 计算两个日期之间相差多少天
    public static int getDateDiff(long startTime, long endTime) {
        // Counts whole days by truncating division and an int cast, so 36 hours gives 1 and 23
        // hours gives 0; an end before the start returns -1.
        long diffTime = endTime - startTime;
        if (diffTime < 0)
            return -1;
        return (int) (diffTime / (24 * 60 * 60 * 1000));
    }



    public static String formatDate(Calendar mCalendar) {
        Date date = mCalendar.getTime();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * Parses a yyyy-MM-dd string into a Calendar at local midnight of that day.
     */
    public static Calendar string2Calendar(String dateStr) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        // A string that does not parse leaves the current time, as the parsers above return.
        Date date = new Date();
        try {
            date = formatter.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    public static String getFormatedFullTime(Date date) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String timeStr = formatter.format(date);
        return timeStr;
    }

    public static String formatWeekly(String time) {
        Calendar calendar = string2Calendar(time);
        // Calendar numbers days from 1 for Sunday to 7 for Saturday, which the cases map to
        // Chinese weekday names; text that fails to parse yields the current weekday.
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case 1:
                return "星期日";
            case 2:
                return "星期一";
            case 3:
                return "星期二";
            case 4:
                return "星期三";
            case 5:
                return "星期四";
            case 6:
                return "星期五";
            case 7:
                return "星期六";

        }
        return "";
    }


    /**
     * Builds a new formatter from the pattern on every call; an invalid pattern makes the
     * SimpleDateFormat constructor throw IllegalArgumentException.
     */
    public static String getDate2String(String format, long dateLong) {
        Date date = new Date(dateLong);
        DateFormat df = new SimpleDateFormat(format);
        return df.format(date);
    }

    /**
     * Reuses the caller's formatter, so its pattern and time zone decide the output.
     */
    public static String getDate2String(SimpleDateFormat format, long dateLong) {
        Date date = new Date(dateLong);
        return format.format(date);
    }

    /**
     * 根据加减天数获取当前时间+他的毫秒值
     */
    public static long getDayDifferMillis(int days) {
        // Adds the given number of days to now and keeps the time of day; negative values go back,
        // so -1 gives this moment yesterday.
        Calendar calendar = Calendar.getInstance();
        Date date = new Date();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, days);
        return calendar.getTimeInMillis();
    }

    /*将指定时间转换为毫秒值*/
    public static long changeDateHourMinute2Millis(String nowTime) {

        // Minute-precision text, so the seconds and milliseconds of the result are zero.
        Calendar calendar = Calendar.getInstance();

        try {
            SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date date = sdr.parse(nowTime);
            calendar.setTime(date);
            return calendar.getTimeInMillis();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return System.currentTimeMillis();
    }

    /*将指定时间转换为毫秒值*/
    public static long changeDates(String nowTime) {

        Calendar calendar = Calendar.getInstance();

        try {
            // Second-precision text, with milliseconds of the result zero.
            SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = sdr.parse(nowTime);
            calendar.setTime(date);
            return calendar.getTimeInMillis();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return System.currentTimeMillis();
    }

    /*将指定时间转换为毫秒值*/
    public static long changeDate2Millis1(String nowTime) {

        Calendar calendar = Calendar.getInstance();

        try {
            // Same pattern and result as changeDateHourMinute2Millis.
            SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date date = sdr.parse(nowTime);
            calendar.setTime(date);
            return calendar.getTimeInMillis();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return System.currentTimeMillis();
    }

    /*将指定时间转换为毫秒值*/
    public static long changeDate2Millis(String nowTime) {

        Calendar calendar = Calendar.getInstance();

        try {
            // Date-only text, giving local midnight of that day.
            SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd");
            Date date = sdr.parse(nowTime);
            calendar.setTime(date);
            return calendar.getTimeInMillis();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return System.currentTimeMillis();
    }

    /**
     * 获取一周七天日期
     *
     * @param sdf 时间转换的模板
     */
    public static void getWeekDay(SimpleDateFormat sdf) {
        // 获得当前时间
        Calendar now = Calendar.getInstance();
        // 将上面转换成指定格式的字符串打印
        System.out.println("当前时间: " + sdf.format(now.getTime()));

        // 获取本周一的日期
        Calendar mondayC = Calendar.getInstance();
        // Setting DAY_OF_WEEK stays within the calendar's current week, whose first day comes from
        // the default locale, so the printed dates depend on that locale.
        mondayC.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        System.out.println("本周一: " + sdf.format(mondayC.getTime()));

        // 获取本周日日期
        Calendar sundayCalendar = Calendar.getInstance();
        // Moves a week ahead before picking Sunday within the week reached.
        sundayCalendar.add(Calendar.DAY_OF_WEEK, 7);
        sundayCalendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        System.out.println("本周日: " + sdf.format(sundayCalendar.getTime()));


        // 获取下周一的日期
        Calendar mondayNextC = Calendar.getInstance();
        // As with each of the week lookups below, the shift by whole weeks comes first and the
        // weekday is then set inside the week reached.
        mondayNextC.add(Calendar.DAY_OF_MONTH, 7);
        mondayNextC.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        System.out.println("下周一: " + sdf.format(mondayNextC.getTime()));

        // 获取下周日的日期
        Calendar cal3 = Calendar.getInstance();
        cal3.add(Calendar.DATE, 14);
        cal3.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        System.out.println("下周日: " + sdf.format(cal3.getTime()));

        // 获取上周一的日期
        Calendar mondayPreC = Calendar.getInstance();
        mondayPreC.add(Calendar.DAY_OF_YEAR, -7);
        mondayPreC.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        System.out.println("上周一: " + sdf.format(mondayPreC.getTime()));

        // 获取上周日日期
        Calendar cal5 = Calendar.getInstance();
        // No shift here, so this is Sunday within the current week.
        cal5.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        System.out.println("上周日: " + sdf.format(cal5.getTime()));

    }

    /**
     * 获取上个月及本月
     *
     * @param sdf 时间转换的模板
     */
    public static void getMonth(SimpleDateFormat sdf) {
        // 获得当前时间
        Calendar now = Calendar.getInstance();
        // 将上面转换成指定格式的字符串打印
        System.out.println("当前时间: " + sdf.format(now.getTime()));

        // 获取本月的第一天
        Calendar mCalendar = Calendar.getInstance();
        // Only the day is reset, and the time of day stays as now.
        mCalendar.set(Calendar.DAY_OF_MONTH, 1);
        System.out.println("本月第一天: " + sdf.format(mCalendar.getTime()));

        // 获取本月的最后一天
        Calendar mCalendar02 = Calendar.getInstance();
        // getActualMaximum reads the length of the month the calendar currently holds, 28 to 31.
        mCalendar02.set(Calendar.DAY_OF_MONTH, mCalendar02.getActualMaximum(Calendar.DAY_OF_MONTH));
        System.out.println("本月最后一天: " + sdf.format(mCalendar02.getTime()));

        // 获取下个月第一天
        Calendar mCalendar03 = Calendar.getInstance();
        // Adding a month clamps the day, so the 31st moves to the last day of a shorter month
        // instead of spilling into the month after.
        mCalendar03.add(Calendar.MONTH, 1);
        mCalendar03.set(Calendar.DAY_OF_MONTH, 1);
        System.out.println("下月第一天: " + sdf.format(mCalendar03.getTime()));

        // 获取下个月最后一天
        Calendar mCalendar04 = Calendar.getInstance();
        mCalendar04.add(Calendar.MONTH, 1);
        // The maximum is taken after the month shift, so it is the next month's length.
        mCalendar04.set(Calendar.DAY_OF_MONTH, mCalendar04.getActualMaximum(Calendar.DAY_OF_MONTH));
        System.out.println("下月最后一天: " + sdf.format(mCalendar04.getTime()));

        // 获取上个月第一天的日期
        Calendar mCalendar05 = Calendar.getInstance();
        mCalendar05.add(Calendar.MONTH, -1);
        mCalendar05.set(Calendar.DAY_OF_MONTH, 1);
        System.out.println("上月第一天: " + sdf.format(mCalendar05.getTime()));

        // 获取上个月最后一天
        Calendar mCalendar06 = Calendar.getInstance();
        mCalendar06.add(Calendar.MONTH, -1);
        mCalendar06.set(Calendar.DAY_OF_MONTH, mCalendar06.getActualMaximum(Calendar.DAY_OF_MONTH));
        System.out.println("上月最后一天: " + sdf.format(mCalendar06.getTime()));
    }

    /**
     * 根据指定的时间格式 获取指定年月的最后一天日
     *
     * @param year   年
     * @param month  月
     * @param format 日期转换所使用的模板
     */
    public static String getLastDay(int year, int month, String format) {
        Calendar cal = Calendar.getInstance();
        // 先置为1号，避免当前日期超出目标月份天数时滚动到下个月
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.YEAR, year);
        // Calendar months count from 0, so the 1-based month parameter is reduced by 1.
        cal.set(Calendar.MONTH, month - 1);

        // 获取当前月的最后一天
        int maxDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        cal.set(Calendar.DAY_OF_MONTH, maxDay);

        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // The time fields still hold the moment of the call, so a pattern with hours shows the
        // current time on that last day.
        return sdf.format(cal.getTime());
    }


}
