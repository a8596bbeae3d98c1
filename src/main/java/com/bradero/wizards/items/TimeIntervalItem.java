/*
 * A wizard item that shows TimeIntervalWizardItemFragment and always reports complete. When the
 * factory builds it, its start and end are stored under key + "initial_time" and key + "end_time".
 */
package com.bradero.wizards.items;

import co.juliansuarez.libwizardpager.wizard.model.Page;

import com.bradero.ui.fragments.AbstractWizardItemFragment;
import com.bradero.ui.fragments.TimeIntervalWizardItemFragment;

public class TimeIntervalItem extends WizardItem {

    public TimeIntervalItem(Page wizardModel,
                            String key,
                            String title,
                            int resIcon) {
        super(wizardModel, key, title, resIcon);
    }

    @Override
    public AbstractWizardItemFragment createFragment() {
        return AbstractWizardItemFragment.newInstance(getTitle(), getDescription(), TimeIntervalWizardItemFragment.class);
    }

    @Override
    public boolean isComplete() {
        return true;
    }
}
