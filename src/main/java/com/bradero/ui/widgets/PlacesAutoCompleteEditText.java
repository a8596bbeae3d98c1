/*
 * Each keystroke makes the adapter's filter call search, which builds a MatrixCursor of suggestion
 * rows. SuggestionClickListener reads the tapped row by column index and sets selectedPlace,
 * latitude, longitude and placeSelected on the enclosing view. The userTyping flag separates text
 * set by code from text typed by the user: code clears it before setText so that the TextWatcher
 * keeps the selection, while any real edit drops the selection. getSelectedPlace therefore returns
 * a place only until the user next edits the field.
 */
package com.bradero.ui.widgets;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Address;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.FilterQueryProvider;
import android.widget.LinearLayout;
import android.widget.SimpleCursorAdapter;

import com.bradero.data.PlaceStore;
import com.bradero.main.App;
import com.bradero.main.LogType;
import com.bradero.main.StringResources;
import com.bradero.model.LocationResult;
import com.bradero.model.PlaceReference;
import com.bradero.model.places.PlaceLocation;
import com.bradero.services.location.LocationFinder;
import com.bradero.services.location.Place;
import com.bradero.services.location.PlaceGroup;
import com.bradero.utils.AlarmScheduler;
import com.bradero.utils.AndroidUtils;

import java.util.Arrays;

/**
 * A place search field. While the user types it suggests the saved places and the geocoded
 * addresses of the allowed groups, plus a row that opens place management; a picked suggestion
 * (SuggestionClickListener) becomes the selected place. Searching by place type has no
 * source on the platform and gives no rows.
 */
public class PlacesAutoCompleteEditText extends LinearLayout {

    public interface PlaceSelectedListener {
        void onPlaceSelected();
    }

    /**
     * Column order is relied on: the click listener reads indexes 0 to 5 and the string converter
     * reads index 2. CursorAdapter needs the "_id" column, which is filled here with a running row
     * number.
     */
    static final String[] COLUMNS = {"location_id", "place_id", "name", "latitude", "longitude", "group_id", "_id"};

    SimpleCursorAdapter adapter;
    AutoCompleteTextView autoCompleteView;
    /**
     * Set by a pick or by setSelectedPlace, and cleared by the next user edit.
     */
    boolean placeSelected = false;
    /**
     * False only between a setText made by code and the TextWatcher call that it triggers.
     */
    boolean userTyping = true;
    Place selectedPlace;
    double latitude, longitude;
    PlaceSelectedListener placeSelectedListener;
    /**
     * Defaults to all groups; setFilteredPlaceGroups narrows the set for the searches that follow.
     */
    private PlaceGroup[] placeGroups = PlaceGroup.values();

