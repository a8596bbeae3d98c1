/*
 * Reads the calendar events for the rest of a day when the rule runs and turns them into one
 * spoken sentence. process works out the time window and calls readAppointments, which queries the
 * platform's calendar instances and keeps only events that start in the window, belong to the
 * chosen calendars and contain the hashtag. The kept events are listed and their titles joined
 * into the text. The chosen calendar ids and the hashtag are what is stored in the database. The
 * events found and the text built from them travel in the Parcel so the message screen can show
 * them.
 */
package com.bradero.model.actions;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.provider.CalendarContract;
import android.text.TextUtils;

import co.juliansuarez.libwizardpager.wizard.model.ModelCallbacks;
import co.juliansuarez.libwizardpager.wizard.model.Page;

import com.bradero.main.App;
import com.bradero.main.LogType;
import com.bradero.main.StringResources;
import com.bradero.model.Action;
import com.bradero.model.ActionCallback;
import com.bradero.model.ActionType;
import com.bradero.ui.fragments.AbstractActionFragment;
import com.bradero.ui.fragments.messages.ActionCalendarMessageFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.joda.time.DateTime;

/**
 * The calendar events from now (or the set date) to the end of that day, in start order, from the
 * chosen calendars (all when none is chosen) and, with a hashtag, only those whose title or
 * description holds it.
 */
public class ActionCalendarEntries extends Action {

    /**
     * Column order matters: readAppointments reads by index, 0 event id, 1 begin, 2 end, 3 title,
     * 4 rule, 5 time zone, 6 calendar id, 7 description.
     */
    private static final String[] PROJECTION = {CalendarContract.Instances.EVENT_ID, CalendarContract.Instances.BEGIN,
            CalendarContract.Instances.END, CalendarContract.Instances.TITLE, CalendarContract.Instances.RRULE,
            CalendarContract.Instances.EVENT_TIMEZONE, CalendarContract.Instances.CALENDAR_ID,
            CalendarContract.Instances.DESCRIPTION};

    /**
     * An empty array means every calendar counts; see inCalendars.
     */
    private int[] calendarIds = new int[0];
    private String hashtag = "";
    private DateTime date;
    private List<Appointment> appointments = new ArrayList<Appointment>();
    private String text = "";

    public ActionCalendarEntries() {
        super(ActionType.CALENDAR_ENTRIES);
    }

