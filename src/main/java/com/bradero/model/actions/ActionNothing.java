/*
 * An action with no state and no speech. Every persistence and wizard method is empty and getText
 * returns an empty string, yet process still hands it to the visitor, so it can sit in a list of
 * actions like any other.
 */
package com.bradero.model.actions;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;

import co.juliansuarez.libwizardpager.wizard.model.ModelCallbacks;
import co.juliansuarez.libwizardpager.wizard.model.Page;

import com.bradero.model.Action;
import com.bradero.model.ActionCallback;
import com.bradero.model.ActionType;

/**
 * Placeholder action: says nothing.
 */
public class ActionNothing extends Action {

    public ActionNothing() {
        super(ActionType.NOTHING);
    }

    @Override
    public Page[] createPages(ModelCallbacks callbacks) {
        return null;
    }

    @Override
    public void loadFromWizard(co.juliansuarez.libwizardpager.wizard.model.WizardModel wizardItem) {
    }

    @Override
    protected void fromParcel(Parcel in) {
    }

    @Override
    protected void toParcel(Parcel dest, int flags) {
    }

    @Override
    public String getDetails() {
        return null;
    }

    @Override
    public void fillContentValues(ContentValues values) {
    }

    @Override
    public void loadFromCursor(Cursor c) {
    }

    @Override
    public String getText() {
        return "";
    }

    @Override
    public void process(ActionCallback visitor) {
        // Java picks the visit overload by this class's static type, so the visitor gets the call
        // meant for this action.
        visitor.visit(this);
    }
}
