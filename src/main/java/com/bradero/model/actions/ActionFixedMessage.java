/*
 * Holds a message key and turns it into a spoken phrase. The key is written to param_str_1 of a
 * row, read back from cursor position 8 and carried through a Parcel, and getText looks it up in
 * the action's speech language. It has no wizard pages and no details text.
 */
package com.bradero.model.actions;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;

import co.juliansuarez.libwizardpager.wizard.model.ModelCallbacks;
import co.juliansuarez.libwizardpager.wizard.model.Page;

import com.bradero.langdetect.util.LanguageUtils;
import com.bradero.main.App;
import com.bradero.model.Action;
import com.bradero.model.ActionCallback;
import com.bradero.model.ActionType;

/**
 * Speaks the stock phrase its message key names, in the speech language (for example
 * "high_chance_of_rain"). The key is stored in param_str_1.
 */
public class ActionFixedMessage extends Action {

    /**
     * Resource key of the phrase; while it is null, getText yields an empty string instead of
     * looking anything up.
     */
    private String messageKey;

    public ActionFixedMessage() {
        super(ActionType.FIXED_MESSAGE);
    }

    public void setMessageKey(String messageKey) {
        this.messageKey = messageKey;
    }

    public String getMessageKey() {
        return messageKey;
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
        messageKey = in.readString();
    }

    @Override
    protected void toParcel(Parcel dest, int flags) {
        dest.writeString(messageKey);
    }

    @Override
    public String getDetails() {
        return null;
    }

    @Override
    public void fillContentValues(ContentValues values) {
        values.put("param_str_1", messageKey);
    }

    @Override
    public void loadFromCursor(Cursor c) {
        // Position 8 must be where the query puts param_str_1, or the key read back will not be
        // the one fillContentValues wrote.
        messageKey = c.getString(8);
    }

    @Override
    public String getText() {
        return messageKey == null ? "" : LanguageUtils.getStringLocale(App.getContext(), messageKey,
                getLocale().getLanguage());
    }

    @Override
    public void process(ActionCallback visitor) {
        visitor.visit(this);
    }
}
