/*
 * Receives alarm broadcasts and routes each one by action. Snooze, dismiss and ring go to
 * AlarmScheduler, cancel_snooze cancels one snooze or all of them, and alarm_killed posts a
 * notification saying the alarm was silenced. On HONEYCOMB and later the work runs on a background
 * runner, while goAsync keeps the broadcast open and a partial wake lock keeps the CPU awake.
 * Older releases forward the action and alarm extras to a wakeful service instead. Intents without
 * a readable ActionAlarm extra are ignored.
 */
package com.bradero.alarm;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BadParcelableException;
import android.os.Build;
import android.os.Parcelable;
import android.os.PowerManager;

import com.commonsware.cwac.wakeful.WakefulService;
import com.bradero.main.App;
import com.bradero.main.DrawableIds;
import com.bradero.main.RuleListFragmentActivity;
import com.bradero.main.StringResources;
import com.bradero.model.Rule;
import com.bradero.model.actions.ActionAlarm;

import org.joda.time.DateTime;

import static com.bradero.main.LogType.LOG_TYPE_V;
import static com.bradero.main.LogType.LOG_TYPE_WTF;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onReceive(final Context context, final Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // goAsync lets the broadcast outlive onReceive; the finally block releases the wake
            // lock and finishes the result even if handling throws.
            final PendingResult result = goAsync();
            final PowerManager.WakeLock wakeLock = WakeLockManager.createPartialWakeLock(context);
            wakeLock.acquire();
            BackgroundRunner.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        handleIntent(context, intent);
                    } finally {
                        wakeLock.release();
                        result.finish();
                    }
                }
            });
        } else {
            // Older versions hand the work to a wakeful service.
            final Intent intentService = new Intent(context, AlarmReceiverGingerbreadService.class);
            // Only the action, the alarm parcel and its raw bytes are copied to the service
            // intent; other extras are not carried over.
            intentService.setAction(intent.getAction());
            intentService.putExtra("intent.extra.alarm", (Parcelable) intent.getParcelableExtra("intent.extra.alarm"));
            intentService.putExtra("intent.extra.alarm_raw", intent.getByteArrayExtra("intent.extra.alarm_raw"));
            WakefulService.sendWakefulWork(context, intentService);
        }
    }

    /**
     * Every action requires an ActionAlarm extra. A missing, differently typed or unreadable extra
     * ends handling without any effect.
     */
    public void handleIntent(Context context, Intent intent) {
        // If there is no data, nothing to do.
        if (intent == null) return;

        try {
            if (!(intent.getParcelableExtra("intent.extra.alarm") instanceof ActionAlarm)) {
                return;
            }
        } catch (BadParcelableException ex) {
            // Alarm data cannot be read; nothing to do.
            return;
        }

        if ("alarm_killed".equals(intent.getAction())) {
            // The timeout defaults to -1 when the sender supplied no minutes.
            showAlarmSilencedNotification(context, (ActionAlarm) intent.getParcelableExtra("intent.extra.alarm"),
                    intent.getIntExtra("alarm_killed_timeout", -1));
        } else if ("cancel_snooze".equals(intent.getAction())) {
            ActionAlarm alarm = null;
            if (intent.hasExtra("intent.extra.alarm")) {
                alarm = (ActionAlarm) intent.getParcelableExtra("intent.extra.alarm");
            }

            // With a parsed alarm only that alarm's snooze is cancelled; otherwise cancelSnoozes
            // is called with -1 for both ids.
            if (alarm != null) {
                AlarmScheduler.cancelSnooze(context, alarm.getId());
            } else {
                App.log("Unable to parse Alarm from intent.", LOG_TYPE_WTF);
                AlarmScheduler.cancelSnoozes(context, -1L, -1L);
            }
            // Listeners are told the snooze was cancelled in both cases.
            context.sendBroadcast(new Intent("com.bradero.alarm.ALARM_SNOOZE_CANCELLED"));
        } else if ("com.bradero.alarm.ALARM_SNOOZE".equals(intent.getAction())) {
            AlarmScheduler.snooze(context, (ActionAlarm) intent.getParcelableExtra("intent.extra.alarm"));
        } else if ("com.bradero.alarm.ALARM_DISMISS".equals(intent.getAction())) {
            AlarmScheduler.dismiss(context, (ActionAlarm) intent.getParcelableExtra("intent.extra.alarm"));
        } else if ("com.bradero.alarm.ALARM_ALERT".equals(intent.getAction())) {
            AlarmScheduler.ring(context, (ActionAlarm) intent.getParcelableExtra("intent.extra.alarm"));
        }
    }

    private NotificationManager getNotificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Shows notification that the current alarm is being silenced
     *
     * @param context Application context for constructing the pending intent
     * @param alarm   current ActionAlarm that is triggering the silence notification
     * @param timeout duration the alarm was running for (in minutes)
     */
    private void showAlarmSilencedNotification(Context context, ActionAlarm alarm, int timeout) {
        final NotificationManager nm = getNotificationManager(context);

        if (alarm == null) {
            App.log("Cannot update notification for killer callback", LOG_TYPE_V);
        } else {
            Intent viewIntent = new Intent(context, RuleListFragmentActivity.class);
            viewIntent.putExtra("intent.extra.alarm", alarm);
            // The alarm id is the request code, so each alarm gets its own PendingIntent carrying
            // that alarm.
            PendingIntent contentIntent = PendingIntent.getActivity(context, alarm.getId().intValue(), viewIntent, PendingIntent.FLAG_IMMUTABLE);
            Rule rule = App.getRuleDatabase().getRule(alarm.getId());
            String title = alarm.getTitle();
            // The notification time is the rule's next scheduled time when its schedule is active,
            // and the current time otherwise.
            Notification notification = new Notification(
                    DrawableIds.stat_notify_alarm, title,
                    rule != null && rule.getSchedule().isActive(context) ?
                            rule.getSchedule().getNextTime().getMillis() : DateTime.now().getMillis());
            notification.setLatestEventInfo(context, title,
                    context.getString(StringResources.alarm_alert_alert_silenced, timeout), contentIntent);
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            // Cancelling and then notifying with the same id replaces any earlier notification for
            // this alarm; auto-cancel removes it when tapped.
            nm.cancel(alarm.getId().intValue());
            nm.notify(alarm.getId().intValue(), notification);
        }
    }
}
