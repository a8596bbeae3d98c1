/*
 * Trigger holding a list of app package names. In a database row it is stored as one ";"-joined
 * string in param_str_1 and read back from cursor column 16. In a parcel it is written as a string
 * list after whatever the base trigger writes. Its wizard hooks do nothing and it returns no
 * wizard pages or summary, while createFragment names TriggerNotificationReceivedFragment as its
 * fragment.
 */
package com.bradero.model.triggers;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.text.TextUtils;

import co.juliansuarez.libwizardpager.wizard.model.ModelCallbacks;
import co.juliansuarez.libwizardpager.wizard.model.Page;

import com.bradero.ui.triggers.TriggerFragment;
import com.bradero.ui.triggers.TriggerNotificationReceivedFragment;
import com.bradero.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Trigger that holds a list of packageNames for received notifications.
 */
public class TriggerNotificationReceived extends Trigger {

    private List<String> packageNames;

    public TriggerNotificationReceived() {
        super(TriggerType.NOTIFICATION_RECEIVED);
    }

    public void setPackageNames(List<String> packageNames) {
        this.packageNames = packageNames;
    }

    public List<String> getPackageNames() {
        return packageNames;
    }

    @Override
    public Page[] createWizardPages(ModelCallbacks callbacks) {
        // Returns null instead of pages, so callers get no wizard pages from this trigger.
        return null;
    }

    @Override
    protected void readFromParcel(Parcel parcel) {

        // Mirrors the writeStringList call in writeToParcel.
        packageNames = parcel.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);

        parcel.writeStringList(packageNames);
    }

    @Override
    public String getSummary() {
        return null;
    }

    @Override
    public void saveToValues(ContentValues values) {
        // Package names are joined with ";", so a name containing ";" would come back as two.
        values.put("param_str_1", StringUtils.join(packageNames, ";"));
    }

    @Override
    public void loadFromCursor(Cursor cursor) {
        // Column 16 is read by position. An empty or null value gives an empty mutable list
        // instead of [""]. For example "com.a;com.b" yields [com.a, com.b], and split drops a
        // trailing empty piece, so "com.a;" yields [com.a].
        if (TextUtils.isEmpty(cursor.getString(16))) {
            this.packageNames = new ArrayList<String>();
        } else {
            // Arrays.asList gives a fixed-size list, so adding or removing packageNames later throws.
            this.packageNames = Arrays.asList(cursor.getString(16).split(";"));
        }
    }

    @Override
    public void onFieldChanged(String path, Page page) {
    }

    @Override
    public void handleWizardEvent(String event, Page page, Trigger trigger) {
    }

    @Override
    public void onFieldRemoved(String path, Page page) {
    }

    @Override
    public void onPageChanged(co.juliansuarez.libwizardpager.wizard.model.WizardModel model) {
    }

    @Override
    public TriggerFragment createFragment(String key, String fragmentTag) {
        // Both arguments are passed as null; only the fragment class is supplied.
        return TriggerFragment.create(null, null, TriggerNotificationReceivedFragment.class);
    }
}
