/*
 * Holds a daily time window as two DateTimes and checks whether the current time of day falls in
 * it. Only hour and minute count: isMet and the row columns reduce each time to minutes of the
 * day, and a row load rebuilds the times on today's date. A Parcel keeps the full instants.
 */
package com.bradero.model.conditions;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.text.format.DateUtils;

import com.bradero.main.App;
import com.bradero.model.Condition;
import com.bradero.model.ConditionType;
import com.bradero.utils.AndroidUtils;

import org.joda.time.DateTime;

/**
 * Met between two times of day (the dates are ignored; an end before the start spans midnight).
 * Stored as param_int_1 start and param_int_2 end, in minutes of the day.
 */
public class ConditionTimeInterval extends Condition {

    /**
     * Turns a moment into the same moment to the whole minute, the precision intervals use.
     */
    public interface DateConverter {
        DateTime convert(DateTime date);
    }

    /**
     * Cuts off seconds and milliseconds, so 10:15:42.500 becomes 10:15:00.000.
     */
    public static final DateConverter dateConverter = new DateConverter() {
        public DateTime convert(DateTime date) {
            return new DateTime(date.getMillis() - date.getMillis() % DateUtils.MINUTE_IN_MILLIS);
        }
    };

    private DateTime startTime;
    private DateTime endTime;

    public ConditionTimeInterval() {
        super(ConditionType.TIME_INTERVAL);
        DateTime now = DateTime.now();
        // A new condition covers 00:00 to 23:59 today; with inclusive ends, it is met at every
        // minute of the day.
        startTime = new DateTime(now.getYear(), now.getMonthOfYear(), now.getDayOfMonth(), 0, 0);
        endTime = new DateTime(now.getYear(), now.getMonthOfYear(), now.getDayOfMonth(), 23, 59);
    }

    public DateTime getStartTime() {
        return startTime;
    }

    public DateTime getEndTime() {
        return endTime;
    }

    public void setInterval(DateTime startTime, DateTime endTime) {
        this.startTime = dateConverter.convert(startTime);
        this.endTime = dateConverter.convert(endTime);
    }

    /**
     * Ranges from 0 to 1439; 22:15 gives 1335.
     */
    private static int minuteOfDay(DateTime date) {
        return date.getHourOfDay() * 60 + date.getMinuteOfHour();
    }

    @Override
    public boolean isMet(Context context) {
        int now = minuteOfDay(DateTime.now());
        int start = minuteOfDay(startTime);
        int end = minuteOfDay(endTime);
        // Both ends are included. For 22:00 to 06:00, start 1320 exceeds end 360, so 23:30 (1410)
        // and 05:00 (300) are met and 12:00 (720) is not; equal start and end match that single
        // minute.
        return start <= end ? now >= start && now <= end : now >= start || now <= end;
    }

    @Override
    public String getSummary() {
        return AndroidUtils.getTimeFormat(App.getContext()).format(startTime.toDate()) + " - "
                + AndroidUtils.getTimeFormat(App.getContext()).format(endTime.toDate());
    }

    private static DateTime today(int minutes) {
        DateTime now = DateTime.now();
        // Inverse of minuteOfDay: 1335 gives 1335 / 60 = 22 and 1335 % 60 = 15, which is 22:15
        // today.
        return new DateTime(now.getYear(), now.getMonthOfYear(), now.getDayOfMonth(), minutes / 60, minutes % 60);
    }

    @Override
    public void saveToValues(ContentValues values) {
        values.put("param_int_1", minuteOfDay(startTime));
        values.put("param_int_2", minuteOfDay(endTime));
    }

    @Override
    public void loadFromCursor(Cursor cursor) {
        startTime = today(cursor.getInt(3));
        endTime = today(cursor.getInt(4));
    }

    @Override
    protected void toParcel(Parcel dest, int flags) {
        dest.writeLong(startTime.getMillis());
        dest.writeLong(endTime.getMillis());
    }

    @Override
    protected void fromParcel(Parcel in) {
        startTime = new DateTime(in.readLong());
        endTime = new DateTime(in.readLong());
    }
}
