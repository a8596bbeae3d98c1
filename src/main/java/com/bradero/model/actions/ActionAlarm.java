/*
 * Stores an alarm's label, sounds, ring options and snooze target, and moves them between the
 * database row, a Parcel and the alarm screen. The ring options are kept as one int with one bit
 * per enum ordinal, in the row and in the Parcel alike. When snoozing, the alarm's own rule is run
 * again unless another rule id is set. The actions spoken with the alarm travel only in the Parcel
 * and are not stored in the row.
 */
package com.bradero.model.actions;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.text.TextUtils;

import co.juliansuarez.libwizardpager.wizard.model.ModelCallbacks;
import co.juliansuarez.libwizardpager.wizard.model.Page;

import com.bradero.alarm.RingOptions;
import com.bradero.model.Action;
import com.bradero.model.ActionCallback;
import com.bradero.model.ActionType;
import com.bradero.model.Rule;
import com.bradero.ui.fragments.AbstractActionFragment;
import com.bradero.ui.fragments.messages.ActionAlarmFragment;
import com.bradero.utils.ListUtils;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

/**
 * A rule's alarm: the sound, label and ring options AlarmKlaxon plays, and the rule that snoozing
 * runs again. Stored as param_str_1 label, param_str_2 alert, param_str_3 ringtone, param_int_1
 * ring option bits, param_int_2 silent, param_int_3 ringtone source, param_int_4 snooze rule id.
 */
public class ActionAlarm extends Action {

    public String label;
    public EnumSet<RingOptions> ringOptions = EnumSet.noneOf(RingOptions.class);
    public Uri alert;
    public boolean silent;
    public Uri ringtone;
    public int ringtoneSource;
    /**
     * Null means "use the alarm's own rule"; see getSnoozeRuleId.
     */
    private Long snoozeRuleId;
    private String text;
    private List<Action> spokenActions = new ArrayList<Action>();

    public ActionAlarm() {
        super(ActionType.ALARM);
    }

    /**
     * The id of the alarm's rule: notifications and pending intents of the alarm use it.
     */
    public Long getId() {
        return getRuleId();
    }

    public String getTitle() {
        return TextUtils.isEmpty(label) ? getTypeName() : label;
    }

    /**
     * The rule snoozing runs again; the alarm's own rule unless set.
     */
    public Long getSnoozeRuleId() {
        // An explicit snooze id wins; otherwise the alarm's rule id; if that is null too,
        // NO_RULE_ID (-1) is returned, and canSnooze then says false.
        return snoozeRuleId != null ? snoozeRuleId : (getRuleId() == null ? Long.valueOf(Rule.NO_RULE_ID) : getRuleId());
    }

    public boolean canSnooze() {
        // The Long is unboxed here, so this is a numeric comparison with -1 and not a reference
        // comparison.
        return getSnoozeRuleId() != Rule.NO_RULE_ID;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * The actions spoken with the alarm, less the alarm itself, which would parcel itself.
     */
    public void setSpokenActions(List<Action> actions) {
        // Copies the list so removing this alarm does not change the caller's list; remove drops
        // only the first element equal to this.
        spokenActions = new ArrayList<Action>(actions);
        spokenActions.remove(this);
    }

    @Override
    public AbstractActionFragment createFragment(String tag) {
        return ActionAlarmFragment.newInstance(getKey(), tag, ActionAlarmFragment.class);
    }

    @Override
    public Page[] createPages(ModelCallbacks callbacks) {
        return null;
    }

    @Override
    public void loadFromWizard(co.juliansuarez.libwizardpager.wizard.model.WizardModel wizardItem) {
    }

    /**
     * Each option sets the bit at its ordinal, so options with ordinals 0 and 2 give 1 | 4 = 5;
     * this depends on the enum's order staying the same and having fewer than 32 values.
     */
    private static int toBits(EnumSet<RingOptions> options) {
        int bits = 0;
        for (RingOptions option : options) {
            bits |= 1 << option.ordinal();
        }
        return bits;
    }

    /**
     * Reverse of toBits: 5 gives back the options with ordinals 0 and 2, and bits above the last
     * ordinal are ignored.
     */
    private static EnumSet<RingOptions> fromBits(int bits) {
        EnumSet<RingOptions> options = EnumSet.noneOf(RingOptions.class);
        for (RingOptions option : RingOptions.values()) {
            if ((bits & (1 << option.ordinal())) != 0) {
                options.add(option);
            }
        }
        return options;
    }

    @Override
    protected void fromParcel(Parcel in) {
        // Reads fields in exactly the order toParcel writes them; the two methods must change
        // together.
        label = in.readString();
        ringOptions = fromBits(in.readInt());
        alert = in.readParcelable(Uri.class.getClassLoader());
        silent = in.readByte() != 0;
        ringtone = in.readParcelable(Uri.class.getClassLoader());
        ringtoneSource = in.readInt();
        snoozeRuleId = (Long) in.readValue(Long.class.getClassLoader());
        text = in.readString();
        spokenActions = ListUtils.castList(Action.class, in.readArrayList(Action.class.getClassLoader()));
    }

    @Override
    protected void toParcel(Parcel dest, int flags) {
        dest.writeString(label);
        dest.writeInt(toBits(ringOptions));
        dest.writeParcelable(alert, flags);
        dest.writeByte((byte) (silent ? 1 : 0));
        dest.writeParcelable(ringtone, flags);
        dest.writeInt(ringtoneSource);
        // writeValue is used so that a null snooze id survives the round trip, unlike writeLong.
        dest.writeValue(snoozeRuleId);
        dest.writeString(text);
        dest.writeList(spokenActions);
    }

    @Override
    public String getDetails() {
        return label;
    }

    @Override
    public void fillContentValues(ContentValues values) {
        values.put("param_str_1", label);
        values.put("param_str_2", alert == null ? null : alert.toString());
        values.put("param_str_3", ringtone == null ? null : ringtone.toString());
        values.put("param_int_1", toBits(ringOptions));
        values.put("param_int_2", silent ? 1 : 0);
        values.put("param_int_3", ringtoneSource);
        // May put null, which leaves the column empty so loadFromCursor reads back null.
        values.put("param_int_4", snoozeRuleId);
    }

    @Override
    public void loadFromCursor(Cursor c) {
        // Column 8 holds param_str_1, 9 and 10 param_str_2 and param_str_3, and 3 to 6 hold
        // param_int_1 to param_int_4, matching fillContentValues.
        label = c.getString(8);
        alert = c.isNull(9) ? null : Uri.parse(c.getString(9));
        ringtone = c.isNull(10) ? null : Uri.parse(c.getString(10));
        ringOptions = fromBits(c.getInt(3));
        silent = c.getInt(4) == 1;
        ringtoneSource = c.getInt(5);
        snoozeRuleId = c.isNull(6) ? null : c.getLong(6);
    }

    @Override
    public String getText() {
        // Text given through setText overrides the label for speech; with neither set, null is
        // returned.
        return text != null ? text : label;
    }

    @Override
    public void process(ActionCallback visitor) {
        visitor.visit(this);
    }
}
