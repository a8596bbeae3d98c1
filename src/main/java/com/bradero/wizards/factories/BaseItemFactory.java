/*
 * Builds wizard items for a Page and seeds the page's shared data with each item's starting
 * values, so that an item and its fragment find a default already stored when they read it. Every
 * value is stored under the item key plus a suffix. The "_" suffix holds the displayed value,
 * which is a string, a string list, an int or a place. The "choice" suffix holds the selected
 * Choice or list of Choices. Other suffixes hold settings for one kind of item. The class keeps no
 * state of its own, and each method works only on the Page passed to it.
 */
package com.bradero.wizards.factories;

import android.content.ComponentName;
import android.content.Intent;
import android.database.MatrixCursor;

import co.juliansuarez.libwizardpager.wizard.model.Choice;
import co.juliansuarez.libwizardpager.wizard.model.Selectable;
import co.juliansuarez.libwizardpager.wizard.model.Page;

import com.alralio.extensions.ExtensionInfo;
import com.alralio.extensions.ExtensionsManager;
import com.bradero.main.App;
import com.bradero.main.DrawableIds;
import com.bradero.model.triggers.Trigger;
import com.bradero.services.location.Place;
import com.bradero.services.location.PlaceGroup;
import com.bradero.wizards.items.ChoiceItem;
import com.bradero.wizards.items.ListChoiceItem;
import com.bradero.wizards.items.LocationItem;
import com.bradero.wizards.items.MultiChoiceListItem;
import com.bradero.wizards.items.RingtoneItem;
import com.bradero.wizards.items.SeekBarItem;
import com.bradero.wizards.items.SingleChoiceItem;
import com.bradero.wizards.items.TextWizardPage;
import com.bradero.wizards.items.TimeIntervalItem;
import com.bradero.wizards.items.TriggerOptionsItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.joda.time.DateTime;

public class BaseItemFactory {

    /**
     * The item gets only the title and icon. The default ringtone is stored as text under key +
     * "_", and the ringtone type under key + "ringtone_type_key".
     */
    public RingtoneItem createRingtoneItem(Page wizardModel, String key, String title, int resIcon,
                                           int ringtoneType, String defaultValue) {
        RingtoneItem ringtoneItem = new RingtoneItem(wizardModel, key, title, resIcon);
        wizardModel.getData().putString(key + "_", defaultValue);
        wizardModel.getData().putInt(key + "ringtone_type_key", ringtoneType);
        return ringtoneItem;
    }

    /**
     * placeGroups goes to the item, which limits which places are offered. currentPlace is stored
     * as a parcelable under the same "_" suffix that other items use for text.
     */
    public LocationItem createPlaceItem(Page wizardModel, String key, String title, int resIcon, Place currentPlace, PlaceGroup[] placeGroups) {
        LocationItem locationItem = new LocationItem(wizardModel, key, title, resIcon, placeGroups);
        wizardModel.getData().putParcelable(key + "_", currentPlace);
        return locationItem;
    }

    /**
     * The same default is stored twice: as a Choice with id 0 under key + "choice", and as plain
     * text under key + "_".
     */
    public TextWizardPage createTypedChoiceItem(Page wizardModel, String key, String title, int resIcon, String defaultValue,
                                                int inputType, String hint) {
        TextWizardPage textWizardPage = new TextWizardPage(wizardModel, key, title, resIcon, inputType, hint);
        wizardModel.getData().putParcelable(key + "choice", new Choice(0, defaultValue));
        wizardModel.getData().putString(key + "_", defaultValue);
        return textWizardPage;
    }

    /**
     * resIcon is not passed on, so the item always gets the time-interval drawable. Both times are
     * stored as epoch milliseconds, so initialTime and endTime must be non-null.
     */
    public TimeIntervalItem createIntervalItem(Page wizardModel, String key, String title, int resIcon,
                                               DateTime initialTime, DateTime endTime) {
        TimeIntervalItem timeItem = new TimeIntervalItem(wizardModel, key, title, DrawableIds.ic_action_time_interval);
        wizardModel.getData().putLong(key + "initial_time", initialTime.getMillis());
        wizardModel.getData().putLong(key + "end_time", endTime.getMillis());
        return timeItem;
    }

