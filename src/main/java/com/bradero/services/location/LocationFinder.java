/*
 * Geocodes text into Address objects that have a position, and getCustomLocation turns the first
 * hit for the settings address into a LocationResult. From Android 13 the asynchronous geocoder
 * API is used, with the calling thread blocked on a latch for up to 15 s. Earlier versions call
 * the blocking method. Failures and timeouts are logged and give an empty list.
 */
package com.bradero.services.location;

import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.text.TextUtils;

import com.bradero.main.App;
import com.bradero.main.AppSettings;
import com.bradero.main.LogType;
import com.bradero.model.LocationResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Turns the weather address typed in the settings into a location with the platform geocoder.
 */
public class LocationFinder {

    public static LocationResult getCustomLocation(AppSettings settings) {
        List<Address> addresses = findAddresses(settings.getUserWeatherAddress(), 1);
        // No hit gives a LocationResult built with null.
        if (addresses.isEmpty()) {
            return new LocationResult(null);
        }
        return new LocationResult(addresses.get(0).getLatitude(), addresses.get(0).getLongitude());
    }

    /** Addresses with a position that match the text; empty when nothing or no geocoder answers. */
    public static List<Address> findAddresses(String text, int max) {
        List<Address> result = new ArrayList<Address>();
        // Empty text or no geocoder service returns the empty list without a lookup.
        if (TextUtils.isEmpty(text) || !Geocoder.isPresent()) {
            return result;
        }
        try {
            List<Address> found = new ArrayList<Address>();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // A final alias lets the listener fill the same list that is read after the wait.
                final List<Address> answer = found;
                final CountDownLatch latch = new CountDownLatch(1);
                new Geocoder(App.getContext()).getFromLocationName(text, max, new Geocoder.GeocodeListener() {
                    public void onGeocode(List<Address> addresses) {
                        answer.addAll(addresses);
                        latch.countDown();
                    }

                    public void onError(String message) {
                        latch.countDown();
                    }
                });
                // After 15 s without an answer, the list is read as it is, usually empty.
                latch.await(15, TimeUnit.SECONDS);
            } else {
                found = new Geocoder(App.getContext()).getFromLocationName(text, max);
            }
            // The result of the blocking call is checked for null before use.
            if (found != null) {
                for (Address address : found) {
                    // Addresses lacking either coordinate are dropped, so index 0 in
                    // getCustomLocation always has a position.
                    if (address.hasLatitude() && address.hasLongitude()) {
                        result.add(address);
                    }
                }
            }
        } catch (Exception ex) {
            App.log("LocationFinder - Geocoding failed: " + ex.getMessage(), LogType.LOG_TYPE_W);
        }
        return result;
    }
}
