/*
 * Keeps a hashtag and a lead time in minutes, and computes the next firing moment from calendar
 * appointments. getNextTime queries appointments from now to the end of the lookahead window, then
 * returns the start minus the lead time of the first listed event whose firing moment is still
 * ahead. The hashtag and minutes go to the page as strings under buildKey keys, to the database as
 * param_str_1 and param_int_1, and to the parcel after the base fields.
 */
package com.bradero.model.triggers;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.text.TextUtils;
import android.text.format.DateUtils;

import co.juliansuarez.libwizardpager.wizard.model.Page;

import com.bradero.main.App;
import com.bradero.model.actions.ActionCalendarEntries;
import com.bradero.model.actions.Appointment;
import com.bradero.ui.triggers.TriggerCalendarEventFragment;
import com.bradero.ui.triggers.TriggerFragment;

import java.util.List;

import org.joda.time.DateTime;

/**
 * Fires the chosen minutes before each calendar event (of the coming LOOKAHEAD_DAYS) whose title
 * or description holds the hashtag.
 */
public class TriggerCalendarEvent extends Trigger {

    static final long LOOKAHEAD_DAYS = 30;

    private String hashtag = "";
    private int minutesBefore = 0;

    public TriggerCalendarEvent() {
        super(TriggerType.CALENDAR_EVENT);
    }

    /** The page key of one of this trigger's values, apart from the keys the page itself uses. */
    public static String buildKey(String itemKey, String suffix) {
        return itemKey + "calendar_event" + suffix;
    }

    @Override
    public DateTime getNextTime() {
        // With no hashtag the trigger never fires, which also makes the inherited isActive and
        // isScheduled false.
        if (TextUtils.isEmpty(hashtag)) {
            return null;
        }
        long now = System.currentTimeMillis();
        long before = minutesBefore * DateUtils.MINUTE_IN_MILLIS;
        // The window end adds the lead time, so firing moments cover the whole lookahead. Example:
        // 15 minutes before and 30 days gives an end of now + 30 days + 15 minutes.
        List<Appointment> events = ActionCalendarEntries.readAppointments(App.getContext(), now,
                now + before + LOOKAHEAD_DAYS * DateUtils.DAY_IN_MILLIS, null, hashtag);
        for (Appointment event : events) {
            // Takes the first event, in the order readAppointments returns them, whose firing
            // moment is after now. With 10 minutes before, an event starting in 5 minutes is
            // passed over.
            if (event.start.getMillis() - before > now) {
                return new DateTime(event.start.getMillis() - before);
            }
        }
        return null;
    }

    public String getHashtag() {
        return hashtag;
    }

    public int getMinutesBefore() {
        return minutesBefore;
    }

    @Override
    public void putOptions(String key, Page page, Trigger current) {
        if (current instanceof TriggerCalendarEvent) {
            page.getData().putString(buildKey(key, "_"), ((TriggerCalendarEvent) current).hashtag);
            page.getData().putString(buildKey(key, "minutes_interval"), Integer.toString(((TriggerCalendarEvent) current).minutesBefore));
        }
    }

    @Override
    public void readFromPage(String key, Page page) {
        String text = page.getData().getString(buildKey(key, "_"));
        hashtag = text == null ? "" : text;
        String minutes = page.getData().getString(buildKey(key, "minutes_interval"));
        // An empty or missing value means zero minutes. Surrounding spaces are trimmed, and a
        // non-numeric value makes parseInt throw NumberFormatException.
        minutesBefore = TextUtils.isEmpty(minutes) ? 0 : Integer.parseInt(minutes.trim());
    }

    @Override
    public TriggerFragment createFragment(String key, String fragmentTag) {
        return TriggerFragment.create(key, fragmentTag, TriggerCalendarEventFragment.class);
    }

    @Override
    public String getSummary() {
        return TextUtils.isEmpty(hashtag) ? "" : hashtag + " (-" + minutesBefore + " min)";
    }

    @Override
    public void saveToValues(ContentValues values) {
        values.put("param_int_1", minutesBefore);
        values.put("param_str_1", hashtag);
    }

    @Override
    public void loadFromCursor(Cursor cursor) {
        minutesBefore = cursor.getInt(8);
        // Column 16 is param_str_1, and a null there becomes an empty hashtag, which disables the
        // trigger.
        hashtag = cursor.getString(16) == null ? "" : cursor.getString(16);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(hashtag);
        dest.writeInt(minutesBefore);
    }

    @Override
    protected void readFromParcel(Parcel parcel) {
        // Reads in the order writeToParcel writes: hashtag, then minutes.
        hashtag = parcel.readString();
        minutesBefore = parcel.readInt();
    }
}
