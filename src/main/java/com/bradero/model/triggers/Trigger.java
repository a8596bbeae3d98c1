package com.bradero.model.triggers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import co.juliansuarez.libwizardpager.wizard.model.ModelCallbacks;
import co.juliansuarez.libwizardpager.wizard.model.Page;

import com.bradero.ui.triggers.TriggerFragment;

import org.joda.time.DateTime;

/**
 * What starts a rule. Stored in the triggers table (the database writes type and title; a
 * subclass writes its own columns in saveToValues and reads them by position in loadFromCursor:
 * start_time 4, repeat_type 5, num_repeat 6, days_of_week 7, param_int_1..5 at 8..12,
 * param_real_1..3 at 13..15, param_str_1..3 at 16..18). The parcel starts with the type id and
 * title, written here; subclasses call super.writeToParcel first and read the rest in
 * readFromParcel.
 */
public abstract class Trigger implements Parcelable {

    public static final Parcelable.Creator<Trigger> CREATOR = new Parcelable.Creator<Trigger>() {
        public Trigger createFromParcel(Parcel in) {
            Trigger trigger = create(TriggerType.fromId(in.readInt()));
            trigger.title = in.readString();
            trigger.readFromParcel(in);
            return trigger;
        }

        public Trigger[] newArray(int size) {
            return new Trigger[size];
        }
    };
    private final TriggerType type;
    protected String title;

    public Trigger(TriggerType type) {
        this.type = type;
    }

    public static Trigger create(TriggerType type) {
        switch (type) {
            case TIME:
                return new TriggerTime();
            case LOCATION:
                return new TriggerAtLocation();
            case CALENDAR_EVENT:
                return new TriggerCalendarEvent();
            case NOTIFICATION_RECEIVED:
                return new TriggerNotificationReceived();
            default:
                throw new IllegalArgumentException("Unknown trigger type " + type);
        }
    }

    public TriggerType getType() {
        return type;
    }

    /**
     * How the trigger fires: calendar events fire at a time, like time triggers.
     */
    public TriggerType getTriggerType() {
        return type == TriggerType.CALENDAR_EVENT ? TriggerType.TIME : type;
    }

    public int getId() {
        return type.getId();
    }

    public String getTitle() {
        return TextUtils.isEmpty(title) ? type.getLabel() : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        String summary = getSummary();
        return TextUtils.isEmpty(summary) ? getTitle() : summary;
    }

    /**
     * The next moment the trigger fires, strictly after now, or null (not a timed trigger, or no
     * occurrence left).
     */
    public DateTime getNextTime() {
        return null;
    }

    /**
     * The date the list shows: the next occurrence, else the start, else now (no occurrence left).
     */
    public DateTime getNextDate() {
        DateTime next = getNextTime() != null ? getNextTime() : getStartTime();
        return next != null ? next : DateTime.now();
    }

    public DateTime getTime() {
        return getNextTime();
    }

    public DateTime getStartTime() {
        return getNextTime();
    }

    public boolean isActive(Context context) {
        return getNextTime() != null;
    }

    public boolean isScheduled(Context context) {
        return getNextTime() != null;
    }

    public boolean isSkippable() {
        return false;
    }

    /**
     * Moves the next occurrence one step on.
     */
    public void skipNext() {
    }

    public void putOptions(String key, Page page, Trigger current) {
    }

    public void putDefaultOptions(String key, Page page) {
    }

    public void readFromPage(String key, Page page) {
    }

    public Page[] createWizardPages(ModelCallbacks callbacks) {
        return null;
    }

    public void onFieldChanged(String path, Page page) {
    }

    public void handleWizardEvent(String event, Page page, Trigger trigger) {
    }

    public void onFieldRemoved(String path, Page page) {
    }

    public void onPageChanged(co.juliansuarez.libwizardpager.wizard.model.WizardModel model) {
    }

    public abstract TriggerFragment createFragment(String key, String fragmentTag);

    public abstract String getSummary();

    public abstract void saveToValues(ContentValues values);

    public abstract void loadFromCursor(Cursor cursor);

    protected abstract void readFromParcel(Parcel parcel);

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type.getId());
        dest.writeString(title);
    }
}
