package com.bradero.model.places;

import android.content.ContentValues;
import android.database.Cursor;

import com.bradero.model.LocationResult;
import com.bradero.model.PlaceReference;
import com.bradero.services.location.Place;

/**
 * Stores a rule's place in the param columns of a trigger or condition row: name and address in
 * param_str_1/2, latitude and longitude in param_real_1/2.
 */
public class PlaceColumns {

    public static void put(ContentValues values, Place place) {
        if (place != null && place.getLocation() != null) {
            values.put("param_str_1", place.getName());
            values.put("param_str_2", place.getIdentifiers().iterator().next().getValue());
            values.put("param_real_1", place.getLocation().getLatitude());
            values.put("param_real_2", place.getLocation().getLongitude());
        }
    }

    /** The place in the row, or null; strColumn and realColumn are the positions of param_str_1 and param_real_1. */
    public static Place read(Cursor cursor, int strColumn, int realColumn) {
        if (cursor.isNull(strColumn) || cursor.isNull(realColumn)) {
            return null;
        }
        return new Place(cursor.getString(strColumn), PlaceReference.fromString(null), null,
                PlaceLocation.create(cursor.getString(strColumn + 1),
                        new LocationResult(cursor.getDouble(realColumn), cursor.getDouble(realColumn + 1))));
    }
}
