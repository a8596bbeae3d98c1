package com.bradero.wizards.factories;

import android.content.ComponentName;
import android.content.Intent;
import android.database.MatrixCursor;

import co.juliansuarez.libwizardpager.wizard.model.Choice;
import co.juliansuarez.libwizardpager.wizard.model.d;
import co.juliansuarez.libwizardpager.wizard.model.j;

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

/**
 * Creates wizard items and seeds their initial values: plain values under key + "_", choice
 * objects under key + "choice". SingleChoiceItem and TriggerOptionsItem read these same keys back.
 */
public class BaseItemFactory {

    public RingtoneItem createRingtoneItem(j wizardModel, String key, String title, int resIcon,
                                           int ringtoneType, String defaultValue) {
        RingtoneItem ringtoneItem = new RingtoneItem(wizardModel, key, title, resIcon);
        wizardModel.e().putString(key + "_", defaultValue);
        wizardModel.e().putInt(key + "ringtone_type_key", ringtoneType);
        return ringtoneItem;
    }

    public LocationItem createPlaceItem(j wizardModel, String key, String title, int resIcon, Place currentPlace, PlaceGroup[] placeGroups) {
        LocationItem locationItem = new LocationItem(wizardModel, key, title, resIcon, placeGroups);
        wizardModel.e().putParcelable(key + "_", currentPlace);
        return locationItem;
    }

    public TextWizardPage createTypedChoiceItem(j wizardModel, String key, String title, int resIcon, String defaultValue,
                                                int inputType, String hint) {
        TextWizardPage textWizardPage = new TextWizardPage(wizardModel, key, title, resIcon, inputType, hint);
        // Text pages store the default twice: as a choice with id 0 and as the plain value.
        wizardModel.e().putParcelable(key + "choice", new Choice(0, defaultValue));
        wizardModel.e().putString(key + "_", defaultValue);
        return textWizardPage;
    }

    public TimeIntervalItem createIntervalItem(j wizardModel, String key, String title, int resIcon,
                                               DateTime initialTime, DateTime endTime) {
        TimeIntervalItem timeItem = new TimeIntervalItem(wizardModel, key, title, DrawableIds.ic_action_time_interval);
        wizardModel.e().putLong(key + "initial_time", initialTime.getMillis());
        wizardModel.e().putLong(key + "end_time", endTime.getMillis());
        return timeItem;
    }

    public SeekBarItem createSeekBarItem(j wizardModel, String key, String title, int resIcon,
                                         int defaultValue) {
        SeekBarItem seekBarItem = new SeekBarItem(wizardModel, key, title, resIcon);
        wizardModel.e().putInt(key + "_", defaultValue);
        return seekBarItem;
    }

