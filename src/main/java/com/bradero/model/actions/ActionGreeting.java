/*
 * Speaks a greeting chosen from the current hour of the device clock and looked up in the action's
 * speech language. It keeps no state, so its parcel, row and wizard methods do nothing, and it has
 * no pages or details.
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

import java.util.Calendar;

/**
 * Greets the user by the time of day, in the speech language.
 */
public class ActionGreeting extends Action {

    public ActionGreeting() {
        super(ActionType.GREETINGS);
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

    /**
     * Good morning from 5 to 12, hello until 18, good evening until 22, good night otherwise.
     */
    @Override
    public String getText() {
        // HOUR_OF_DAY runs from 0 to 23 in the default time zone.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Each range includes its lower hour and excludes its upper one: hour 11 gives
        // good_morning, 12 gives hello_there and 21 gives good_evening, while both 22 and 4 fall
        // through to good_night.
        String key = hour >= 5 && hour < 12 ? "good_morning" : hour >= 12 && hour < 18 ? "hello_there"
                : hour >= 18 && hour < 22 ? "good_evening" : "good_night";
        return LanguageUtils.getStringLocale(App.getContext(), key, getLocale().getLanguage());
    }

    @Override
    public void process(ActionCallback visitor) {
        visitor.visit(this);
    }
}
