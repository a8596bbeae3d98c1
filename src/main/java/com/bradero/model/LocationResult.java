package com.bradero.model;

import android.location.Location;

/**
 * A looked-up location. A lookup that found nothing gives an invalid result with no location.
 */
public class LocationResult {

    private final Location location;

    public LocationResult(Location location) {
        this.location = location;
    }

    public LocationResult(double latitude, double longitude) {
        location = new Location("");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
    }

    public boolean isInvalid() {
        return location == null;
    }

    public Location getLocation() {
        return location;
    }
}
