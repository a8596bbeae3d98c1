/*
 * Carries a news source and the headline text to read. Only the source is saved in a row, as
 * param_str_1, and read back from position 8; both fields travel through a Parcel, in the same
 * order on write and read.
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
 * Reads the headlines fetched from the chosen news source (param_str_1).
 */
public class ActionNews extends Action {

    private String source;
    /**
     * Starts empty so getText returns an empty string, not null, before headlines are set; a load
     * from a row leaves it as it was.
     */
    private String headlines = "";

    public ActionNews() {
        super(ActionType.NEWS);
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
        source = in.readString();
        // The read order must match toParcel: source first, then headlines.
        headlines = in.readString();
    }

    @Override
    protected void toParcel(Parcel dest, int flags) {
        dest.writeString(source);
        dest.writeString(headlines);
    }

    @Override
    public String getDetails() {
        return null;
    }

    @Override
    public void fillContentValues(ContentValues values) {
        values.put("param_str_1", source);
    }

    @Override
    public void loadFromCursor(Cursor c) {
        source = c.getString(8);
    }

    @Override
    public String getText() {
        return headlines;
    }

    @Override
    public void process(ActionCallback visitor) {
        visitor.visit(this);
    }
}
