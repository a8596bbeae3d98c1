/*
 * Lists the condition kinds a rule can have, each with a fixed numeric id, a label string resource
 * and an icon, and serves them as wizard choices. Labels are looked up through the application
 * context each time they are asked for. A stored id is turned back into its kind with fromId.
 */
package com.bradero.model;

import co.juliansuarez.libwizardpager.wizard.model.Selectable;

import com.bradero.main.App;
import com.bradero.main.DrawableIds;
import com.bradero.main.StringResources;

/**
 * Kinds of condition. A type is also a wizard choice, with its label, id and icon.
 */
public enum ConditionType implements Selectable {
    WEATHER(1, StringResources.condition_weather, DrawableIds.ic_action_cloudy_white_small),
    HEADSET(2, StringResources.condition_headseton, DrawableIds.ic_action_mic),
    PHONE_SCREEN_STATE(3, StringResources.condition_phone_screen_state, DrawableIds.ic_action_lock_closed),
    AT_LOCATION(4, StringResources.condition_at_location, DrawableIds.ic_action_location_white_small),
    TIME_INTERVAL(5, StringResources.condition_time_interval, DrawableIds.ic_action_clock_white_small),
    PHONE_MODE(6, StringResources.condition_phone_mode, DrawableIds.ic_action_bell_small);

    private final int id;
    private final int labelId;
    private final int icon;

    ConditionType(int id, int labelId, int icon) {
        this.id = id;
        this.labelId = labelId;
        this.icon = icon;
    }

    public String getLabel() {
        // The label is read from the resources on every call, so it follows the device language at
        // that moment rather than the one at class load.
        return App.getContext().getString(labelId);
    }

    public int getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    /**
     * Scans the constants linearly; an id that matches no kind, such as 0 or 7, gives null, so
     * callers must handle a missing type.
     */
    public static ConditionType fromId(int id) {
        for (ConditionType type : values()) {
            if (type.id == id) {
                return type;
            }
        }
        return null;
    }
}
