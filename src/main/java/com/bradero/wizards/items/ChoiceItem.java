/*
 * Makes the single-choice item read-only: its fragment is the help fragment built from title and
 * description, and it never keeps its page from completing.
 */
package com.bradero.wizards.items;

import co.juliansuarez.libwizardpager.wizard.model.Page;

import com.bradero.ui.fragments.AbstractWizardItemFragment;
import com.bradero.ui.fragments.HelpWizardItemFragment;

/**
 * Read-only list of choices (text with icon), shown by HelpWizardItemFragment.
 */
public class ChoiceItem extends SingleChoiceItem {

    public ChoiceItem(Page wizardModel, String key, String title, int resIcon) {
        super(wizardModel, key, title, resIcon);
    }

    @Override
    public AbstractWizardItemFragment createFragment() {
        return AbstractWizardItemFragment.newInstance(getTitle(), getDescription(), HelpWizardItemFragment.class);
    }

    @Override
    public boolean isComplete() {
        // Nothing is filled in here, so an OptionsPage holding this item is never held incomplete
        // by it.
        return true;
    }
}