    /**
     * The starting position is stored as an int under key + "_".
     */
    public SeekBarItem createSeekBarItem(Page wizardModel, String key, String title, int resIcon,
                                         int defaultValue) {
        SeekBarItem seekBarItem = new SeekBarItem(wizardModel, key, title, resIcon);
        wizardModel.getData().putInt(key + "_", defaultValue);
        return seekBarItem;
    }

    /**
     * currentTrigger must be non-null, and its id must equal the id of one of the built choices.
     * Otherwise currentChoice stays null and the getLabel call at the end throws a
     * NullPointerException.
     */
    public TriggerOptionsItem createTriggerOptionsItem(Page wizardModel, String key,
                                                       Trigger[] triggers, Trigger currentTrigger, String[] extraKeys) {
        TriggerOptionsItem triggerOptionsItem = new TriggerOptionsItem(wizardModel, key);
        triggerOptionsItem.setExtraKeys(extraKeys);
        // i advances with the loop, so choices keeps the same order as triggers.
        int i = 0;

        Selectable[] choices = new Selectable[triggers.length];
        for (Trigger trigger : triggers) {
            Choice triggerChoice = new Choice(trigger.getId(), trigger.getTitle());
            triggerChoice.setIcon(trigger.getType().getIcon());
            choices[i++] = triggerChoice;
            // Only the trigger of the current type is filled with the current trigger's settings
            if (currentTrigger.getType().equals(trigger.getType())) {
                // If several triggers share the current type, each of them receives the current
                // trigger's options, not only the one whose id matches.
                trigger.putOptions(key, wizardModel, currentTrigger);
            } else {
                trigger.putDefaultOptions(key, wizardModel);
            }
            triggerOptionsItem.addTrigger(trigger);
        }

        // TriggerOptionsItem.getChoice reads these columns by index 0, 1 and 2, so this order of
        // _id, title and icon must change together with that method.
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "title", "icon"});

        // Build one row per choice and remember the one matching the current trigger
        Choice currentChoice = null;
        for (Choice choice : Choice.from(choices)) {
            MatrixCursor.RowBuilder builder = cursor.newRow();
            builder.add(Integer.valueOf(choice.getId()));
            builder.add(choice.getLabel());
            builder.add(Integer.valueOf(choice.getIcon()));

            // If more than one choice carries the current trigger's id, the last one wins.
            if (choice.getId() == currentTrigger.getId()) {
                currentChoice = choice;
            }
        }

        // setCursor also tells the item's change listener, if one is set, that the data source
        // changed.
        triggerOptionsItem.setCursor(cursor);

        // TriggerOptionsItem.isComplete later reads key + "choice" to find the selected trigger
        // type, so this value must be stored.
        wizardModel.getData().putParcelable(key + "choice", currentChoice);
        wizardModel.getData().putString(key + "_", currentChoice.getLabel());
        return triggerOptionsItem;
    }

    /**
     * Only the choices are added and no default is written to the page data, unlike
     * createOptionalChoiceItem.
     */
    public ChoiceItem createSingleChoiceItem(Page wizardModel, String key, String title,
                                             int resIcon, Selectable[] choices) {
        ChoiceItem choiceItem = new ChoiceItem(wizardModel, key, title, resIcon);
        choiceItem.addChoices(Choice.from(choices));
        return choiceItem;
    }

    public SingleChoiceItem createOptionalChoiceItem(Page wizardModel, String key, String title,
                                                     int resIcon, Selectable[] choices, Selectable defaultChoice) {
        SingleChoiceItem singleChoiceItem = new SingleChoiceItem(wizardModel, key, title, resIcon);
        singleChoiceItem.addChoices(Choice.from(choices));
        // With a null defaultChoice nothing is stored. An item marked optional then reports
        // incomplete in SingleChoiceItem.isComplete until a label appears under key + "_".
        if (defaultChoice != null) {
            String value = defaultChoice.getLabel();
            // A new Choice is built from the id, label and icon, so the stored value is a
            // different object from defaultChoice.
            Choice choice = new Choice(defaultChoice.getId(), defaultChoice.getLabel());
            choice.setIcon(defaultChoice.getIcon());
            wizardModel.getData().putParcelable(key + "choice", choice);
            wizardModel.getData().putString(key + "_", value);
        }
        return singleChoiceItem;
    }

    public MultiChoiceListItem createMultiChoiceItem(Page wizardModel, String key, String title,
                                                     int resIcon, Selectable[] choices, Selectable[] defaultChoices) {
        MultiChoiceListItem multiChoiceItem = new MultiChoiceListItem(wizardModel, key, title, resIcon);
        multiChoiceItem.addChoices(Choice.from(choices));

        ArrayList<String> userChoices = new ArrayList<String>();
        ArrayList<Choice> selectedChoices = new ArrayList<Choice>();
        // Both lists are stored even when defaultChoices is null, so the keys then hold empty
        // lists rather than being absent.
        if (defaultChoices != null) {
            for (Selectable choice : defaultChoices) {
                // A default is kept only if it equals an offered choice. For example, choices {A,
                // B} with defaults {B, C} store the labels [B] and one Choice for B, and C is
                // dropped.
                if (Arrays.asList(choices).contains(choice)) {
                    userChoices.add(choice.getLabel());
                    // The two lists stay parallel, so entry n of each describes the same default.
                    // The stored copies carry only the id and the label.
                    selectedChoices.add(new Choice(choice.getId(), choice.getLabel()));
                }
            }
        }
        wizardModel.getData().putParcelableArrayList(key + "choice", selectedChoices);
        wizardModel.getData().putStringArrayList(key + "_", userChoices);

        return multiChoiceItem;
    }

    public MultiChoiceListItem createExtensionItem(Page wizardModel, String key, String title, int resIcon,
                                                   Selectable[] defaultChoices) {
        MultiChoiceListItem extensionItem = new MultiChoiceListItem(wizardModel, key, title, resIcon);

        // Offer only the extensions that are currently enabled
        List<Selectable> choiceList = new ArrayList<Selectable>();
        // An extension is offered only if its componentName appears in getActiveExtensions. Its
        // choice id is that component name's hashCode, and its label is the extension title.
        ExtensionsManager extensionsManager = ExtensionsManager.getInstance(App.getContext());
        List<ExtensionInfo> extensions = extensionsManager.getAvailableExtensions();
        List<ComponentName> enabledExtensions = extensionsManager.getActiveExtensions();
        for (ExtensionInfo extension : extensions) {
            if (enabledExtensions.contains(extension.componentName)) {
                Choice choice = new Choice(extension.componentName.hashCode(), extension.title);
                // An extension that has a settings activity gets an Intent that opens it, with a
                // boolean extra set to true.
                if (extension.settingsActivity != null) {
                    choice.setAction(new Intent().setComponent(extension.settingsActivity)
                            .putExtra("com.alralio.extensions.extra.FROM_MINDME_SETTINGS", true));
                }
                choiceList.add(choice);
            }
        }
        extensionItem.addChoices(choiceList.toArray(new Choice[0]));

        ArrayList<String> userChoices = new ArrayList<String>();
        ArrayList<Choice> selectedChoices = new ArrayList<Choice>();
        if (defaultChoices != null) {
            for (Selectable choice : defaultChoices) {
                // Defaults are matched with equals against the enabled choices only. A default for
                // an extension that is not enabled is therefore not stored.
                if (choiceList.contains(choice)) {
                    userChoices.add(choice.getLabel());
                    selectedChoices.add(new Choice(choice.getId(), choice.getLabel()));
                }
            }
        }
        wizardModel.getData().putParcelableArrayList(key + "choice", selectedChoices);
        wizardModel.getData().putStringArrayList(key + "_", userChoices);

        return extensionItem;
    }

    /**
     * Defaults are filtered and stored just as in createMultiChoiceItem; only the type of item
     * differs.
     */
    public ListChoiceItem createListChoiceItem(Page wizardModel, String key, String title,
                                               int resIcon, Selectable[] choices, Selectable[] defaultChoices) {
        ListChoiceItem listChoiceItem = new ListChoiceItem(wizardModel, key, title, resIcon);
        listChoiceItem.addChoices(Choice.from(choices));

        ArrayList<String> userChoices = new ArrayList<String>();
        ArrayList<Choice> selectedChoices = new ArrayList<Choice>();
        if (defaultChoices != null) {
            for (Selectable choice : defaultChoices) {
                if (Arrays.asList(choices).contains(choice)) {
                    userChoices.add(choice.getLabel());
                    selectedChoices.add(new Choice(choice.getId(), choice.getLabel()));
                }
            }
        }
        wizardModel.getData().putParcelableArrayList(key + "choice", selectedChoices);
        wizardModel.getData().putStringArrayList(key + "_", userChoices);

        return listChoiceItem;
    }
}
