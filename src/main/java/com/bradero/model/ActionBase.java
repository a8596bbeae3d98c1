package com.bradero.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;

import co.juliansuarez.libwizardpager.wizard.model.ModelCallbacks;
import co.juliansuarez.libwizardpager.wizard.model.Page;

import com.bradero.main.App;

/**
 * The stored and configurable part of an action: wizard pages, database parameters (columns
 * param_int_1..5 and param_str_1..3 of the actions table), parcel extras and the owning rule.
 */
public abstract class ActionBase {

    protected Long ruleId;

    public abstract Page[] createPages(ModelCallbacks callbacks);

    public abstract void loadFromWizard(co.juliansuarez.libwizardpager.wizard.model.WizardModel wizardItem);

    public abstract String getDetails();

    public abstract void fillContentValues(ContentValues values);

    public abstract void loadFromCursor(Cursor c);

    protected abstract void toParcel(Parcel dest, int flags);

    protected abstract void fromParcel(Parcel in);

    public abstract void setSortOrder(int sortOrder);

    protected void writeExtras(Parcel dest, int flags) {
        toParcel(dest, flags);
    }

    protected void readExtras(Parcel in) {
        fromParcel(in);
    }

    public void setOrder(int order) {
        setSortOrder(order);
    }

    public Long getRuleId() {
        return ruleId;
    }

    public void setRuleId(Long ruleId) {
        this.ruleId = ruleId;
    }

    /**
     * The stored action with this database id, or null.
     */
    public static Action findById(long id) {
        return App.getDatabase().getAction(id);
    }
}
