/*
 * Lists the four trigger kinds, each with a numeric id, a label string resource and an icon
 * drawable. Trigger writes the id to parcels and fromId maps it back, instead of using the
 * ordinal, so ids must stay unique and unchanged.
 */
package com.bradero.model.triggers;

import co.juliansuarez.libwizardpager.wizard.model.Selectable;

import com.bradero.main.App;
import com.bradero.main.DrawableIds;
import com.bradero.main.StringResources;

/**
 * What starts a rule. A type is also a wizard choice, with its label, id and icon.
 */
public enum TriggerType implements Selectable {
    TIME(1, StringResources.trigger_time, DrawableIds.ic_action_clock),
    LOCATION(2, StringResources.trigger_location, DrawableIds.ic_action_location),
    CALENDAR_EVENT(3, StringResources.trigger_calendar_event, DrawableIds.ic_action_calendar_month),
    NOTIFICATION_RECEIVED(4, StringResources.trigger_notification_received, DrawableIds.ic_action_bell);

    private final int id;
    private final int labelId;
    private final int icon;

    TriggerType(int id, int labelId, int icon) {
        this.id = id;
        this.labelId = labelId;
        this.icon = icon;
    }

    public int getId() {
        return id;
    }

    public String getLabel() {
        // Resolves the label through the application context on each call, so it follows the
        // current locale.
        return App.getContext().getString(labelId);
    }

    public int getIcon() {
        return icon;
    }

    public static TriggerType fromId(int id) {
        for (TriggerType type : values()) {
            if (type.id == id) {
                return type;
            }
        }
        // An unknown id returns null, and Trigger.create then throws NullPointerException when it
        // switches on it.
        return null;
    }
}
