package com.bradero.alarm;

import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import org.joda.time.DateTime;

import java.util.Date;

/**
 * Time texts for alarms and messages.
 */
public class AlarmUtils {
    /** The time of day of the given moment, in the user's 12/24-hour format. */
    public static String formatTime(Context context, long millis) {
        return DateFormat.getTimeFormat(context).format(new Date(millis));
    }

    /** How far away the moment is, e.g. "in 2 hours". */
    public static String formatTimeUntil(Context context, DateTime date) {
        return DateUtils.getRelativeTimeSpanString(date.getMillis(), System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS).toString();
    }
}
