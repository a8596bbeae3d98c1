package com.bradero.alarm;

import android.content.Context;
import android.text.format.DateUtils;

import org.a.a.b_2;
import org.a.a.k;

import java.util.Locale;

/**
 * Date texts for the rule list: a day name, and the long and short forms of a moment.
 */
public class DateFormatter {
    /** "today" or "tomorrow" when it fits, else the weekday and date. */
    public static String formatDay(Context context, b_2 date) {
        int days = k.a(b_2.a().o_().d(), date.o_().d()).c();
        if (days == 0 || days == 1) {
            return DateUtils.getRelativeTimeSpanString(date.c(), System.currentTimeMillis(),
                    DateUtils.DAY_IN_MILLIS).toString().toLowerCase(Locale.getDefault());
        }
        return DateUtils.formatDateTime(context, date.c(), DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_DATE);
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
