/*
 * Holds the hint and a filter listener for the auto-complete fragment it creates, and reports a
 * fixed keyboard action.
 */
package com.bradero.wizards.items;

import android.view.inputmethod.EditorInfo;

import co.juliansuarez.libwizardpager.wizard.model.FilterQueryListener;
import co.juliansuarez.libwizardpager.wizard.model.Page;

import com.bradero.ui.fragments.AbstractWizardItemFragment;
import com.bradero.ui.fragments.AutoCompleteEditTextWizardItemFragment;

/**
 * Free-text item with suggestions; the text is stored under key + "_". The input type is the
 * field layout's.
 */
public class TextWizardPage extends WizardItem {

    /**
     * Shown in the empty field; null when the caller passes null.
     */
    private String hint;
    private FilterQueryListener filterQueryListener;

    public TextWizardPage(Page wizardModel, String key, String title, int resIcon, int inputType, String hint) {
        super(wizardModel, key, title, resIcon);
        this.hint = hint;
    }

    @Override
    public AbstractWizardItemFragment createFragment() {
        return AbstractWizardItemFragment.newInstance(getTitle(), getDescription(), AutoCompleteEditTextWizardItemFragment.class);
    }

    /**
     * Replaces any earlier listener; passing null clears it.
     */
    public void setFilterQueryListener(FilterQueryListener listener) {
        this.filterQueryListener = listener;
    }

    public int getImeOptions() {
        // The same for every instance, so the keyboard shows a Done action.
        return EditorInfo.IME_ACTION_DONE;
    }

    public String getHint() {
        return hint;
    }
}
