/*
 * Computes the occurrences of a time trigger from a start instant, a repeat type, a repeat count,
 * a week-day set and a skipUntil moment that hides occurrences up to a skipped one. getNextTime
 * asks nextAfter for the first occurrence after the later of now and skipUntil. nextAfter returns
 * the start itself while it is still ahead; otherwise it steps whole periods with step or walks
 * day by day with nextWeekDay. The schedule fields travel through the wizard page, the database
 * row and the parcel, and reading the page back clears skipUntil.
 */
package com.bradero.model.triggers;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.text.TextUtils;

import co.juliansuarez.libwizardpager.wizard.model.Page;

import com.bradero.main.App;
import com.bradero.main.StringResources;
import com.bradero.main.TimeSlots;
import com.bradero.ui.triggers.TriggerFragment;
import com.bradero.ui.triggers.TriggerTimeFragment;
import com.bradero.utils.AndroidUtils;

import java.util.Calendar;

import org.joda.time.DateTime;

/**
 * Fires at a time of day: once, or every numRepeat days, weeks (on the chosen days), months or
 * years from the start time.
 */
public class TriggerTime extends Trigger {

    /**
     * Milliseconds in a day, used to estimate how many periods have elapsed and to turn a local
     * time into a day number.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    private long start;
    private RepeatType repeatType = RepeatType.NO_REPETITION;
    private int numRepeat = 1;
    /**
     * 0x7F sets all seven day bits.
     */
    private WeekDaySet days = new WeekDaySet(0x7F);
    private long skipUntil;

    public TriggerTime() {
        super(TriggerType.TIME);
        // The default start is the morning slot today, or tomorrow if that moment has already
        // passed.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, TimeSlots.MORNING.getHourOfDay());
        c.set(Calendar.MINUTE, TimeSlots.MORNING.getMinuteOfHour());
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        if (c.getTimeInMillis() <= System.currentTimeMillis()) {
            c.add(Calendar.DAY_OF_YEAR, 1);
        }
        start = c.getTimeInMillis();
    }

    public TriggerTime(String title) {
        this();
        this.title = title;
    }

    public void setStartTime(long start) {
        this.start = start;
    }

    public void setRepeat(RepeatType repeatType, int numRepeat, WeekDaySet days) {
        this.repeatType = repeatType;
        // A count below one is raised to one, because nextAfter divides by it.
        this.numRepeat = Math.max(1, numRepeat);
        this.days = days;
    }

    public RepeatType getRepeatType() {
        return repeatType;
    }

    public int getNumRepeat() {
        return numRepeat;
    }

    public WeekDaySet getDays() {
        return days;
    }

    @Override
    public DateTime getStartTime() {
        return new DateTime(start);
    }

    @Override
    public DateTime getNextTime() {
        // Using skipUntil as the lower bound makes a skipped occurrence count as past. Example: if
        // skipNext stored 8:00 tomorrow, the result is the occurrence after that.
        Long next = nextAfter(Math.max(System.currentTimeMillis(), skipUntil));
        return next == null ? null : new DateTime(next);
    }

    /**
     * The first occurrence strictly after the given moment, or null.
     */
    Long nextAfter(long after) {
        // The start itself qualifies only if it is after the bound and, for weekly repeats with
        // chosen days, falls on a chosen day.
        if (start > after && (repeatType != RepeatType.EVERY_WEEK || days.isEmpty() || days.isSet(dayOf(start)))) {
            return start;
        }
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(start);
        switch (repeatType) {
            case EVERY_DAY:
                // The estimate is one period short of the whole periods elapsed, so step begins
                // just before the bound. Example: start 10 days ago, every 3 days: 10 / 3 - 1 = 2,
                // so step tries k = 3 (9 days, still past) and then k = 4 (12 days), which it
                // returns.
                return step(c, Calendar.DAY_OF_YEAR, numRepeat, after, (after - start) / DAY / numRepeat - 1);
            case EVERY_WEEK:
                if (days.isEmpty()) {
                    // With no chosen days, a weekly repeat is a plain period of numRepeat weeks.
                    return step(c, Calendar.WEEK_OF_YEAR, numRepeat, after, (after - start) / DAY / 7 / numRepeat - 1);
                }
                return nextWeekDay(c, after);
            case EVERY_MONTH:
                // Months and years have no fixed length in days, so step counts up from one period
                // with no estimate.
                return step(c, Calendar.MONTH, numRepeat, after, 0);
            case EVERY_YEAR:
                return step(c, Calendar.YEAR, numRepeat, after, 0);
            // NO_REPETITION lands here once the start has passed, so a one-time trigger then has
            // no next time.
            default:
                return null;
        }
    }

