/*
 * Holds an ordered list of Choice options for a wizard item shown through
 * SingleChoiceWizardItemFragment. It judges completeness from the label stored in the page data
 * under key + "_".
 */
package com.bradero.wizards.items;

import android.text.TextUtils;

import co.juliansuarez.libwizardpager.wizard.model.Choice;
import co.juliansuarez.libwizardpager.wizard.model.Page;

import com.bradero.ui.fragments.AbstractWizardItemFragment;
import com.bradero.ui.fragments.SingleChoiceWizardItemFragment;

import java.util.ArrayList;
import java.util.Arrays;

public class SingleChoiceItem extends WizardItem {

    /**
     * Positions used by getChoice follow the order of addChoices calls, and duplicate choices are
     * kept.
     */
    protected ArrayList<Choice> choices;

    public SingleChoiceItem(Page wizardModel,
                            String key,
                            String title,
                            int resIcon) {
        super(wizardModel, key, title, resIcon);

        choices = new ArrayList<Choice>();

    }

    @Override
    public AbstractWizardItemFragment createFragment() {
        return AbstractWizardItemFragment.newInstance(getTitle(), getDescription(), SingleChoiceWizardItemFragment.class);
    }

    public int getChoiceCount() {
        return choices.size();
    }

    public Choice getChoice(int position) {
        return choices.get(position);
    }

    public void addChoices(Choice... choices) {
        this.choices.addAll(Arrays.asList(choices));
    }

    /**
     * Returns the first choice whose label fully matches c as a regular expression, or null if
     * none does.
     */
    @Override
    public Choice findChoice(String c) {
        // A search text with characters such as '.' matches more labels than the literal text
        // would, because c is used as a pattern.
        for (Choice choice : choices) {
            if (choice.getLabel().matches(c)) {
                return choice;
            }
        }
        return null;
    }

    @Override
    public boolean isComplete() {
        // An item that is not optional is always complete. An optional item is complete only once
        // a non-empty string is stored under key + "_", for example after createOptionalChoiceItem
        // is given a default.
        if (!isOptional() || !TextUtils.isEmpty(wizardModel.getData().getString(key + "_"))) {
            return true;
        } else return false;
    }
}
