/*
 * Binds one Page at construction and wraps three BaseItemFactory methods, so callers pass only a
 * key and the current values. Each wrapper supplies a localized title from App's context and a
 * fixed icon.
 */
package com.bradero.wizards.factories;

import co.juliansuarez.libwizardpager.wizard.model.Page;

import com.bradero.main.App;
import com.bradero.main.DrawableIds;
import com.bradero.main.StringResources;
import com.bradero.model.Condition;
import com.bradero.model.ConditionType;
import com.bradero.model.AlertFactory;
import com.bradero.services.location.Place;
import com.bradero.services.location.PlaceGroup;
import com.bradero.wizards.items.LocationItem;
import com.bradero.wizards.items.MultiChoiceListItem;
import com.bradero.wizards.items.TimeIntervalItem;

import java.util.List;

import org.joda.time.DateTime;

public class OptionsItemFactory extends BaseItemFactory {

    private Page wizardModel;

    public OptionsItemFactory(Page wizardModel) {
        this.wizardModel = wizardModel;
    }

    /**
     * Every given condition type is offered. The types AlertFactory.getConditionTypes derives from
     * queue are preselected, but only those also present in conditionTypes stay selected.
     */
    public MultiChoiceListItem createTalkIfItem(String key, ConditionType[] conditionTypes, List<Condition> queue) {
        return createMultiChoiceItem(wizardModel, key,
                App.getContext().getString(StringResources.wizard_item_talk_if_options), DrawableIds.ic_action_options,
                conditionTypes, AlertFactory.getConditionTypes(queue));
    }

    /**
     * The place picker is limited to public addresses and user-saved addresses. place is stored as
     * the starting value.
     */
    public LocationItem createLocationItem(String key, Place place) {
        return createPlaceItem(wizardModel, key,
                App.getContext().getString(StringResources.wizard_item_location_options),
                DrawableIds.ic_action_location, place,
                new PlaceGroup[]{PlaceGroup.PLACE_PUBLIC_ADDRESS,
                        PlaceGroup.PLACE_USER_SAVED_ADDRESS});
    }

    /**
     * This icon has no effect, because createIntervalItem always sets its own time-interval
     * drawable.
     */
    public TimeIntervalItem createTimeIntervalItem(String key, DateTime initialTime, DateTime endTime) {
        return createIntervalItem(wizardModel, key,
                App.getContext().getString(StringResources.wizard_item_time_interval_options),
                DrawableIds.ic_action_clock_small, initialTime, endTime);
    }
}
