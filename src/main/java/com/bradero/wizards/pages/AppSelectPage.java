package com.bradero.wizards.pages;

import co.juliansuarez.libwizardpager.wizard.model.h;
import co.juliansuarez.libwizardpager.wizard.model.j;

import java.util.ArrayList;

/**
 * Wizard page choosing apps: the package names under "_" (ArrayList of String) and whether to
 * remember the choice under "remember_selection_key".
 */
public class AppSelectPage extends j {

    private String ruleTitle;

    public AppSelectPage(h callbacks, String title) {
        super(callbacks, title);
    }

    public void setRuleTitle(String ruleTitle) {
        this.ruleTitle = ruleTitle;
    }

    /** A required page needs at least one app. */
    @Override
    public boolean isCompleted() {
        ArrayList<String> packages = e().getStringArrayList("_");
        return !isRequired() || (packages != null && !packages.isEmpty());
    }
}
