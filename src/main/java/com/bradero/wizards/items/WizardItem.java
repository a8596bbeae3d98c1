package com.bradero.wizards.items;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.Loader;

import co.juliansuarez.libwizardpager.wizard.model.Page;

import com.bradero.main.App;
import com.bradero.ui.fragments.AbstractWizardItemFragment;

import java.util.ArrayList;

/**
 * One item of a wizard page. Its values live in the page's Bundle under keys that start with the
 * item key; its fragment edits them.
 */
public abstract class WizardItem {

    protected Page wizardModel;
    protected String key;
    protected String title;
    protected int resIcon;
    protected boolean visible = true;
    protected boolean required = true;
    protected ArrayList<Choice> selectedChoices;

    public WizardItem(Page wizardModel, String key, String title, int resIcon) {
        this.wizardModel = wizardModel;
        this.key = key;
        this.title = title;
        this.resIcon = resIcon;
    }

    public abstract AbstractWizardItemFragment createFragment();

    public boolean isComplete() {
        return true;
    }

    /**
     * The choice with the given label, or null when the item has none.
     */
    public co.juliansuarez.libwizardpager.wizard.model.Choice findChoice(String label) {
        return null;
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return null;
    }

    public int getIcon() {
        return resIcon;
    }

    public Page getPage() {
        return wizardModel;
    }

    public boolean isOptional() {
        return !required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Records the choices the user's selection was restored from.
     */
    public void setChoices(ArrayList<Choice> choices) {
        this.selectedChoices = choices;
    }

    public Cursor getCursor() {
        return null;
    }

    /**
     * A loader that delivers the item's current cursor.
     */
    public Loader<Cursor> getCursor(int id, Bundle args) {
        return new Loader<Cursor>(App.getContext()) {
            @Override
            protected void onStartLoading() {
                deliverResult(getCursor());
            }
        };
    }
}
