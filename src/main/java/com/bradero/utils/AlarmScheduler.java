/*
 * Schedules and cancels the app's repeating and one-shot alarms through AlarmManager, and offers
 * small helpers that start services, activities and broadcasts. Each scheduler builds an Intent
 * with a fixed action and asks PendingIntent with FLAG_NO_CREATE whether a matching one already
 * exists, treating that answer as whether the alarm is set. It then either creates the
 * PendingIntent with FLAG_UPDATE_CURRENT to schedule, or cancels both the alarm and the
 * PendingIntent so later lookups return null. Whether the data fetcher and state check are needed
 * is decided from the rules in App's database at call time.
 */
package com.bradero.utils;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.text.format.DateUtils;

import com.commonsware.cwac.wakeful.WakefulService;
import com.alralio.extensions.ConfigureExtensionsActivity;
import com.alralio.extensions.MindMeExtensionService;
import com.bradero.main.App;
import com.bradero.main.LogType;
import com.bradero.main.TalkerPreferencesActivity;
import com.bradero.model.ActionType;
import com.bradero.model.ConditionType;
import com.bradero.model.Rule;
import com.bradero.model.places.PlaceIdentifier;
import com.bradero.model.places.PlaceIdentifierType;
import com.bradero.model.triggers.TriggerAtLocation;
import com.bradero.model.triggers.TriggerType;
import com.bradero.receivers.BootReceiver;
import com.bradero.receivers.PassiveLocationChangedReceiver;
import com.bradero.services.CheckScheduledRules;
import com.bradero.services.CheckStateService;
import com.bradero.services.location.Place;
import com.bradero.ui.places.ManagePlacesActivity;

import java.util.List;

import org.joda.time.DateTime;

public class AlarmScheduler {

	/**
	 * Repeat period for the state-check alarm, read only when that alarm is created;
	 * scheduleCheckStateService leaves an existing alarm alone, so a later change takes effect
	 * only after a cancel and reschedule.
	 */
	public static long checkStateInterval = AlarmManager.INTERVAL_HOUR;

