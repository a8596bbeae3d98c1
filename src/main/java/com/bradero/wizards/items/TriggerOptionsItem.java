/*
 * Serves trigger choices from a cursor whose columns are id, title and icon. It also keeps the
 * Trigger objects behind those choices and the extra keys set by the factory, and checks whether
 * the chosen trigger's settings are filled in. The factory calls setExtraKeys, addTrigger and
 * setCursor. getChoice and getCount need a cursor to be set first.
 */
package com.bradero.wizards.items;

import android.database.Cursor;
import android.text.TextUtils;

import co.juliansuarez.libwizardpager.wizard.model.Choice;
import co.juliansuarez.libwizardpager.wizard.model.Page;
import co.juliansuarez.libwizardpager.wizard.model.DataSourceListener;

import com.bradero.model.triggers.Trigger;
import com.bradero.model.triggers.TriggerCalendarEvent;
import com.bradero.model.triggers.TriggerType;
import com.bradero.ui.fragments.AbstractWizardItemFragment;
import com.bradero.ui.fragments.TriggerOptionsWizardItemFragment;

import java.util.ArrayList;
import java.util.List;

public class TriggerOptionsItem extends WizardItem {

    private Cursor cursor;
    /**
     * Notified on each setCursor call when it is non-null.
     */
    private DataSourceListener changeListener;
    private List<Trigger> triggers;
    private String[] extraKeys;

    public TriggerOptionsItem(Page wizardModel,
                              String key) {
        // The base item gets a null title and icon 0.
        super(wizardModel, key, null, 0);
        // An empty array means getExtraKeys returns an empty array, not null, before setExtraKeys
        // is called.
        extraKeys = new String[0];
        triggers = new ArrayList<Trigger>();
    }

    @Override
    public AbstractWizardItemFragment createFragment() {
        return AbstractWizardItemFragment.newInstance(getTitle(), getDescription(), TriggerOptionsWizardItemFragment.class);
    }

    /**
     * Moves the shared cursor, so any other reader of the same cursor loses its position. Columns
     * 0, 1 and 2 must hold the id, title and icon.
     */
    public Choice getChoice(int position) {
        cursor.moveToPosition(position);
        Choice result = new Choice(cursor.getInt(0), cursor.getString(1));
        result.setIcon(cursor.getInt(2));
        return result;
    }

    public int getCount() {
        return cursor.getCount();
    }

    public void setCursor(Cursor cursor) {
        this.cursor = cursor;

        if (changeListener != null) {
            changeListener.onDataSourceChanged();
        }
    }

    public Cursor getCursor() {
        return cursor;
    }

    public String[] getExtraKeys() {
        return extraKeys;
    }

    public void setExtraKeys(String[] extraKeys) {
        this.extraKeys = extraKeys;
    }

    public void addTrigger(Trigger trigger) {
        triggers.add(trigger);
    }

    public List<Trigger> getTriggers() {
        return triggers;
    }

    @Override
    public boolean isComplete() {
        boolean result = true;
        // A repeating trigger only needs a non-empty repeat count under key + "numRepeat"; no
        // other setting is checked.
        if (wizardModel.getData().getBoolean(key + "isRepeating")) {
            result = !TextUtils.isEmpty(
                    wizardModel.getData().getString(key + "numRepeat")
            );
        } else {
            // The remaining checks depend on the type of the selected trigger
            TriggerType triggerType = TriggerType.fromId(((Choice) wizardModel.getData().getParcelable(key + "choice")).getId());
            // This branch needs a Choice stored under key + "choice". A location trigger needs a
            // place under key + "place_key". A calendar event needs both the event value and the
            // minutes interval. Any other type counts as complete.
            if (triggerType == TriggerType.LOCATION) {
                if (wizardModel.getData().getParcelable(key + "place_key") == null) {
                    result = false;
                }
            } else if (triggerType == TriggerType.CALENDAR_EVENT) {
                if (TextUtils.isEmpty(wizardModel.getData().getString(TriggerCalendarEvent.buildKey(key, "_"))) ||
                        TextUtils.isEmpty(wizardModel.getData().getString(TriggerCalendarEvent.buildKey(key, "minutes_interval")))) {
                    result = false;
                }
            }
        }
        return result;
    }
}