    public TriggerOptionsItem createTriggerOptionsItem(j wizardModel, String key,
                                                       Trigger[] triggers, Trigger currentTrigger, String[] extraKeys) {
        TriggerOptionsItem triggerOptionsItem = new TriggerOptionsItem(wizardModel, key);
        triggerOptionsItem.setExtraKeys(extraKeys);
        // i indexes choices in step with triggers, so row order follows the triggers array.
        int i = 0;

        d[] choices = new d[triggers.length];
        for (Trigger trigger : triggers) {
            Choice posterChoice = new Choice(trigger.getId(), trigger.getTitle());
            posterChoice.a(trigger.getType().h());
            choices[i++] = posterChoice;
            // Only the trigger of the current type is filled with the current trigger's settings
            if (currentTrigger.getType().equals(trigger.getType())) {
                trigger.putOptions(key, wizardModel, currentTrigger);
            } else {
                trigger.putDefaultOptions(key, wizardModel);
            }
            triggerOptionsItem.addTrigger(trigger);
        }

        // TriggerOptionsItem.getChoice reads this column order by index.
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "title", "icon"});

        // Build one row per choice and remember the one matching the current trigger
        Choice currentChoice = null;
        for (Choice choice : Choice.a(choices)) {
            MatrixCursor.RowBuilder builder = cursor.newRow();
            builder.add(Integer.valueOf(choice.b()));
            builder.add(choice.a());
            builder.add(Integer.valueOf(choice.f()));

            // currentTrigger's id is expected to match one of the triggers. If ids repeat, the
            // last matching row wins.
            if (choice.b() == currentTrigger.getId()) {
                currentChoice = choice;
            }
        }

        triggerOptionsItem.setCursor(cursor);

        wizardModel.e().putParcelable(key + "choice", currentChoice);
        wizardModel.e().putString(key + "_", currentChoice.a());
        return triggerOptionsItem;
    }

    public ChoiceItem createSingleChoiceItem(j wizardModel, String key, String title,
                                             int resIcon, d[] choices) {
        ChoiceItem choiceItem = new ChoiceItem(wizardModel, key, title, resIcon);
        choiceItem.addChoices(Choice.a(choices));
        return choiceItem;
    }

    public SingleChoiceItem createOptionalChoiceItem(j wizardModel, String key, String title,
                                                     int resIcon, d[] choices, d defaultChoice) {
        SingleChoiceItem singleChoiceItem = new SingleChoiceItem(wizardModel, key, title, resIcon);
        singleChoiceItem.addChoices(Choice.a(choices));
        // With a null default nothing is written under either key.
        if (defaultChoice != null) {
            String value = defaultChoice.a();
            Choice choice = new Choice(defaultChoice.b(), defaultChoice.a());
            choice.a(defaultChoice.h());
            wizardModel.e().putParcelable(key + "choice", choice);
            wizardModel.e().putString(key + "_", value);
        }
        return singleChoiceItem;
    }

    public MultiChoiceListItem createMultiChoiceItem(j wizardModel, String key, String title,
                                                     int resIcon, d[] choices, d[] defaultChoices) {
        MultiChoiceListItem multiChoiceListPage = new MultiChoiceListItem(wizardModel, key, title, resIcon);
        multiChoiceListPage.addChoices(Choice.a(choices));

        ArrayList<String> userChoices = new ArrayList<String>();
        ArrayList<Choice> selectedChoices = new ArrayList<Choice>();
        // Defaults are kept only if equal to one of choices; others are dropped without notice.
        // Example: choices {A, B} with defaults {B, C} stores only [B]. With null defaults, both
        // keys still get empty lists.
        if (defaultChoices != null) {
            for (d choice : defaultChoices) {
                if (Arrays.asList(choices).contains(choice)) {
                    userChoices.add(choice.a());
                    // The two lists stay parallel, so entry n of each describes the same default.
                    // The stored copies carry only b() and a().
                    selectedChoices.add(new Choice(choice.b(), choice.a()));
                }
            }
        }
        wizardModel.e().putParcelableArrayList(key + "choice", selectedChoices);
        wizardModel.e().putStringArrayList(key + "_", userChoices);

        return multiChoiceListPage;
    }

    public MultiChoiceListItem createExtensionItem(j wizardModel, String key, String title, int resIcon,
                                                   d[] defaultChoices) {
        MultiChoiceListItem extensionItem = new MultiChoiceListItem(wizardModel, key, title, resIcon);

        // Offer only the extensions that are currently enabled
        List<d> choiceList = new ArrayList<d>();
        ExtensionsManager extensionsManager = ExtensionsManager.getInstance(App.getContext());
        List<ExtensionInfo> extensions = extensionsManager.getAvailableExtensions();
        List<ComponentName> enabledExtensions = extensionsManager.getActiveExtensions();
        for (ExtensionInfo extension : extensions) {
            if (enabledExtensions.contains(extension.componentName)) {
                // Choice ids come from componentName.hashCode(), so the same component always gets
                // the same id.
                Choice choice = new Choice(extension.componentName.hashCode(), extension.title);
                // Extensions that declare a settings activity get an intent to open it, flagged
                // with a boolean extra.
                if (extension.settingsActivity != null) {
                    choice.a(new Intent().setComponent(extension.settingsActivity)
                            .putExtra("com.alralio.extensions.extra.FROM_MINDME_SETTINGS", true));
                }
                choiceList.add(choice);
            }
        }
        extensionItem.addChoices(choiceList.toArray(new Choice[0]));

        ArrayList<String> userChoices = new ArrayList<String>();
        ArrayList<Choice> selectedChoices = new ArrayList<Choice>();
        if (defaultChoices != null) {
            for (d choice : defaultChoices) {
                // Defaults are checked only against enabled extensions, so a default for a
                // disabled or unavailable extension is dropped.
                if (choiceList.contains(choice)) {
                    userChoices.add(choice.a());
                    selectedChoices.add(new Choice(choice.b(), choice.a()));
                }
            }
        }
        wizardModel.e().putParcelableArrayList(key + "choice", selectedChoices);
        wizardModel.e().putStringArrayList(key + "_", userChoices);

        return extensionItem;
    }

    /**
     * Same default filtering and storage as createMultiChoiceItem, but the page is a
     * ListChoiceItem.
     */
    public ListChoiceItem createListChoiceItem(j wizardModel, String key, String title,
                                               int resIcon, d[] choices, d[] defaultChoices) {
        ListChoiceItem multiChoiceListPage = new ListChoiceItem(wizardModel, key, title, resIcon);
        multiChoiceListPage.addChoices(Choice.a(choices));

        ArrayList<String> userChoices = new ArrayList<String>();
        ArrayList<Choice> selectedChoices = new ArrayList<Choice>();
        if (defaultChoices != null) {
            for (d choice : defaultChoices) {
                if (Arrays.asList(choices).contains(choice)) {
                    userChoices.add(choice.a());
                    selectedChoices.add(new Choice(choice.b(), choice.a()));
                }
            }
        }
        wizardModel.e().putParcelableArrayList(key + "choice", selectedChoices);
        wizardModel.e().putStringArrayList(key + "_", userChoices);

        return multiChoiceListPage;
    }
}
