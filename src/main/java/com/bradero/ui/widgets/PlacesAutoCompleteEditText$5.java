package com.bradero.ui.widgets;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import com.bradero.main.App;
import com.bradero.main.LogType;
import com.bradero.main.StringResources;
import com.bradero.model.LocationResult;
import com.bradero.model.PlaceReference;
import com.bradero.model.places.PlaceLocation;
import com.bradero.services.location.Place;
import com.bradero.services.location.PlaceGroup;
import com.bradero.utils.AlarmScheduler;
import com.bradero.utils.AndroidUtils;

/**
 * Handles the selection of an entry in the places suggestion list.
 */
class PlacesAutoCompleteEditText$5 implements AdapterView.OnItemClickListener {
final PlacesAutoCompleteEditText editText;

PlacesAutoCompleteEditText$5(PlacesAutoCompleteEditText paramAnonymousPlacesAutoCompleteEditText) {
  editText = paramAnonymousPlacesAutoCompleteEditText;
}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		final Cursor cur = editText.adapter.getCursor();
		cur.moveToPosition(position);

		// A row with id -10 is an action entry. It clears the field and opens place management
		// instead of selecting a place, and the keyboard is left open.
		if (cur.getLong(0) == -10) {
			editText.autoCompleteView.setText("");
			editText.placeSelected = false;
			AlarmScheduler.openManagePlaces(editText.getContext());
		} else {
			// Rows named with the location-not-available text are placeholders and are never
			// selected; picking one only clears the text.
			if (!cur.getString(2).equals(App.getAppContext().getString(StringResources.location_not_available))) {
				LocationResult locationResult = new LocationResult(cur.getDouble(3), cur.getDouble(4));

				editText.userTyping = false;
				editText.autoCompleteView.setText(cur.getString(2));

				// location_id, place_id, name, latitude, longitude, group_id
				editText.selectedPlace = new Place(cur.getString(2), PlaceReference.fromString(cur.getString(1)), PlaceGroup.fromId(cur
					.getInt(5)), PlaceLocation.create(cur.getString(2), locationResult));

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
