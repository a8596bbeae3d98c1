/*
 * Pairs a place's address with its position; create builds it, so a missing lookup result still
 * gives an address.
 */
package com.bradero.model.places;

import android.location.Location;

import com.bradero.model.LocationResult;

/**
 * The address and position of a place; an invalid lookup gives no position.
 */
public class PlaceLocation {

    private final String address;
    private final Location location;

    private PlaceLocation(String address, Location location) {
        this.address = address;
        this.location = location;
    }

    public static PlaceLocation create(String address, LocationResult result) {
        // A null result yields a null location, so callers must check getLocation before using it.
        return new PlaceLocation(address, result == null ? null : result.getLocation());
    }

    public String getAddress() {
        return address;
    }

    public Location getLocation() {
        return location;
    }
}
