/*
 * Holds one calendar event: its id, start and end, title, recurrence rule and time zone id. Both
 * constructors parse the rule into the repeating, repetition, interval and weekDays fields. Only
 * the six constructor values are parceled; the repetition fields are rebuilt by parsing rrule
 * again when the object is read back. getTimeText and getDisplayTitle turn the event into a short
 * label, either an all-day text or a time range, with the event zone's short name added when its
 * offset differs.
 */
package com.bradero.model.actions;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.bradero.main.App;
import com.bradero.main.LogType;
import com.bradero.main.StringResources;
import com.bradero.model.triggers.RepeatType;
import com.bradero.utils.AndroidUtils;

import java.util.Calendar;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalTime;

public final class Appointment implements Parcelable {

    public final long eventId;
    public final DateTime start;
    public final DateTime end;
    public final String title;
    public final String rrule;
    public final String timeZoneId;

    /**
     * Derived by parseRrule and not parceled; these defaults describe an event that does not
     * repeat.
     */
    public boolean repeating = false;
    public RepeatType repetition = RepeatType.NO_REPETITION;
    public int interval = 0;
    /**
     * Starts with no days set; within this class days are only ever set, never cleared, so a
     * second parseRrule call adds to the days already set.
     */
    public com.bradero.model.triggers.WeekDaySet weekDays = new com.bradero.model.triggers.WeekDaySet(0);

    public Appointment(final long eventId, final DateTime start, final DateTime end, final String title, final String rrule, final String timeZoneId) {
        this.eventId = eventId;
        this.start = start;
        this.end = end;
        this.title = title;
        this.rrule = rrule;
        parseRrule(rrule);
        // parseRrule does not read timeZoneId, so setting it after parsing is harmless.
        this.timeZoneId = timeZoneId;
    }

    public Appointment(Parcel in) {
        this.eventId = in.readLong();
        // Rebuilt from epoch millis in the default zone, so the zone start had before parceling is
        // lost; getTimeText compares its offset against this zone.
        this.start = new DateTime(in.readLong());
        this.end = new DateTime(in.readLong());
        this.title = in.readString();
        this.rrule = in.readString();
        parseRrule(rrule);
        this.timeZoneId = in.readString();
    }

    /**
     * Splits the rule on ';' into NAME=VALUE parts and acts only on FREQ, INTERVAL and BYDAY;
     * other names are ignored. For example, "FREQ=WEEKLY;INTERVAL=2;BYDAY=MO,WE" gives repeating
     * true, EVERY_WEEK, interval 2, and Monday and Wednesday set. An unknown FREQ value leaves
     * repetition as it was while repeating is still true, and interval stays 0 when INTERVAL is
     * absent.
     */
    public void parseRrule(String rrule) {
        if(TextUtils.isEmpty(rrule)) {
            repeating = false;
            repetition = RepeatType.NO_REPETITION;
        } else {
            try {
                this.repeating = true;
                String[] parts = rrule.split(";");
                for(String part : parts) {
                    String[] values = part.split("=");

                    if("FREQ".equals(values[0])) {
                        if("DAILY".equals(values[1])) {
                            this.repetition = RepeatType.EVERY_DAY;
                        } else if("WEEKLY".equals(values[1])) {
                            this.repetition = RepeatType.EVERY_WEEK;
                        } else if("MONTHLY".equals(values[1])) {
                            this.repetition = RepeatType.EVERY_MONTH;
                        } else if("YEARLY".equals(values[1])) {
                            this.repetition = RepeatType.EVERY_YEAR;
                        }
                    } else if("INTERVAL".equals(values[0])) {
                        this.interval = Integer.valueOf(values[1]);
                    } else if("BYDAY".equals(values[0])) {
                        String[] days = values[1].split(",");
                        for(String day : days) {
                            if("SU".equals(day)) {
                                weekDays.setDay(Calendar.SUNDAY, true);
                            } else if("MO".equals(day)) {
                                weekDays.setDay(Calendar.MONDAY, true);
                            } else if("TU".equals(day)) {
                                weekDays.setDay(Calendar.TUESDAY, true);
                            } else if("WE".equals(day)) {
                                weekDays.setDay(Calendar.WEDNESDAY, true);
                            } else if("TH".equals(day)) {
                                weekDays.setDay(Calendar.THURSDAY, true);
                            } else if("FR".equals(day)) {
                                weekDays.setDay(Calendar.FRIDAY, true);
                            } else if("SA".equals(day)) {
                                weekDays.setDay(Calendar.SATURDAY, true);
                            }
                        }
                    }

                }
            } catch (Exception ex) {
                // A known name without "=value", or a non-numeric INTERVAL, throws inside the
                // loop; parts read before it keep their effect, the rest are skipped and the error
                // is only logged.
                App.log("Appointment - Error parsing rrule: " + ex.getMessage(), LogType.LOG_TYPE_E);
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the order the Parcel constructor reads; start and end must be non-null
        // because their millis are written unconditionally.
        dest.writeLong(this.eventId);
        dest.writeLong(this.start.getMillis());
        dest.writeLong(this.end.getMillis());
        dest.writeString(this.title);
        dest.writeString(this.rrule);
        dest.writeString(this.timeZoneId);
    }

    public static final Parcelable.Creator<com.bradero.model.actions.Appointment> CREATOR = new Parcelable.Creator<com.bradero.model.actions.Appointment>() {
        public com.bradero.model.actions.Appointment createFromParcel(Parcel in) {
            return new com.bradero.model.actions.Appointment(in);
        }

        public com.bradero.model.actions.Appointment[] newArray(int size) {
            return new com.bradero.model.actions.Appointment[size];
        }
    };

    public String getDisplayTitle() {
        return getTimeText() + ": " + title;
    }

    public String getTimeText() {
        String timeText;
        // All-day case, for example: zone id "UTC" with start and end both at 00:00 UTC gives the
        // all_day string. The same times under any other zone id get the time-range text instead.
        if ("UTC".equals(this.timeZoneId)
                && this.start.withZone(DateTimeZone.UTC).toLocalTime().isEqual(LocalTime.MIDNIGHT)
                && this.end.withZone(DateTimeZone.UTC).toLocalTime().isEqual(LocalTime.MIDNIGHT)) {
            timeText = App.getContext().getString(StringResources.all_day);
        } else {
            // Formatted with the device's time format, in the zones the start and end DateTimes
            // carry.
            timeText = AndroidUtils.getTimeFormat(App.getContext()).format(start.toDate());
            if (end != null) {
                timeText += " - " + AndroidUtils.getTimeFormat(App.getContext()).format(end.toDate());
            }

            // The appointment zone's short name is appended when it gives a different
            // offset at start than the local zone. Any exception from the zone lookup just leaves the
            // suffix off.
            try {
                DateTimeZone appointmentTimeZone = DateTimeZone.forID(timeZoneId);
                DateTimeZone localTimeZone = this.start.getZone();
                if (localTimeZone.getOffset(start.getMillis()) != appointmentTimeZone.getOffset(start.getMillis())) {
                    timeText += " (" + appointmentTimeZone.getShortName(start.getMillis(), Locale.getDefault()) + ")";
                }
            } catch (Exception e) {
            }
        }
        return timeText;
    }
}