    /** Calendar instances starting in [begin, end), filtered by calendar ids and hashtag, by start. */
    public static List<Appointment> readAppointments(Context context, long begin, long end, int[] calendarIds, String hashtag) {
        List<Appointment> result = new ArrayList<Appointment>();
        Uri.Builder builder = CalendarContract.Instances.CONTENT_URI.buildUpon();
        // Appending begin and end to the instances URI asks the provider for instances in that
        // time range.
        ContentUris.appendId(builder, begin);
        ContentUris.appendId(builder, end);
        Cursor c = null;
        try {
            c = context.getContentResolver().query(builder.build(), PROJECTION, null, null,
                    CalendarContract.Instances.BEGIN + " ASC");
            while (c != null && c.moveToNext()) {
                String title = c.getString(3);
                String description = c.getString(7);
                // Instances that began before begin but still overlap the range come back from the
                // provider; this check keeps only those starting in [begin, end). With a hashtag,
                // the title and description joined by a space must contain it.
                if (c.getLong(1) < begin || c.getLong(1) >= end || !inCalendars(c.getInt(6), calendarIds)
                        || (!TextUtils.isEmpty(hashtag) && !(title + " " + description).contains(hashtag))) {
                    continue;
                }
                result.add(new Appointment(c.getLong(0), new DateTime(c.getLong(1)), new DateTime(c.getLong(2)),
                        TextUtils.isEmpty(title) ? App.getContext().getString(StringResources.calendar_no_title) : title,
                        c.getString(4), c.getString(5)));
            }
        } catch (Exception ex) {
            App.log("ActionCalendarEntries - Could not read the calendar: " + ex.getMessage(), LogType.LOG_TYPE_W);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        // Sorts again by start time, so the order does not depend on the provider's sort.
        java.util.Collections.sort(result, new java.util.Comparator<Appointment>() {
            public int compare(Appointment a, Appointment b) {
                return Long.compare(a.start.getMillis(), b.start.getMillis());
            }
        });
        return result;
    }

    private static boolean inCalendars(int id, int[] calendarIds) {
        // Null or empty ids accept every calendar, e.g. an id of 12 passes with [] but not with
        // [3, 7].
        if (calendarIds == null || calendarIds.length == 0) {
            return true;
        }
        for (int calendarId : calendarIds) {
            if (calendarId == id) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void process(ActionCallback callback) {
        // Without a set date the window starts now; a set date starts it at that instant.
        long begin = date == null ? System.currentTimeMillis() : date.getMillis();
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(begin);
        // Clearing the time and adding a day gives the next local midnight, e.g. begin 15:30 on
        // one day gives end 00:00 on the next, so the window covers the rest of begin's day.
        end.set(Calendar.HOUR_OF_DAY, 0);
        end.set(Calendar.MINUTE, 0);
        end.set(Calendar.SECOND, 0);
        end.set(Calendar.MILLISECOND, 0);
        end.add(Calendar.DAY_OF_MONTH, 1);
        appointments = readAppointments(App.getContext(), begin, end.getTimeInMillis(), calendarIds, hashtag);
        if (appointments.isEmpty()) {
            text = App.getContext().getString(StringResources.action_calendar_no_events);
        } else {
            List<String> titles = new ArrayList<String>();
            for (Appointment appointment : appointments) {
                titles.add(appointment.getDisplayTitle());
            }
            // Titles are joined with ". " after the heading, so each event is spoken as its own
            // sentence.
            text = App.getContext().getString(StringResources.action_calendar_entries) + ": " + TextUtils.join(". ", titles);
        }
        setEnabled(true);
        callback.visit(this);
    }

    public void setDate(DateTime date) {
        this.date = date;
    }

    public List<Appointment> getAppointments() {
        return appointments;
    }

    public int getEventCount() {
        return appointments.size();
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public AbstractActionFragment createFragment(String key) {
        return ActionCalendarMessageFragment.newInstance(getKey(), key, ActionCalendarMessageFragment.class);
    }

    @Override
    public Page[] createPages(ModelCallbacks callbacks) {
        return null;
    }

    @Override
    public void loadFromWizard(co.juliansuarez.libwizardpager.wizard.model.WizardModel wizardItem) {
    }

    @Override
    public String getDetails() {
        return hashtag;
    }

    @Override
    public void fillContentValues(ContentValues values) {
        // param_int_1 keeps the enabled flag; loadFromCursor reads it back from column 3.
        values.put("param_int_1", isEnabled() ? 1 : 0);
        StringBuilder ids = new StringBuilder();
        // Ids are written comma-separated, e.g. [3, 7] becomes "3,7"; an empty array gives "".
        for (int id : calendarIds) {
            ids.append(ids.length() > 0 ? "," : "").append(id);
        }
        values.put("param_str_1", ids.toString());
        values.put("param_str_2", hashtag);
    }

    @Override
    public void loadFromCursor(Cursor c) {
        setEnabled(c.getInt(3) == 1);
        String ids = c.getString(8);
        // An empty or null string gives no ids, which means all calendars; a part that is not a
        // number makes parseInt throw.
        String[] parts = TextUtils.isEmpty(ids) ? new String[0] : ids.split(",");
        calendarIds = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            calendarIds[i] = Integer.parseInt(parts[i]);
        }
        // A null hashtag column becomes "", which turns the hashtag filter off.
        hashtag = c.getString(9) == null ? "" : c.getString(9);
    }

    @Override
    protected void toParcel(Parcel dest, int flags) {
        // Must stay in the same order as fromParcel.
        dest.writeIntArray(calendarIds);
        dest.writeString(hashtag);
        dest.writeString(text);
        dest.writeTypedList(appointments);
    }

    @Override
    protected void fromParcel(Parcel in) {
        calendarIds = in.createIntArray();
        hashtag = in.readString();
        text = in.readString();
        appointments = in.createTypedArrayList(Appointment.CREATOR);
    }
}
