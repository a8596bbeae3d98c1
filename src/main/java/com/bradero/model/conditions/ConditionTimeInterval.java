package com.bradero.model.conditions;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;

import com.bradero.main.App;
import com.bradero.model.Condition;
import com.bradero.model.ConditionType;
import com.bradero.utils.AndroidUtils;

import org.a.a.b_2;

/**
 * Met between two times of day (the dates are ignored; an end before the start spans midnight).
 * Stored as param_int_1 start and param_int_2 end, in minutes of the day.
 */
public class ConditionTimeInterval extends Condition {

    /**
     * Turns a moment into the same moment to the whole minute, the precision intervals use.
     */
    public interface DateConverter {
        b_2 convert(b_2 date);
    }

    public static final DateConverter dateConverter = new DateConverter() {
        public b_2 convert(b_2 date) {
            return new b_2(date.c() - date.c() % 60000);
        }
    };

    private b_2 startTime;
    private b_2 endTime;

    public ConditionTimeInterval() {
        super(ConditionType.TIME_INTERVAL);
        b_2 now = b_2.a();
        startTime = new b_2(now.g(), now.i(), now.k(), 0, 0);
        endTime = new b_2(now.g(), now.i(), now.k(), 23, 59);
    }

    public b_2 getStartTime() {
        return startTime;
    }

    public b_2 getEndTime() {
        return endTime;
    }

    public void setInterval(b_2 startTime, b_2 endTime) {
        this.startTime = dateConverter.convert(startTime);
        this.endTime = dateConverter.convert(endTime);
    }

    private static int minuteOfDay(b_2 date) {
        return date.l() * 60 + date.n();
    }

    @Override
    public boolean isMet(Context context) {
        int now = minuteOfDay(b_2.a());
        int start = minuteOfDay(startTime);
        int end = minuteOfDay(endTime);
        return start <= end ? now >= start && now <= end : now >= start || now <= end;
    }

    @Override
    public String getSummary() {
        return AndroidUtils.getTimeFormat(App.getContext()).format(startTime.r()) + " - "
                + AndroidUtils.getTimeFormat(App.getContext()).format(endTime.r());
    }

    private static b_2 today(int minutes) {
        b_2 now = b_2.a();
        return new b_2(now.g(), now.i(), now.k(), minutes / 60, minutes % 60);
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
        dest.writeLong(startTime.c());
        dest.writeLong(endTime.c());
    }

    @Override
    protected void fromParcel(Parcel in) {
        startTime = new b_2(in.readLong());
        endTime = new b_2(in.readLong());
    }
}
