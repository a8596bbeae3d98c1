/*
 * Answers location requests by broadcast. doWakefulWork tries getLastLocation with the request's
 * age limit. Only when that gives nothing and the network or GPS provider is on does it ask that
 * provider for one update on the main looper. Every path ends in reply, which broadcasts under the
 * request's action inside the app and then stops the service. Other services call getLastLocation
 * directly.
 */
package com.bradero.services.location;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.commonsware.cwac.wakeful.WakefulService;

/**
 * Replies with a broadcast of the request's action carrying LAST_LOCATION: the newest last known fix
 * not older than the extra max_time_cache (ms), else one fresh fix, or null when there is none.
 */
public class LastLocationFinderService extends WakefulService {

    public static final String LAST_LOCATION = "last_location";

    @Override
    protected void doWakefulWork(final Intent intent) {
        // Without an intent there is no action to reply under, so it only finishes.
        if (intent == null) {
            finish();
            return;
        }
        final String action = intent.getAction();
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // A missing extra accepts a fix of any age.
        Location location = getLastLocation(this, intent.getLongExtra("max_time_cache", Long.MAX_VALUE));
        // The network provider is preferred, GPS is the fallback, and null means neither is on.
        String provider = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ? LocationManager.NETWORK_PROVIDER
                : manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? LocationManager.GPS_PROVIDER : null;
        // With no provider on to ask, it replies at once, with null when no cached fix qualified.
        if (location != null || provider == null) {
            reply(action, location);
            return;
        }
        try {
            manager.requestSingleUpdate(provider, new LocationListener() {
                public void onLocationChanged(Location fix) {
                    reply(action, fix);
                }

                public void onStatusChanged(String p, int status, Bundle extras) {
                }

                public void onProviderEnabled(String p) {
                }

                public void onProviderDisabled(String p) {
                    // A provider turned off while waiting ends the wait with a null reply.
                    reply(action, null);
                }
            }, Looper.getMainLooper());
        } catch (SecurityException ex) {
            // Without location permission the single update cannot be asked for, so the reply
            // carries null.
            reply(action, null);
        }
    }

    /** The newest last known fix of all providers, if it is at most maxAge ms old. */
    public static Location getLastLocation(Context context, long maxAge) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String provider : manager.getAllProviders()) {
            try {
                Location fix = manager.getLastKnownLocation(provider);
                // Keeps the newest fix by getTime across all providers, and on a tie the first one
                // found stays.
                if (fix != null && (best == null || fix.getTime() > best.getTime())) {
                    best = fix;
                }
            } catch (SecurityException ex) {
                // no permission for this provider
            }
        }
        // Example: maxAge 600000 (10 min) and a newest fix 15 min old give null. Older fixes from
        // other providers are not considered, since the newest one is already too old.
        if (best != null && System.currentTimeMillis() - best.getTime() > maxAge) {
            return null;
        }
        return best;
    }

    private void reply(String action, Location location) {
        Intent reply = new Intent(action);
        reply.setPackage(getPackageName());
        // The extra is put even when the location is null, so receivers get a null LAST_LOCATION.
        reply.putExtra(LAST_LOCATION, location);
        sendBroadcast(reply);
        finish();
    }

    private void finish() {
        releaseWakeLock();
        stopSelf();
    }
}
