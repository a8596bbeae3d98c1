package com.bradero.wizards.items;

import co.juliansuarez.libwizardpager.wizard.model.Page;

/**
 * Choice list item; its selection is stored in the same two lists as the multiple-choice item.
 */
public class ListChoiceItem extends ExtensionItem {

    public ListChoiceItem(Page wizardModel, String key, String title, int resIcon) {
        super(wizardModel, key, title, resIcon);
    }
}
