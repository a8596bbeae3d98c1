/*
 * Keeps a cursor given at construction and hands it out through getCursor, which WizardItem's
 * loader delivers to the spinner fragment this item creates.
 */
package com.bradero.wizards.items;

import android.database.Cursor;

import co.juliansuarez.libwizardpager.wizard.model.Page;

import com.bradero.ui.fragments.AbstractWizardItemFragment;
import com.bradero.ui.fragments.SpinnerCursorWizardItemFragment;

/**
 * Item offering the rows of a cursor ("title" shown, "value" stored under key + "_").
 */
public class CursorItem extends WizardItem {

    /**
     * Held as given; this class never closes or replaces it.
     */
    private Cursor cursor;

    public CursorItem(Page wizardModel, String key, String title, int resIcon, Cursor cursor) {
        super(wizardModel, key, title, resIcon);
        this.cursor = cursor;
    }

    @Override
    public AbstractWizardItemFragment createFragment() {
        return AbstractWizardItemFragment.newInstance(getTitle(), getDescription(), SpinnerCursorWizardItemFragment.class);
    }

    @Override
    public Cursor getCursor() {
        return cursor;
    }
}