    public PlacesAutoCompleteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        autoCompleteView = new AutoCompleteTextView(context);
        autoCompleteView.setThreshold(1);
        addView(autoCompleteView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        adapter = new SimpleCursorAdapter(context, android.R.layout.simple_dropdown_item_1line, null,
                new String[]{"name"}, new int[]{android.R.id.text1}, 0);
        adapter.setFilterQueryProvider(new FilterQueryProvider() {
            public Cursor runQuery(CharSequence constraint) {
                // The filter runs this on a worker thread; a null constraint is searched as "".
                return search(constraint == null ? "" : constraint.toString());
            }
        });
        adapter.setCursorToStringConverter(new SimpleCursorAdapter.CursorToStringConverter() {
            public CharSequence convertToString(Cursor cursor) {
                // Index 2 is the name column, so a picked row fills the field with its name.
                return cursor.getString(2);
            }
        });
        autoCompleteView.setAdapter(adapter);
        autoCompleteView.setOnItemClickListener(new SuggestionClickListener(this));
        autoCompleteView.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                // Only a user edit drops the selection. The flag is then reset so that the next
                // edit counts as the user's again.
                if (userTyping) {
                    placeSelected = false;
                    selectedPlace = null;
                }
                userTyping = true;
            }
        });
    }

    /** The suggestion rows for the text, in the columns SuggestionClickListener reads. */
    Cursor search(String text) {
        // Row order: matching saved places, then up to five geocoded addresses, then a
        // not-available placeholder if neither gave a row, then the manage-places action last.
        // Example with only the saved group allowed and no match: the placeholder gets _id 0 and
        // the action gets _id 1.
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        long row = 0;
        if (Arrays.asList(placeGroups).contains(PlaceGroup.PLACE_USER_SAVED_ADDRESS)) {
            for (Place place : new PlaceStore().getPlaces(text)) {
                // Saved rows carry the place's own id and its reference string, so a pick keeps
                // both.
                cursor.addRow(new Object[]{place.getId(), place.getReference().toString(), place.getName(),
                        place.getLocation().getLatitude(), place.getLocation().getLongitude(),
                        PlaceGroup.PLACE_USER_SAVED_ADDRESS.getId(), row++});
            }
        }
        if (Arrays.asList(placeGroups).contains(PlaceGroup.PLACE_PUBLIC_ADDRESS)) {
            for (Address address : LocationFinder.findAddresses(text, 5)) {
                String name = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : address.getFeatureName();
                // Geocoded rows have id -1 and use the first address line, or the feature name
                // when there are no lines, as both reference and name.
                cursor.addRow(new Object[]{-1L, name, name, address.getLatitude(), address.getLongitude(),
                        PlaceGroup.PLACE_PUBLIC_ADDRESS.getId(), row++});
            }
        }
        if (cursor.getCount() == 0) {
            // The click listener recognizes the placeholder by this name, not by its id, which it
            // shares with geocoded rows.
            cursor.addRow(new Object[]{-1L, "", App.getAppContext().getString(StringResources.location_not_available),
                    0d, 0d, PlaceGroup.PLACE_PUBLIC_ADDRESS.getId(), row++});
        }
        if (Arrays.asList(placeGroups).contains(PlaceGroup.PLACE_USER_SAVED_ADDRESS)) {
            // Id -10 marks the manage-places action; row is not incremented because this is always
            // the last row.
            cursor.addRow(new Object[]{-10L, "", App.getAppContext().getString(StringResources.menu_manage_places),
                    0d, 0d, PlaceGroup.PLACE_USER_SAVED_ADDRESS.getId(), row});
        }
        return cursor;
    }

    public void setFilteredPlaceGroups(PlaceGroup[] placeGroups) {
        this.placeGroups = placeGroups;
    }

    public void setHint(String hint) {
        autoCompleteView.setHint(hint);
    }

    public void setPlaceSelectedListener(PlaceSelectedListener listener) {
        placeSelectedListener = listener;
    }

    public void setSelectedPlace(Place place) {
        // Cleared before setText so that the TextWatcher keeps the selection set below; place must
        // not be null.
        userTyping = false;
        autoCompleteView.setText(place.getName());
        selectedPlace = place;
        placeSelected = true;
        // With no location, latitude and longitude keep their previous values.
        if (place.getLocation() != null) {
            latitude = place.getLocation().getLatitude();
            longitude = place.getLocation().getLongitude();
        }
    }

    public Place getSelectedPlace() {
        return placeSelected ? selectedPlace : null;
    }

    /**
     * Handles the selection of an entry in the places suggestion list.
     */
    static class SuggestionClickListener implements AdapterView.OnItemClickListener {
        final PlacesAutoCompleteEditText editText;

        SuggestionClickListener(PlacesAutoCompleteEditText editText) {
            this.editText = editText;
        }

        @Override
        public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
            final Cursor cur = editText.adapter.getCursor();
            cur.moveToPosition(position);

            // A row with id -10 is an action entry. It clears the field and opens place management
            // instead of selecting a place, and the keyboard is left open.
            if (cur.getLong(0) == -10) {
                // userTyping is still true here, so this setText also clears selectedPlace through
                // the TextWatcher.
                editText.autoCompleteView.setText("");
                editText.placeSelected = false;
                AlarmScheduler.openManagePlaces(editText.getContext());
            } else {
                // Rows named with the location-not-available text are placeholders and are never
                // selected; picking one only clears the text.
                if (!cur.getString(2).equals(App.getAppContext().getString(StringResources.location_not_available))) {
                    LocationResult locationResult = new LocationResult(cur.getDouble(3), cur.getDouble(4));

                    // Set to false so that the setText below does not wipe the selection made in
                    // the next lines.
                    editText.userTyping = false;
                    editText.autoCompleteView.setText(cur.getString(2));

                    // location_id, place_id, name, latitude, longitude, group_id
                    editText.selectedPlace = new Place(cur.getString(2), PlaceReference.fromString(cur.getString(1)), PlaceGroup.fromId(cur
                        .getInt(5)), PlaceLocation.create(cur.getString(2), locationResult));

                    // Geocoded addresses get id -1 here.
                    editText.selectedPlace.setId(cur.getLong(0));
                    editText.latitude = cur.getDouble(3);
                    editText.longitude = cur.getDouble(4);
                    editText.placeSelected = true;

                    // The listener is notified only for a real selection, after every field above has
                    // been set.
                    if (editText.placeSelectedListener != null) {
                        editText.placeSelectedListener.onPlaceSelected();
                    }
                } else {
                    App.log("PlacesAutoCompleteEditText - Location not available selected. Ignoring.",
                            LogType.LOG_TYPE_W);

                    editText.autoCompleteView.setText("");
                }

                // Close the virtual keyboard
                AndroidUtils.hideKeyboard(editText.getContext(), editText.getWindowToken());
            }
        }
    }
}
