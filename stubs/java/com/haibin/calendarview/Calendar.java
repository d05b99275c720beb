// Replacement for the haibin CalendarView library (not served; written from the app's calls): one
// day (month 1-12) with an optional scheme text and colour. toString() is the day's key in the
// scheme map that CalendarView.setSchemeDate takes.
package com.haibin.calendarview;

public class Calendar {
    private int year;
    private int month;
    private int day;
    int schemeColor;
    private String scheme;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setSchemeColor(int schemeColor) {
        this.schemeColor = schemeColor;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    /** yyyyMMdd, e.g. 20240307. */
    @Override
    public String toString() {
        return year + (month < 10 ? "0" : "") + month + (day < 10 ? "0" : "") + day;
    }
}
