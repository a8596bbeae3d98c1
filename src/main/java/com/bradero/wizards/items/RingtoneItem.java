package com.bradero.wizards.items;

import co.juliansuarez.libwizardpager.wizard.model.Page;

import com.bradero.ui.fragments.AbstractWizardItemFragment;

/**
 * Ringtone item: the ringtone URI under key + "_" and the RingtoneManager type under
 * key + "ringtone_type_key". This app has no editor for it, so it shows no fragment.
 */
public class RingtoneItem extends WizardItem {

    public RingtoneItem(Page wizardModel, String key, String title, int resIcon) {
        super(wizardModel, key, title, resIcon);
    }

    @Override
    public AbstractWizardItemFragment createFragment() {
        return null;
    }
}
