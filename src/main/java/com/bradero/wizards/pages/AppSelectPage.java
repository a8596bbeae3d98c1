package com.bradero.wizards.pages;

import co.juliansuarez.libwizardpager.wizard.model.ModelCallbacks;
import co.juliansuarez.libwizardpager.wizard.model.Page;

import java.util.ArrayList;

/**
 * Wizard page choosing apps: the package names under "_" (ArrayList of String) and whether to
 * remember the choice under "remember_selection_key".
 */
public class AppSelectPage extends Page {

    private String ruleTitle;

    public AppSelectPage(ModelCallbacks callbacks, String title) {
        super(callbacks, title);
    }

    public void setRuleTitle(String ruleTitle) {
        this.ruleTitle = ruleTitle;
    }

    /** A required page needs at least one app. */
    @Override
    public boolean isCompleted() {
        ArrayList<String> packages = getData().getStringArrayList("_");
        return !isRequired() || (packages != null && !packages.isEmpty());
    }
}
