/*
 * Stores one place for a location trigger and moves it between the wizard page, the database row
 * and the parcel. putOptions copies the place onto the page under key + "place_key", and
 * readFromPage reads it back. The database columns come from PlaceColumns, and the parcel adds the
 * place after the base type id and title.
 */
package com.bradero.model.triggers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;

import co.juliansuarez.libwizardpager.wizard.model.Page;

import com.bradero.model.places.PlaceColumns;
import com.bradero.services.location.Place;
import com.bradero.ui.triggers.TriggerAtLocationFragment;
import com.bradero.ui.triggers.TriggerFragment;

/**
 * Fires when the device arrives within RADIUS metres of the place (CheckStateService and the
 * passive location receiver watch for it).
 */
public class TriggerAtLocation extends Trigger {

    public static final float RADIUS = 200;

    private Place place;

    public TriggerAtLocation() {
        super(TriggerType.LOCATION);
    }

    public Place getPlace() {
        return place;
    }

    @Override
    public boolean isActive(Context context) {
        // Active whenever a place is set, instead of depending on a next time as the base class
        // does.
        return place != null;
    }

    @Override
    public void putOptions(String key, Page page, Trigger current) {
        // Does nothing unless current is a location trigger, so the page data is left untouched.
        if (current instanceof TriggerAtLocation) {
            page.getData().putParcelable(key + "place_key", ((TriggerAtLocation) current).place);
        }
    }

    @Override
    public void readFromPage(String key, Page page) {
        place = page.getData().getParcelable(key + "place_key");
    }

    @Override
    public TriggerFragment createFragment(String key, String fragmentTag) {
        return TriggerFragment.create(key, fragmentTag, TriggerAtLocationFragment.class);
    }

    @Override
    public String getSummary() {
        return place == null ? "" : place.getName();
    }

    @Override
    public void saveToValues(ContentValues values) {
        PlaceColumns.put(values, place);
    }

    @Override
    public void loadFromCursor(Cursor cursor) {
        // Passes column positions 16 (param_str_1) and 13 (param_real_1), following the layout
        // listed on Trigger.
        place = PlaceColumns.read(cursor, 16, 13);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(place, flags);
    }

    @Override
    protected void readFromParcel(Parcel parcel) {
        // Reads only the place, because the creator on Trigger has already consumed the type id
        // and title.
        place = parcel.readParcelable(Place.class.getClassLoader());
    }
}
