/*
 * Runs on its alarm, optionally re-arms that alarm, registers passive location updates for
 * PassiveLocationChangedReceiver, then checks the location rules against the last known fix no
 * older than the check interval. checkLocation is shared with that receiver. Both paths update one
 * boolean per rule in the default preferences, so a rule fires when the fix moves from outside its
 * place to inside, not on every fix.
 */
package com.bradero.services;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;

import com.commonsware.cwac.wakeful.WakefulService;
import com.bradero.main.App;
import com.bradero.main.LogType;
import com.bradero.model.Rule;
import com.bradero.model.triggers.TriggerAtLocation;
import com.bradero.model.triggers.TriggerType;
import com.bradero.receivers.BootReceiver;
import com.bradero.receivers.PassiveLocationChangedReceiver;
import com.bradero.services.location.LastLocationFinderService;
import com.bradero.utils.AlarmScheduler;

/**
 * Evaluates the location rules on the last known fix and keeps the passive location updates
 * (PassiveLocationChangedReceiver) registered. With "force_reschedule" it re-arms its own alarm.
 */
public class CheckStateService extends WakefulService {

    @Override
    protected void doWakefulWork(Intent intent) {
        // The finally block releases the wake lock and stops the service even when a check throws.
        try {
            if (intent != null && intent.getBooleanExtra("force_reschedule", false)) {
                AlarmScheduler.scheduleCheckStateService();
            }
            // This runs on every pass, but it reuses one PendingIntent (same component, request
            // code 0), so the location manager keeps a single registration rather than gaining one
            // per run.
            requestPassiveUpdates(this);
            // A fix older than checkStateInterval gives null, and the check is then skipped.
            checkLocation(this, LastLocationFinderService.getLastLocation(this, AlarmScheduler.checkStateInterval));
        } finally {
            releaseWakeLock();
            stopSelf();
        }
    }

    private static void requestPassiveUpdates(Context context) {
        Intent intent = new Intent(context, PassiveLocationChangedReceiver.class);
        // FLAG_MUTABLE lets the system add KEY_LOCATION_CHANGED to the broadcast, which the
        // receiver reads.
        PendingIntent operation = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        try {
            ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).requestLocationUpdates(
                    LocationManager.PASSIVE_PROVIDER, DateUtils.MINUTE_IN_MILLIS, TriggerAtLocation.RADIUS / 2, operation);
        } catch (Exception ex) {
            // A missing permission or provider only turns off the passive path, and the periodic
            // check still runs.
            App.log("CheckStateService - No passive location updates: " + ex.getMessage(), LogType.LOG_TYPE_W);
        }
    }

    /**
     * Runs each enabled location rule once when the fix enters its place; leaving the place
     * re-arms it. The last state per rule is kept in the default preferences.
     */
    public static void checkLocation(Context context, Location location) {
        if (location == null) {
            return;
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        for (Rule rule : App.getDatabase().getRulesWithTrigger(TriggerType.LOCATION)) {
            TriggerAtLocation trigger = (TriggerAtLocation) rule.getTrigger(TriggerType.LOCATION);
            // A rule with no place counts as outside, so its stored state stays false and it never
            // runs.
            boolean inside = trigger.getPlace() != null && trigger.getPlace().contains(location, TriggerAtLocation.RADIUS);
            String key = "at_place_rule_" + rule.getId();
            // Example: stored false and the fix is inside, so the rule runs and true is stored. On
            // the next fix inside, it is skipped. A fix outside stores false, so the next entry
            // runs it again.
            if (inside && !prefs.getBoolean(key, false) && rule.isEnabled()) {
                BootReceiver.executeRule(context, rule);
            }
            // The state is written for every rule, disabled ones too, so enabling a rule while
            // inside does not fire it until it leaves and comes back.
            prefs.edit().putBoolean(key, inside).apply();
        }
    }
}
