/*
 * Keeps an ordered list of library Choice objects that callers add and the multiple-choice
 * fragment reads by position or looks up by label.
 */
package com.bradero.wizards.items;

import co.juliansuarez.libwizardpager.wizard.model.Choice;
import co.juliansuarez.libwizardpager.wizard.model.Page;

import com.bradero.ui.fragments.AbstractWizardItemFragment;
import com.bradero.ui.fragments.MultipleChoiceWizardItemFragment;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Item offering several checkable choices, each with an optional settings action. The checked
 * labels are stored under key + "_" and the choices under key + "choice".
 */
public class ExtensionItem extends WizardItem {

    /**
     * Holds the library Choice type, not this package's interface of the same name; insertion
     * order is the display order, and duplicates are kept.
     */
    protected ArrayList<Choice> choices = new ArrayList<Choice>();

    public ExtensionItem(Page wizardModel, String key, String title, int resIcon) {
        super(wizardModel, key, title, resIcon);
    }

    @Override
    public AbstractWizardItemFragment createFragment() {
        return AbstractWizardItemFragment.newInstance(getTitle(), getDescription(), MultipleChoiceWizardItemFragment.class);
    }

    /**
     * Appends in argument order; calling with no arguments leaves the list unchanged.
     */
    public void addChoices(Choice... choices) {
        this.choices.addAll(Arrays.asList(choices));
    }

    public int getChoiceCount() {
        return choices.size();
    }

    public Choice getChoice(int position) {
        return choices.get(position);
    }

    @Override
    public Choice findChoice(String label) {
        for (Choice choice : choices) {
            if (choice.getLabel().equals(label)) {
                return choice;
            }
        }
        return null;
    }
}
