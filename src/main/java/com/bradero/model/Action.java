/*
 * Abstract base of everything a rule can say: subclasses supply process, which reports back to an
 * ActionCallback, and getText, and createAction maps each ActionType to a new instance of its
 * subclass. Parceling writes the type code first, so createFromParcel can rebuild the right
 * subclass through createAction and then restore the shared fields in the order they were written,
 * with subclass state passed through writeExtras and readExtras. Speech parts collected in
 * textToSpeak take precedence over getText when MessageToTalk assembles a message.
 */
package com.bradero.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.bradero.main.App;
import com.bradero.main.LogType;
import com.bradero.model.actions.ActionAlarm;
import com.bradero.model.actions.ActionCalendarEntries;
import com.bradero.model.actions.ActionCurrentLocation;
import com.bradero.model.actions.ActionCustomMessage;
import com.bradero.model.actions.ActionExtension;
import com.bradero.model.actions.ActionFixedMessage;
import com.bradero.model.actions.ActionGreeting;
import com.bradero.model.actions.ActionNews;
import com.bradero.model.actions.ActionNothing;
import com.bradero.model.actions.ActionNotificationMessage;
import com.bradero.model.actions.ActionRandomPhrase;
import com.bradero.model.actions.ActionSmsContent;
import com.bradero.model.actions.ActionTime;
import com.bradero.model.actions.ActionWeatherForecast;
import com.bradero.ui.fragments.AbstractActionFragment;
import com.bradero.ui.fragments.messages.GenericMessageFragment;
import com.bradero.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class Action extends ActionBase implements Parcelable {

    /**
     * CREATOR hands off to the static createFromParcel, since the abstract Action cannot be built
     * directly and the subclass comes from the parcel's type code.
     */
    public static final Parcelable.Creator<Action> CREATOR = new Parcelable.Creator<Action>() {
        public Action createFromParcel(Parcel in) {
            return Action.createFromParcel(in);
        }

        public Action[] newArray(int size) {
            return new Action[size];
        }
    };
    private final ActionType type;
    /**
     * Null makes getSortOrder fall back to the type's default.
     */
    private Integer sortOrder = null;
    private boolean enabled;
    protected String key;
    /**
     * Speech parts set by the action; when empty, MessageToTalk speaks getText instead, in
     * getLocale's locale.
     */
    protected List<TtsTextToSpeak> textToSpeak;

    public Action(ActionType type) {
        this.type = type;
        this.sortOrder = type.getDefaultSortOrder();
        // The key is the type code, a colon, then DateTime.now().getMillis(). For example, type code 3 gives "3:"
        // followed by that number.
        this.key = this.type.getTypeCode() + ":" + org.joda.time.DateTime.now().getMillis();
        textToSpeak = new ArrayList<TtsTextToSpeak>();
    }

    public abstract void process(ActionCallback callback);

    public abstract String getText();

    public AbstractActionFragment createFragment(String tag) {
        return GenericMessageFragment.newInstance(getKey(), tag, GenericMessageFragment.class);
    }

    public String getKey() {
        return key;
    }

    public String getDisplayText() {
        return getText();
    }

    /**
     * Returns a new, unconfigured instance on each call. A value with no case is logged and then
     * raised as NullPointerException, so callers never get null; a null actionType also ends in
     * NullPointerException, from the switch itself.
     */
    public static Action createAction(ActionType actionType) {
        Action action = null;
        switch (actionType) {
            case NOTHING:
                action = new ActionNothing();
                break;
            case CURRENT_TIME:
                action = new ActionTime();
                break;
            case GREETINGS:
                action = new ActionGreeting();
                break;
            case CUSTOM_MESSAGE:
                action = new ActionCustomMessage();
                break;
            case SMS_RECEIVED:
                action = new ActionSmsContent();
                break;
            case WEATHER_FORECAST:
                action = new ActionWeatherForecast();
                break;
            case CALENDAR_ENTRIES:
                action = new ActionCalendarEntries();
                break;
            case NEWS:
                action = new ActionNews();
                break;
            case RANDOM_PHRASE:
                action = new ActionRandomPhrase();
                break;
            case NOTIFICATION_MESSAGE:
                action = new ActionNotificationMessage();
                break;
            case CURRENT_LOCATION:
                action = new ActionCurrentLocation();
                break;
            case FIXED_MESSAGE:
                action = new ActionFixedMessage();
                break;
            case ALARM:
                action = new ActionAlarm();
                break;
            case EXTENSION:
                action = new ActionExtension();
                break;
            default:
                App
                        .log(
                                "Action type specified not found. Did you declare it in the newAction() method?",
                                LogType.LOG_TYPE_E);
                throw new NullPointerException();
        }

        return action;
    }

    public List<TtsTextToSpeak> getTextToSpeak() {
        return textToSpeak;
    }

    public void addTextToSpeak(TtsTextToSpeak ttsTextToSpeak) {
        textToSpeak.add(ttsTextToSpeak);
    }

    public void addAllTextToSpeak(List<TtsTextToSpeak> ttsTextToSpeak) {
        textToSpeak.addAll(ttsTextToSpeak);
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match createFromParcel's read order exactly: type code, sort order,
     * key, enabled, speech parts, rule id, then extras.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type.getTypeCode());
        dest.writeInt(sortOrder);
        dest.writeString(key);
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeList(textToSpeak);
        // A missing rule id is written as Rule.NO_RULE_ID so the long slot is always filled;
        // reading back gives that value, not null.
        dest.writeLong(ruleId == null ? Rule.NO_RULE_ID : ruleId);
        writeExtras(dest, flags);
    }

    public static Action createFromParcel(Parcel in) {
        Action action;
        // The type code picks the subclass; the constructor's fresh key and default sort order are
        // then overwritten by the parcel's values.
        action = Action.createAction(ActionType.fromCode(in
                .readInt()));
        action.sortOrder = in.readInt();
        action.key = in.readString();
        action.enabled = in.readByte() != 0;
        action.textToSpeak = ListUtils.castList(
                TtsTextToSpeak.class, in.readArrayList(TtsTextToSpeak.class.getClassLoader()));
        action.ruleId = in.readLong();
        action.readExtras(in);
        return action;
    }

    public int getTypeId() {
        return type.getTypeCode();
    }

    public String getTypeName() {
        return type.getLabel();
    }

    public int getTypeIcon() {
        return type.getIcon();
    }

    public Bitmap getImage() {
        return null;
    }

    /**
     * Image, subtitle and secondary text default to null; MessageToTalk copies the last action's
     * non-empty subtitle and secondary text onto its summary message.
     */
    public String getSubtitle() {
        return null;
    }

    public String getSecondaryText() {
        return null;
    }

    public int getSortOrder() {
        return sortOrder == null ? type.getDefaultSortOrder() : sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public ActionType getType() {
        return type;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Passing null throws NullPointerException when it is unboxed into the boolean field.
     */
    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public String toString() {
        return type.getLabel();
    }

    /**
     * MessageToTalk uses this locale when it turns getText into a speech part.
     */
    public Locale getLocale() {
        return App.getCurrentLocale();
    }
}
