/*
 * Speaks the current time. getText builds the localized "it_is_now" string for the app's current
 * language, followed by the clock time in the device's time format. Nothing is kept in fields, so
 * the parcel and database methods do nothing, and process only hands the action to the visitor.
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
import com.bradero.utils.AndroidUtils;

import java.util.Locale;

/**
 * An action to say the current time to the user.
 */
public class ActionTime extends Action {

    public ActionTime() {
        super(ActionType.CURRENT_TIME);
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
    public void toParcel(Parcel dest, int flags) {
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
        // Built on every call rather than stored, so two calls a minute apart return different
        // text; the language used here matches the locale getLocale returns.
        String lang = App.getCurrentLocale().getLanguage();
        return LanguageUtils.getStringLocale(App.getContext(), "it_is_now", lang) + " " +
                AndroidUtils.getTimeFormat(App.getContext()).format(Long.valueOf(System.currentTimeMillis()));
    }

    @Override
    public void process(ActionCallback visitor) {
        visitor.visit(this);
    }

    @Override
    public Locale getLocale() {
        return App.getCurrentLocale();
    }
}
