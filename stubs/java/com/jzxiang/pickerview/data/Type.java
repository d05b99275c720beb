// Replacement for the jzxiang TimePickerDialog library (not served; written from the app's calls):
// which date/time fields the picker shows.
package com.jzxiang.pickerview.data;

public enum Type {
    /** Year, month, day, hour, minute and second. */
    ALL,
    YEAR_MONTH_DAY,
    YEAR_MONTH
}
