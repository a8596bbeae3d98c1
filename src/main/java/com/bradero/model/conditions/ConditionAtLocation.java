/*
 * Decides whether the device is at, or away from, a chosen place by testing the last known
 * location against the place with the radius TriggerAtLocation uses. The place goes to and from a
 * row through PlaceColumns, with the inside flag in param_int_1, and both values also travel
 * through a Parcel.
 */
package com.bradero.model.conditions;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;

import com.bradero.model.Condition;
import com.bradero.model.ConditionType;
import com.bradero.model.places.PlaceColumns;
import com.bradero.model.triggers.TriggerAtLocation;
import com.bradero.services.location.LastLocationFinderService;
import com.bradero.services.location.Place;

/**
 * Met when the last known fix (at most 6 hours old) lies within the place's radius, or, with
 * inside false, when it lies outside.
 */
public class ConditionAtLocation extends Condition {

    private Place place;
    private boolean inside = true;

    public ConditionAtLocation() {
        super(ConditionType.AT_LOCATION);
    }

    public Place getPlace() {
        return place;
    }

    public void setPlace(Place place, boolean inside) {
        this.place = place;
        this.inside = inside;
    }

    @Override
    public boolean isMet(Context context) {
        // With no place there is nothing to test, so the condition never blocks.
        if (place == null) {
            return true;
        }
        // The maximum age passed for the last fix is 21600000 ms, which is six hours.
        return place.contains(LastLocationFinderService.getLastLocation(context, 21600000L), TriggerAtLocation.RADIUS) == inside;
    }

    @Override
    public String getSummary() {
        return place == null ? super.getSummary() : super.getSummary() + ": " + place.getName();
    }

    @Override
    public void saveToValues(ContentValues values) {
        PlaceColumns.put(values, place);
        values.put("param_int_1", inside ? 1 : 0);
    }

    @Override
    public void loadFromCursor(Cursor cursor) {
        // Name and address are read at positions 10 and 11, latitude and longitude at 8 and 9; if
        // the name or the latitude is null, the place is null.
        place = PlaceColumns.read(cursor, 10, 8);
        inside = cursor.getInt(3) == 1;
    }

    @Override
    protected void toParcel(Parcel dest, int flags) {
        dest.writeParcelable(place, flags);
        dest.writeByte((byte) (inside ? 1 : 0));
    }

    @Override
    protected void fromParcel(Parcel in) {
        place = in.readParcelable(Place.class.getClassLoader());
        inside = in.readByte() != 0;
    }
}