	public static void scheduleDataFetcher(Boolean overWriteSchedule) {

		Boolean checkDataNeeded = false;

		// The fetcher is needed when any rule has a weather-forecast or news action or a weather
		// condition.
		if (App.getDatabase().hasRulesWithAction(ActionType.WEATHER_FORECAST) || App.getDatabase()
				.hasRulesWithCondition(ConditionType.WEATHER) || App
				.getDatabase().hasRulesWithAction(ActionType.NEWS)) {
			checkDataNeeded = true;
		}

		Intent intent = new Intent(App.getContext(), BootReceiver.class);

		intent.setAction("start_data_fetcher");
		// Extras are not part of PendingIntent matching, so this flag does not create a separate
		// PendingIntent; it only rides along with the one created below.
		intent.putExtra("force_reschedule", overWriteSchedule);

		PendingIntent operation = PendingIntent
				.getBroadcast(App.getContext(), 0, intent, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager alarmManager = App.getAlarmManager();

		// && binds tighter than ||, so this branch runs when an alarm exists and no overwrite was
		// asked, or when no rule needs the fetcher; only the second case cancels. E.g. scheduled,
		// overwrite true, needed: falls to the else and reschedules.
		if (operation != null && !overWriteSchedule || !checkDataNeeded) {
			if (operation != null && !checkDataNeeded) {
				App.log(
						"StartServices - Canceling schedule of DataFetcherService",
						LogType.LOG_TYPE_V);
				alarmManager.cancel(operation);
				operation.cancel();
			}
		} else {
			App.log("StartServices - Scheduling DataFetcherService", LogType
					.LOG_TYPE_V);
			operation = PendingIntent.getBroadcast(App.getContext(), 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

			// Fires now and then every 12 hours; RTC does not wake a sleeping device, and reusing
			// the same PendingIntent replaces any earlier alarm instead of adding one.
			alarmManager.setRepeating(AlarmManager.RTC,
					System.currentTimeMillis(),
					DateUtils.DAY_IN_MILLIS / 2, operation);
		}
	}

	/**
	 * Only schedules when no matching PendingIntent exists, so repeated calls keep the original
	 * timing; this method never cancels.
	 */
	public static void scheduleRulesCheck() {
		Intent intent = new Intent(App.getContext(), CheckScheduledRules.class);
		intent.setAction("verify_schedule");
		PendingIntent operation = PendingIntent
				.getService(App.getContext(), 0, intent,
						PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);

		// If operation is null, it wasn't being scheduled
		if (operation == null) {
			AlarmManager alarmManager = App.getAlarmManager();
			App.log(
					"StartServices - Scheduling CheckScheduledRules",
					LogType.LOG_TYPE_V);
			operation = PendingIntent.getService(App.getContext(), 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			// Schedule a check every hour
			alarmManager.setInexactRepeating(AlarmManager.RTC,
					(System.currentTimeMillis() + DateUtils.MINUTE_IN_MILLIS),
					AlarmManager.INTERVAL_HOUR, operation);
		}
	}

	/**
	 * Picks the first rule, in the order getScheduledRules(10) returns them, that is enabled, has
	 * an active time trigger and an ALARM action, and whose next time minus one minute is after
	 * the search start. A one-shot alarm is then set 30 minutes before that time. E.g. next time
	 * 08:00, search start 07:50: 07:59 is after 07:50, so the alarm is set for 07:30. If no rule
	 * qualifies, nothing is scheduled or cancelled.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public static void scheduleEarlyNotification(Context context, DateTime eventTime) {
		List<Rule> scheduledRules = App.getDatabase().getScheduledRules(10);
		DateTime searchFrom = new DateTime(eventTime);
		DateTime nextNotification = null;

		// A past eventTime is clamped to now, so rules whose next time has already passed are not
		// picked.
		if (searchFrom.isBeforeNow()) {
			searchFrom = DateTime.now();
		}

		for (Rule rule : scheduledRules) {
			if (rule.isEnabled() && rule.getTimeTrigger().isActive(context)) {
				if (rule.getTimeTrigger().getNextTime().minusMinutes(1).isAfter(searchFrom) && rule.hasAction(ActionType.ALARM)) {
					nextNotification = rule.getTimeTrigger().getNextTime().minusMinutes(30);
					break;
				}
			}
		}

		if (nextNotification != null) {
			Intent intent = new Intent(App.getContext(), CheckScheduledRules.class);
			intent.setAction("early_notification");
			AlarmManager alarmManager = App.getAlarmManager();
			App.log("StartServices - Scheduling next early notification to " + nextNotification
							.toString(),
					LogType.LOG_TYPE_I);
			// The same component, action and request code are used each time, so the new alarm
			// replaces any earlier early notification; the distinct action keeps it apart from the
			// hourly verify_schedule alarm.
			PendingIntent operation = PendingIntent.getService(App.getContext(), 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			if (AndroidVersion.IS_KITKAT_OR_LATER) {
				alarmManager.setExact(AlarmManager.RTC, nextNotification.getMillis(), operation);
			} else {
				alarmManager.set(AlarmManager.RTC, nextNotification.getMillis(), operation);
			}

		}
	}

	/**
	 * Reports whether a broadcast PendingIntent to BootReceiver with this action exists, which
	 * these methods treat as the alarm being set; AlarmManager itself is not queried.
	 */
	public static boolean isActionScheduled(String action) {
		Intent intent = new Intent(App.getContext(), BootReceiver.class);
		intent.setAction(action);
		if (PendingIntent.getBroadcast(App.getContext(), 0, intent,
				PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE) == null) {
			return false;
		}
		return true;
	}

	public static void cancelScheduled(String action) {
		if (isActionScheduled(action)) {
			AlarmManager alarmManager = App.getAlarmManager();
			Intent intent = new Intent(App.getContext(), BootReceiver.class);
			intent.setAction(action);
			PendingIntent operation = PendingIntent
					.getBroadcast(App.getContext(), 0, intent,
							PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			// Cancelling the PendingIntent as well as the alarm makes later isActionScheduled
			// calls return false.
			alarmManager.cancel(operation);
			operation.cancel();

		}
	}

	/**
	 * Casts each rule's location trigger, so every rule passed must have one. Rules with no place
	 * are skipped, and the first ADDRESS identifier found returns true.
	 */
	private static boolean hasAddressPlace(List<Rule> scheduledRules) {
		for (Rule rule : scheduledRules) {
			Place place = ((TriggerAtLocation) rule.getTrigger(TriggerType.LOCATION)).getPlace();
			if (place == null) {
				continue;
			}
			for (PlaceIdentifier identifier : place.getIdentifiers()) {
				if (identifier.getType() == PlaceIdentifierType.ADDRESS) {
					return true;

				}
			}
		}
		return false;
	}

	public static void scheduleCheckStateService() {
		// Location rules count only when some rule's place has an address identifier.
		boolean checkStateNeeded = App.getDatabase().hasRulesWithTrigger(TriggerType.LOCATION);

		if (checkStateNeeded) {
			List<Rule> locationRules = App.getDatabase().getRulesWithTrigger(TriggerType.LOCATION);
			checkStateNeeded = hasAddressPlace(locationRules);
		}

		Intent intent = new Intent(App.getContext(), BootReceiver.class);

		intent.setAction("start_check_state_service");
		PendingIntent operation = PendingIntent
				.getBroadcast(App.getContext(), 0, intent,
						PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager alarmManager = App.getAlarmManager();

		// Not scheduled and needed: schedule. Scheduled and not needed: cancel. Any other
		// combination changes nothing.
		if (operation == null && checkStateNeeded) {

			App.log("StartServices - Scheduling CheckStateService", LogType.LOG_TYPE_V);
			operation = PendingIntent.getBroadcast(App.getContext(), 0,
					intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

			alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis(),
					checkStateInterval, operation);

		} else {
			if (operation != null && !checkStateNeeded) {

				App.log("StartServices - Canceling schedule of CheckStateService",
						LogType.LOG_TYPE_V);
				alarmManager.cancel(operation);
				operation.cancel();

				// Also removes passive location updates registered with a
				// PassiveLocationChangedReceiver PendingIntent (no action, request code 0).
				// FLAG_NO_CREATE makes this a lookup only.
				intent = new Intent(App.getContext(), PassiveLocationChangedReceiver.class);
				PendingIntent operationPassive = PendingIntent
						.getBroadcast(App.getContext(), 0, intent,
								PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
				if (operationPassive != null) {
					LocationManager locationmanager = (LocationManager) App.getContext()
							.getSystemService(Context.LOCATION_SERVICE);
					locationmanager.removeUpdates(operationPassive);
					operationPassive.cancel();
				}
			}
		}
	}

	public static void broadcastStopTts(Context context) {
		Intent intent = new Intent("stop_tts");
		context.sendBroadcast(intent);
	}

	public static void startCheckStateService(Context context, Boolean forceReschedule) {
		App.log("StartServices - Starting CheckStateService", LogType.LOG_TYPE_I);
		Intent intent = new Intent(context, CheckStateService.class);
		intent.putExtra("force_reschedule", forceReschedule);
		// Starts the service through the wakeful library so it begins under a wake lock;
		// force_reschedule reaches the service as an extra.
		WakefulService.sendWakefulWork(context, intent);
	}

	public static void openManagePlaces(Context context) {
		context.startActivity(new Intent(context, ManagePlacesActivity.class));
	}

	public static void openPreferences(Context context) {
		context.startActivity(new Intent(context, TalkerPreferencesActivity.class));
	}

	public static void openExtensionConfig(Context context) {
		context.startActivity(new Intent(context, ConfigureExtensionsActivity.class));
	}

	public static void requestExtensionUpdate(Context context) {
		Intent updateIntent = new Intent(context, MindMeExtensionService.class);
		updateIntent.setAction("com.alralio.action.UPDATE_EXTENSIONS");
		// Reason code 3 is passed unchanged to the extension service, which is started explicitly
		// by class.
		updateIntent.putExtra("com.alralio.extra.UPDATE_REASON", 3);
		context.startService(updateIntent);
	}


}
