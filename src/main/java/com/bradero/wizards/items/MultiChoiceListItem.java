package com.bradero.wizards.items;

import co.juliansuarez.libwizardpager.wizard.model.Page;

/**
 * Multiple-choice item built by the factories (conditions, extensions, notification options).
 */
public class MultiChoiceListItem extends ExtensionItem {

    public MultiChoiceListItem(Page wizardModel, String key, String title, int resIcon) {
        super(wizardModel, key, title, resIcon);
    }
}
