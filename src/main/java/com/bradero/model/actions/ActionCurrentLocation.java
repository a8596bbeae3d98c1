/*
 * Looks up where the device is when the rule runs and turns it into a spoken "near" phrase and a
 * place for the map page. process takes the last known location, reverse-geocodes it to one
 * address line and falls back to raw coordinates or a "not available" text. The result is kept as
 * a Place and a text that travel through the Parcel. Only the enabled flag is stored in the
 * database.
 */
package com.bradero.model.actions;

import android.content.ContentValues;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Parcel;

import co.juliansuarez.libwizardpager.wizard.model.ModelCallbacks;
import co.juliansuarez.libwizardpager.wizard.model.Page;

import com.bradero.main.App;
import com.bradero.main.LogType;
import com.bradero.main.StringResources;
import com.bradero.model.Action;
import com.bradero.model.ActionCallback;
import com.bradero.model.ActionType;
import com.bradero.model.LocationResult;
import com.bradero.model.PlaceReference;
import com.bradero.model.places.PlaceLocation;
import com.bradero.services.location.LastLocationFinderService;
import com.bradero.services.location.Place;
import com.bradero.services.location.PlaceGroup;
import com.bradero.ui.fragments.AbstractActionFragment;
import com.bradero.ui.fragments.messages.ActionCurrentLocationFragment;

import java.util.List;

/**
 * Says near which address the device is, from the last known fix (at most 6 hours old) and the
 * platform geocoder, and shows it on the map page.
 */
public class ActionCurrentLocation extends Action {

    private Place place;
    private String placeText = "";

    public ActionCurrentLocation() {
        super(ActionType.CURRENT_LOCATION);
    }

    @Override
    public void process(ActionCallback callback) {
        // 21600000 ms is 6 hours; an older or missing fix yields null here and the "not available"
        // branch runs.
        Location location = LastLocationFinderService.getLastLocation(App.getContext(), 21600000L);
        String name = null;
        if (location != null) {
            try {
                // Asks for at most one address; the geocoder can throw when no network or backend
                // is available, which is logged and treated as no address.
                List<Address> addresses = new Geocoder(App.getContext()).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    Address address = addresses.get(0);
                    // Uses the first address line when the address has any, else the feature name,
                    // which may also be null.
                    name = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : address.getFeatureName();
                }
            } catch (Exception ex) {
                App.log("ActionCurrentLocation - Reverse geocoding failed: " + ex.getMessage(), LogType.LOG_TYPE_W);
            }
            if (name == null) {
                // Without an address the coordinates are spoken, e.g. "52.52000, 13.40500"; the US
                // locale keeps the decimal point a dot whatever the device language.
                name = String.format(java.util.Locale.US, "%.5f, %.5f", location.getLatitude(), location.getLongitude());
            }
            placeText = App.getContext().getString(StringResources.near) + " " + name;
        } else {
            name = App.getContext().getString(StringResources.location_not_available);
            placeText = name;
        }
        // With no fix the location is null, so the LocationResult is invalid and the Place carries
        // no position.
        place = new Place(name, PlaceReference.fromString(null), PlaceGroup.PLACE_PUBLIC_ADDRESS,
                PlaceLocation.create(name, new LocationResult(location)));
        setEnabled(true);
        callback.visit(this);
    }

    public String getPlaceText() {
        return placeText;
    }

    public Place getPlace() {
        return place;
    }

    public Location getLocation() {
        return place == null ? null : place.getLocation();
    }

    public int getZoom() {
        // Fixed map zoom level used for the map page.
        return 15;
    }

    @Override
    public String getText() {
        return placeText;
    }

    @Override
    public AbstractActionFragment createFragment(String key) {
        return ActionCurrentLocationFragment.newInstance(getKey(), key, ActionCurrentLocationFragment.class);
    }

    @Override
    public Page[] createPages(ModelCallbacks callbacks) {
        return null;
    }

    @Override
    public void loadFromWizard(co.juliansuarez.libwizardpager.wizard.model.WizardModel wizardItem) {
    }

    @Override
    public String getDetails() {
        return null;
    }

    @Override
    public void fillContentValues(ContentValues values) {
        // Only the enabled flag is stored; the place is looked up again each time process runs.
        values.put("param_int_1", isEnabled() ? 1 : 0);
    }

    @Override
    public void loadFromCursor(Cursor c) {
        setEnabled(c.getInt(3) == 1);
    }

    @Override
    protected void toParcel(Parcel dest, int flags) {
        // Must stay in the same order as fromParcel.
        dest.writeParcelable(place, flags);
        dest.writeString(placeText);
    }

    @Override
    protected void fromParcel(Parcel in) {
        place = in.readParcelable(Place.class.getClassLoader());
        placeText = in.readString();
    }
}
