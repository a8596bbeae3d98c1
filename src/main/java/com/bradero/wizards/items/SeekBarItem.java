/*
 * A wizard item that shows SeekBarWizardItemFragment with its title and description. isComplete
 * always returns true, whatever is stored under its key.
 */
package com.bradero.wizards.items;

import co.juliansuarez.libwizardpager.wizard.model.Page;

import com.bradero.ui.fragments.AbstractWizardItemFragment;
import com.bradero.ui.fragments.SeekBarWizardItemFragment;

public class SeekBarItem extends WizardItem {

    public SeekBarItem(Page wizardModel,
                       String key,
                       String title,
                       int resIcon) {
        super(wizardModel, key, title, resIcon);
    }

    @Override
    public AbstractWizardItemFragment createFragment() {
        return AbstractWizardItemFragment.newInstance(getTitle(), getDescription(), SeekBarWizardItemFragment.class);
    }

    @Override
    public boolean isComplete() {
        return true;
    }
}
