/*
 * Reads, writes and deletes rows of the place table for places the user saved. getPlaces rebuilds
 * Place objects, all in the saved-address group, from name, reference and coordinates. savePlace
 * updates a row in place when the Place already carries a saved id, and inserts otherwise.
 */
package com.bradero.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bradero.model.LocationResult;
import com.bradero.model.PlaceReference;
import com.bradero.model.places.PlaceLocation;
import com.bradero.services.location.Place;
import com.bradero.services.location.PlaceGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The places the user saved (the PLACE_USER_SAVED_ADDRESS group).
 */
public class PlaceStore {

    /**
     * Taken once when the store is created.
     */
    private final SQLiteDatabase db = DataHelper.get();

    /** Saved places whose name holds the text (all for an empty text), by name. */
    public List<Place> getPlaces(String text) {
        List<Place> places = new ArrayList<Place>();
        // The text is wrapped in % on both sides, so "ber" matches "Berlin"; null or empty matches
        // every row. Names sort without regard to case.
        Cursor c = db.query("place", new String[]{"_id", "name", "reference", "latitude", "longitude"},
                "name LIKE ?", new String[]{"%" + (text == null ? "" : text) + "%"}, null, null, "name COLLATE NOCASE");
        try {
            while (c.moveToNext()) {
                // The stored reference string serves both as the place reference and as the
                // location's key.
                Place place = new Place(c.getString(1), PlaceReference.fromString(c.getString(2)),
                        PlaceGroup.PLACE_USER_SAVED_ADDRESS,
                        PlaceLocation.create(c.getString(2), new LocationResult(c.getDouble(3), c.getDouble(4))));
                place.setId(c.getLong(0));
                places.add(place);
            }
        } finally {
            // Closed even if building a Place throws.
            c.close();
        }
        return places;
    }

    /** Inserts the place, or updates it when it has a saved id; returns its id. */
    public long savePlace(Place place) {
        ContentValues values = new ContentValues();
        values.put("name", place.getName());
        // Stores only the first identifier's value; a place with no identifiers throws here.
        values.put("reference", place.getIdentifiers().iterator().next().getValue());
        values.put("group_id", PlaceGroup.PLACE_USER_SAVED_ADDRESS.getId());
        values.put("latitude", place.getLocation().getLatitude());
        values.put("longitude", place.getLocation().getLongitude());
        // An update is tried only for a saved-address place with a positive id. If no row has that
        // id, it falls through to an insert.
        if (place.getGroup() == PlaceGroup.PLACE_USER_SAVED_ADDRESS && place.getId() > 0
                && db.update("place", values, "_id = ?", new String[]{Long.toString(place.getId())}) > 0) {
            return place.getId();
        }
        // Returns the new row id; SQLiteDatabase.insert returns -1 on failure.
        return db.insert("place", null, values);
    }

    public void deletePlace(long id) {
        db.delete("place", "_id = ?", new String[]{Long.toString(id)});
    }
}