    private static Long step(Calendar c, int field, int n, long after, long skip) {
        long from = c.getTimeInMillis();
        // Each occurrence counts from the start, so the 31st does not drift after a shorter month.
        for (long k = Math.max(skip, 0) + 1; c.getTimeInMillis() <= after; k++) {
            c.setTimeInMillis(from);
            c.add(field, (int) (k * n));
        }
        return c.getTimeInMillis();
    }

    /**
     * Walks day by day from the later of start and after, keeping the start's time of day, to the
     * first chosen day in a week that is a multiple of numRepeat weeks after the start's week.
     */
    private Long nextWeekDay(Calendar c, long after) {
        // Day number of the first day of the start's week, using the calendar's first day of week.
        // Example: a Wednesday start with Sunday first goes (4 - 1 + 7) % 7 = 3 days back.
        long startWeek = epochDay(c) - (c.get(Calendar.DAY_OF_WEEK) - c.getFirstDayOfWeek() + 7) % 7;
        if (after > start) {
            Calendar a = Calendar.getInstance();
            a.setTimeInMillis(after);
            // Moves c to the bound's date but keeps the start's hour, minute and second, so the
            // walk begins on the bound's day.
            c.set(a.get(Calendar.YEAR), a.get(Calendar.MONTH), a.get(Calendar.DAY_OF_MONTH));
        }
        // Scanning numRepeat + 1 weeks from any starting day reaches a whole week whose index is a
        // multiple of numRepeat. The result is null only if no day in the scan passes the tests.
        for (int i = 0; i < 7 * (numRepeat + 1); i++, c.add(Calendar.DAY_OF_YEAR, 1)) {
            // Integer division gives the week index counted from the start's week: 0 for that
            // week, 1 for the next.
            long week = (epochDay(c) - startWeek) / 7;
            if (c.getTimeInMillis() > after && week % numRepeat == 0 && days.isSet(c.get(Calendar.DAY_OF_WEEK))) {
                return c.getTimeInMillis();
            }
        }
        return null;
    }

    private static long epochDay(Calendar c) {
        // Adding the zone and daylight offsets before dividing makes the day number follow the
        // local date rather than the UTC date.
        return (c.getTimeInMillis() + c.get(Calendar.ZONE_OFFSET) + c.get(Calendar.DST_OFFSET)) / DAY;
    }

    private static int dayOf(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return c.get(Calendar.DAY_OF_WEEK);
    }

    @Override
    public boolean isSkippable() {
        // Only repeating triggers can skip, since a one-time trigger has nothing after its single
        // occurrence.
        return repeatType != RepeatType.NO_REPETITION;
    }

    @Override
    public void skipNext() {
        DateTime next = getNextTime();
        if (next != null) {
            // Stores the occurrence itself as the new bound. Because getNextTime looks strictly
            // after it, calling skipNext twice skips two occurrences.
            skipUntil = next.getMillis();
        }
    }

