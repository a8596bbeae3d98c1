/*
 * Lists the action kinds, each with a numeric code, a label string id and an icon id. The code is
 * the stored form: fromCode maps a code back by scanning all the values. The default sort order
 * reuses the code, so NOTHING (0) sorts first and EXTENSION (13) last.
 */
package com.bradero.model;

import com.bradero.main.App;
import com.bradero.main.DrawableIds;
import com.bradero.main.StringResources;

/**
 * Kinds of action. The code is what the parcel and the database store; the default sort order
 * follows the code.
 */
public enum ActionType {
    NOTHING(0, StringResources.action_nothing, DrawableIds.ic_action_disabled_large_red),
    CURRENT_TIME(1, StringResources.action_current_time, DrawableIds.ic_action_current_time_large_holo),
    GREETINGS(2, StringResources.action_greetings, DrawableIds.ic_action_greetings_large_holo),
    CUSTOM_MESSAGE(3, StringResources.action_custom_message, DrawableIds.ic_action_custom_message_large_holo),
    SMS_RECEIVED(4, StringResources.action_sms_received, DrawableIds.ic_action_sms_received_large_holo),
    WEATHER_FORECAST(5, StringResources.action_weather_forecast, DrawableIds.ic_rule_weather_holo_large),
    CALENDAR_ENTRIES(6, StringResources.action_calendar_entries, DrawableIds.ic_action_calendar_month),
    NEWS(7, StringResources.action_news, DrawableIds.ic_action_globe_medium_grey),
    RANDOM_PHRASE(8, StringResources.action_random, DrawableIds.ic_rule_random_phrase_holo_large),
    NOTIFICATION_MESSAGE(9, StringResources.action_notification_message, DrawableIds.ic_rule_notification_holo_large),
    CURRENT_LOCATION(10, StringResources.action_current_location, DrawableIds.ic_action_location_large_blue),
    FIXED_MESSAGE(11, StringResources.action_fixed_message, DrawableIds.ic_action_custom_message_large_blue),
    ALARM(12, StringResources.alarm, DrawableIds.ic_rule_alarm_holo_large),
    EXTENSION(13, StringResources.action_extension, DrawableIds.ic_action_add_extension);

    /**
     * The codes run 0 to 13 with no repeats, so fromCode finds at most one match.
     */
    private final int code;
    private final int labelId;
    private final int icon;

    ActionType(int code, int labelId, int icon) {
        this.code = code;
        this.labelId = labelId;
        this.icon = icon;
    }

    public int getTypeCode() {
        return code;
    }

    public int getDefaultSortOrder() {
        return code;
    }

    public String getLabel() {
        // The label is looked up on every call through the app context, so it follows the current
        // locale.
        return App.getContext().getString(labelId);
    }

    public int getIcon() {
        return icon;
    }

    public static ActionType fromCode(int code) {
        for (ActionType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        // An unknown code, such as 14, gives null, so callers must check for it.
        return null;
    }
}
