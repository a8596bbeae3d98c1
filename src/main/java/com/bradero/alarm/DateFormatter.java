package com.bradero.alarm;

import android.content.Context;
import android.text.format.DateUtils;

import org.joda.time.DateTime;
import org.joda.time.Days;

import java.util.Locale;

/**
 * Date texts for the rule list: a day name, and the long and short forms of a moment.
 */
public class DateFormatter {
    /** "today" or "tomorrow" when it fits, else the weekday and date. */
    public static String formatDay(Context context, DateTime date) {
        int days = Days.daysBetween(DateTime.now().toLocalDate().toDateTimeAtStartOfDay(), date.toLocalDate().toDateTimeAtStartOfDay()).getDays();
        if (days == 0 || days == 1) {
            return DateUtils.getRelativeTimeSpanString(date.getMillis(), System.currentTimeMillis(),
                    DateUtils.DAY_IN_MILLIS).toString().toLowerCase(Locale.getDefault());
        }
        return DateUtils.formatDateTime(context, date.getMillis(), DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_DATE);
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