    @Override
    public void putOptions(String key, Page page, Trigger current) {
        // With no time trigger to copy, the page gets this trigger's own values.
        TriggerTime time = current instanceof TriggerTime ? (TriggerTime) current : this;
        page.getData().putBoolean(key + "isRepeating", time.repeatType != RepeatType.NO_REPETITION);
        page.getData().putString(key + "typeRepeat", time.repeatType.getValue());
        page.getData().putString(key + "numRepeat", String.valueOf(time.numRepeat));
        page.getData().putInt(key + "daysOfWeek", time.days.getBits());
        page.getData().putLong(key + "date", time.start);
    }

    @Override
    public void putDefaultOptions(String key, Page page) {
        putOptions(key, page, new TriggerTime());
    }

    @Override
    public void readFromPage(String key, Page page) {
        repeatType = RepeatType.fromValue(page.getData().getString(key + "typeRepeat"));
        String num = page.getData().getString(key + "numRepeat");
        // A missing, non-digit or zero count becomes 1. A digit string too long for an int makes
        // parseInt throw.
        numRepeat = TextUtils.isEmpty(num) || !TextUtils.isDigitsOnly(num) ? 1 : Math.max(1, Integer.parseInt(num));
        days = new WeekDaySet(page.getData().getInt(key + "daysOfWeek", 0x7F));
        start = page.getData().getLong(key + "date", start);
        // Clears any skip, so a skip recorded for the old schedule does not hide occurrences of
        // the new one.
        skipUntil = 0;
    }

    @Override
    public TriggerFragment createFragment(String key, String fragmentTag) {
        return TriggerFragment.create(key, fragmentTag, TriggerTimeFragment.class);
    }

    @Override
    public String getSummary() {
        // Indexed by repeatType ordinal, so the array must follow the order of the RepeatType
        // constants.
        int repeatTextId = new int[]{StringResources.time_one_time_only, StringResources.time_every_day,
                StringResources.time_every_week, StringResources.time_every_month,
                StringResources.time_every_year}[repeatType.ordinal()];
        String repeatText = App.getContext().getString(repeatTextId);
        // A count above one: "every 2 days".
        if (numRepeat > 1 && repeatType != RepeatType.NO_REPETITION) {
            // The leading 0 is never read, because NO_REPETITION is excluded by the check above.
            int unitTextId = new int[]{0, StringResources.time_day, StringResources.time_week, StringResources.time_month,
                    StringResources.time_year}[repeatType.ordinal()];
            repeatText = App.getContext().getString(StringResources.text_repeat_every, numRepeat, App.getContext().getString(unitTextId));
        }
        DateTime next = getNextTime();
        // Shows the next occurrence, or the start once no occurrence is left.
        return AndroidUtils.getTimeFormat(App.getContext()).format(next == null ? getStartTime().toDate() : next.toDate())
                + ", " + repeatText;
    }

    @Override
    public void saveToValues(ContentValues values) {
        values.put("start_time", start);
        values.put("repeat_type", repeatType.getValue());
        values.put("num_repeat", numRepeat);
        values.put("days_of_week", days.getBits());
        // skipUntil is kept in param_int_1, column 8, which loadFromCursor reads back with
        // getLong.
        values.put("param_int_1", skipUntil);
    }

    @Override
    public void loadFromCursor(Cursor cursor) {
        start = cursor.getLong(4);
        repeatType = RepeatType.fromValue(cursor.getString(5));
        numRepeat = Math.max(1, cursor.getInt(6));
        days = new WeekDaySet(cursor.getInt(7));
        skipUntil = cursor.getLong(8);
    }

    @Override
    protected void readFromParcel(Parcel parcel) {
        start = parcel.readLong();
        repeatType = RepeatType.fromValue(parcel.readString());
        numRepeat = parcel.readInt();
        days = new WeekDaySet(parcel.readInt());
        skipUntil = parcel.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written in the order readFromParcel reads: start, repeat value, count, day bits,
        // skipUntil.
        dest.writeLong(start);
        dest.writeString(repeatType.getValue());
        dest.writeInt(numRepeat);
        dest.writeInt(days.getBits());
        dest.writeLong(skipUntil);
    }
}
