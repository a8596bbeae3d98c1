package com.bradero.alarm;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;

import com.bradero.main.NotificationHelper;
import com.bradero.model.Action;
import com.bradero.model.MessageToTalk;
import com.bradero.model.actions.ActionAlarm;
import com.bradero.model.alert.AlertOption;

import java.util.Arrays;
import java.util.Calendar;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

/**
 * The alarm side of scheduling: snooze, dismiss and the ring of a snoozed alarm, with the snoozes pending in
 * AlarmManager remembered by alarm id (preference "snoozed_alarms").
 */
public class AlarmScheduler {
    private static final String ACTION_ALERT = "com.bradero.alarm.ALARM_ALERT";
    private static final String SNOOZE_COUNT = "snooze_count_";

    /**
     * Stops the ringing alarm and rings it again after the snooze duration (preference "snooze_duration", minutes),
     * each snooze of the alarm "snooze_decrease" minutes shorter than the one before (-1: off), never under one minute.
     */
    public static void snooze(Context context, ActionAlarm alarm) {
        stop(context, alarm);
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        int minutes = Integer.parseInt(settings.getString("snooze_duration", "10"));
        int decrease = Integer.parseInt(settings.getString("snooze_decrease", "-1"));
        int snoozes = prefs(context).getInt(SNOOZE_COUNT + alarm.getId(), 0);
        if (decrease != -1) {
            minutes = Math.max(1, minutes - snoozes * decrease);
        }
        prefs(context).edit().putInt(SNOOZE_COUNT + alarm.getId(), snoozes + 1).apply();
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        long at = System.currentTimeMillis() + minutes * 60 * 1000L;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || am.canScheduleExactAlarms()) {
            am.setExact(AlarmManager.RTC_WAKEUP, at, alertIntent(context, alarm.getId(), alarm));
        } else {
            am.set(AlarmManager.RTC_WAKEUP, at, alertIntent(context, alarm.getId(), alarm));
        }
        Set<String> ids = getSnoozed(context);
        ids.add(String.valueOf(alarm.getId()));
        putSnoozed(context, ids);
    }

    /** Stops the ringing alarm, drops its pending snooze and starts its snooze count again. */
    public static void dismiss(Context context, ActionAlarm alarm) {
        stop(context, alarm);
        cancelSnooze(context, alarm.getId());
        prefs(context).edit().remove(SNOOZE_COUNT + alarm.getId()).apply();
    }

    /** Rings a snoozed alarm: its notification, with the alarm's message on its screen, and the klaxon. */
    public static void ring(Context context, ActionAlarm alarm) {
        Set<String> ids = getSnoozed(context);
        ids.remove(String.valueOf(alarm.getId()));
        putSnoozed(context, ids);
        MessageToTalk message = new MessageToTalk(Arrays.asList(new Action[] { alarm }),
                EnumSet.of(AlertOption.ALERT_OPTION_RING));
        NotificationHelper.showAlarmNotification(context, alarm, message, false);
        context.startService(new Intent(context, AlarmKlaxon.class).putExtra("intent.extra.alarm", alarm));
    }

    private static void stop(Context context, ActionAlarm alarm) {
        context.stopService(new Intent(context, AlarmKlaxon.class));
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(alarm.getRuleId().intValue());
    }

    public static void cancelSnooze(Context context, Long alarmId) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(alertIntent(context, alarmId, null));
        Set<String> ids = getSnoozed(context);
        ids.remove(String.valueOf(alarmId));
        putSnoozed(context, ids);
    }

    /** Cancels the snoozes of the given alarm id and rule id; -1 matches any. */
    public static void cancelSnoozes(Context context, long alarmId, long ruleId) {
        for (String id : getSnoozed(context)) {
            long snoozed = Long.parseLong(id);
            if ((alarmId == -1 || alarmId == snoozed) && (ruleId == -1 || ruleId == snoozed)) {
                cancelSnooze(context, snoozed);
            }
        }
    }

    /** Weekday and time of day, e.g. "Mon 7:30 AM". */
    public static String formatTime(Context context, Calendar c) {
        return DateFormat.format(DateFormat.is24HourFormat(context) ? "EEE H:mm" : "EEE h:mm aa", c).toString();
    }

    private static PendingIntent alertIntent(Context context, Long alarmId, ActionAlarm alarm) {
        Intent intent = new Intent(context, AlarmReceiver.class).setAction(ACTION_ALERT);
        if (alarm != null) {
            intent.putExtra("intent.extra.alarm", alarm);
        }
        return PendingIntent.getBroadcast(context, alarmId.intValue(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private static Set<String> getSnoozed(Context context) {
        return new HashSet<String>(prefs(context).getStringSet("snoozed_alarms", new HashSet<String>()));
    }

    private static void putSnoozed(Context context, Set<String> ids) {
        prefs(context).edit().putStringSet("snoozed_alarms", ids).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("TALKER_PREFERENCES", Context.MODE_PRIVATE);
    }
}
