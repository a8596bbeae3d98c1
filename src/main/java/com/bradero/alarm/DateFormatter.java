package com.bradero.alarm;

import android.content.Context;
import android.text.format.DateUtils;

import org.a.a.b_2;

/**
 * Date texts for the rule list: a day name, and the long and short forms of a moment.
 */
public class DateFormatter {
    /** "Today" or "Tomorrow" when it fits, else the weekday and date. */
    public static String formatDay(Context context, b_2 date) {
        long millis = date.c();
        if (DateUtils.isToday(millis) || DateUtils.isToday(millis - DateUtils.DAY_IN_MILLIS)) {
            return DateUtils.getRelativeTimeSpanString(millis, System.currentTimeMillis(),
                    DateUtils.DAY_IN_MILLIS).toString();
        }
        return DateUtils.formatDateTime(context, millis, DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_DATE);
    }

    public static String formatLong(Context context, long millis) {
        return DateUtils.formatDateTime(context, millis, DateUtils.FORMAT_SHOW_WEEKDAY
                | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME);
    }

    public static String formatShort(Context context, long millis) {
        return DateUtils.formatDateTime(context, millis, DateUtils.FORMAT_SHOW_WEEKDAY
                | DateUtils.FORMAT_ABBREV_WEEKDAY | DateUtils.FORMAT_SHOW_TIME);
    }
}
