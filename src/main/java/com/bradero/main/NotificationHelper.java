/*
 * Builds and posts the app's notifications through NotificationManager: the talk notification for
 * spoken messages, the alarm and alarm-player notifications, an early-dismiss notification for a
 * scheduled rule, and plain or yes/no notifications. Taps, buttons and swipes are wired to
 * PendingIntents that open ShowTalkerMessageActivity, start the CheckScheduledRules service or
 * send package-scoped alarm broadcasts. The talk notification always uses id 101 and alarm
 * notifications use the rule id, which is how dismissDisplayNotification finds them again.
 * showTalkNotification sets the has_notification flag in TALKER_PREFERENCES and
 * dismissDisplayActivity clears it.
 */
package com.bradero.main;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.bradero.alarm.AlarmScheduler;
import com.bradero.model.MessageToTalk;
import com.bradero.model.Rule;
import com.bradero.model.actions.ActionAlarm;
import com.bradero.services.CheckScheduledRules;
import com.bradero.utils.AndroidUtils;
import com.bradero.utils.AndroidVersion;
import com.bradero.utils.RingtoneTitle;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.joda.time.DateTime;

public class NotificationHelper {

    /**
     * Packs the messages and the auto-dismiss flag into the extras "text_to_show" and
     * "automaticDismissDisplay" that ShowTalkerMessageActivity is started with;
     * showTalkNotification, showAlarmNotification and MessageToTalk.getIntent all build their
     * message intents here.
     */
    public static Intent createMessageIntent(Context context,
                                             List<MessageToTalk> textToShow, boolean automaticDismissDisplay) {
        Intent intent = new Intent(context,
                ShowTalkerMessageActivity.class);
        // NEW_TASK is needed because callers pass the application context, and starting an
        // activity from a non-activity context requires it; NO_USER_ACTION keeps the activity in
        // front from getting onUserLeaveHint for this launch.
        intent
                .setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle extras = new Bundle();
        // The list must really be an ArrayList, since it is cast for putParcelableArrayList; any
        // other List type throws ClassCastException here.
        extras.putParcelableArrayList("text_to_show",
                (ArrayList<MessageToTalk>) textToShow);
        extras.putBoolean("automaticDismissDisplay", automaticDismissDisplay);
        intent.putExtras(extras);
        return intent;
    }

    /**
     * Builds the talk notification for message, with textToShow as the queued messages behind it,
     * and returns the intent that opens them so the caller can also start the message screen
     * itself. When silent is true the notification is built but not posted, though the
     * has_notification flag is still set.
     */
    public static Intent showTalkNotification(MessageToTalk message,
                                              List<MessageToTalk> textToShow, boolean automaticDismissDisplay,
                                              boolean silent) {
        // Swiping the notification away sends a "cancel_notification" broadcast through this
        // delete intent.
        Intent intent = new Intent("cancel_notification");
        PendingIntent deleteIntent = PendingIntent.getBroadcast(App.getAppContext(), 0,
                intent, PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(App.getAppContext())
                .setContentTitle(AndroidUtils.getStringSafe(StringResources.talker_message))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message.getSpokenText()))
                .setOngoing(false).setAutoCancel(false).setDeleteIntent(deleteIntent).setDefaults(Notification.DEFAULT_LIGHTS).setWhen(0L);

        notificationBuilder.setSmallIcon(App.getSettings().getNotificationIcon());

        // Records that a talk notification exists; dismissDisplayActivity is where it is set back
        // to false.
        SharedPreferences settings = App.getAppContext().getSharedPreferences(
                "TALKER_PREFERENCES", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("has_notification", true);
        editor.apply();

        Intent showTextIntent = createMessageIntent(App.getAppContext(), textToShow,
                automaticDismissDisplay);
        // Request code 0 with FLAG_CANCEL_CURRENT replaces the previous talk PendingIntent, so
        // tapping opens the latest message list rather than a stale one; FLAG_IMMUTABLE keeps its
        // extras from being changed by whoever fires it.
        PendingIntent piIntent = PendingIntent.getActivity(App.getAppContext(), 0,
                showTextIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        notificationBuilder.setContentIntent(piIntent);
        notificationBuilder.setContentText(message.getSpokenText());
        Notification note = null;
        // With more than one message the notification is built through InboxStyle; a single message uses
        // the builder directly.
        if (textToShow.size() > 1) {
            // The inbox style lists each queued message as its own line in the expanded view; for
            // example three queued messages give three lines, while the collapsed view still shows
            // message's own text.
            NotificationCompat.InboxStyle inbox = new NotificationCompat.InboxStyle(
                    notificationBuilder);
            for (MessageToTalk queued : textToShow) {
                inbox.addLine(queued.getSpokenText());
            }
            note = inbox.build();
        } else {
            note = notificationBuilder.build();
        }

        NotificationManager notificationManager = (NotificationManager) App
                .getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (!silent) {
            // Fixed id 101, so a new talk notification replaces the old one;
            // dismissDisplayNotification cancels this same id.
            notificationManager.notify(101, note);
        }
        return showTextIntent;
    }

    /**
     * Posts an ongoing notification for a playing alarm, using a custom layout whose right icon
     * sends the stop broadcast. It goes under the rule id, the same id showAlarmNotification uses,
     * so the two replace each other.
     */
    public static void showAlarmPlayerNotification(Context context, ActionAlarm alarm) {
        Log.v("BradeRo", "Displaying player notification for message: "
                + alarm.getRuleId());

        // RingtoneTitle supplies the title shown both in the collapsed text and in the custom
        // layout.
        RingtoneTitle rtTitle = new RingtoneTitle(context, alarm.ringtone,
                alarm.ringtoneSource);

        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context).setContentTitle(rtTitle.getTitle())
                .setContentText(alarm.label)
                .setSmallIcon(DrawableIds.stat_notify_alarm).setOngoing(true)
                .setAutoCancel(false).setPriority(NotificationCompat.PRIORITY_DEFAULT);

        // The custom view is built from the package named by the settings, whose
        // notification_player layout must hold the title, text2, icon and right_icon views filled
        // in below.
        RemoteViews expandedView = new RemoteViews(App.getSettings().getPackageName(),
                LayoutIds.notification_player);
        expandedView.setTextViewText(ViewIds.title, rtTitle.getTitle());
        expandedView.setTextViewText(ViewIds.text2, alarm.label);
        expandedView.setImageViewResource(ViewIds.icon,
                DrawableIds.stat_notify_alarm);

        // setPackage limits the CANCEL_PLAY broadcast to this app's own receivers.
        Intent playerIntent = new Intent("com.bradero.alarm.CANCEL_PLAY");
        playerIntent.setPackage(context.getPackageName());
        PendingIntent stopNotification = PendingIntent.getBroadcast(context,
                0, playerIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        expandedView.setOnClickPendingIntent(ViewIds.right_icon,
                stopNotification);

        notificationBuilder.setContent(expandedView);
        // Cancelling first removes any notification already under this rule id, so the new one is
        // posted anew rather than updated in place; getRuleId must not be null, as its Long is
        // narrowed to int.
        notificationManager.cancel(alarm.getRuleId().intValue());
        notificationManager.notify(alarm.getRuleId().intValue(),
                notificationBuilder.build());
    }

    /**
     * Posts an early-dismiss notification for a rule: its button sends CheckScheduledRules a
     * RUN_RULE_ID_ request carrying the rule id, and swiping it away sends CheckScheduledRules the
     * early_notification_dismissed action.
     */
    public static void showLowPriorityNotification(Context context,
                                                   Rule rule) {
        Log.v("BradeRo",
                "Displaying low priority notification for message: "
                        + rule.getId());

        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Resources resources = context.getResources();
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                .setContentTitle(resources.getString(StringResources.alarm_alert_predismiss_title))
                .setContentText(rule.getDescription())
                .setSmallIcon(DrawableIds.stat_notify_alarm).setOngoing(false)
                .setAutoCancel(false).setPriority(NotificationCompat.PRIORITY_DEFAULT);

        Intent swipedIntent = new Intent(context, CheckScheduledRules.class);
        swipedIntent.setAction("early_notification_dismissed");
        // Both service PendingIntents use rule.hashCode() as request code; they stay separate
        // because their actions differ, and PendingIntents match on request code plus the intent's
        // action and target, not on extras.
        PendingIntent deleteIntent = PendingIntent.getService(context,
                rule.hashCode(), swipedIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        notificationBuilder.setDeleteIntent(deleteIntent);

        Intent dismissInt = new Intent(context, CheckScheduledRules.class);
        dismissInt.setPackage(App.getSettings().getPackageName());
        // Putting the rule id into the action makes each rule's intent distinct, since extras
        // alone would not tell PendingIntents apart; rule 7 gets "RUN_RULE_ID_7".
        dismissInt.setAction("RUN_RULE_ID_" + rule.getId());
        dismissInt.putExtra("ruleId", rule.getId());

        PendingIntent dismissAction = PendingIntent.getService(context,
                rule.hashCode(), dismissInt, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        notificationBuilder
                .addAction(android.R.drawable.ic_menu_close_clear_cancel,
                        resources.getString(StringResources.alarm_alert_dismiss_now_text),
                        dismissAction);

        // When AndroidVersion.hasNotificationActions is false, the same dismiss request also
        // becomes the tap target of the notification body.
        if (!AndroidVersion.hasNotificationActions) {
            notificationBuilder.setContentIntent(dismissAction);
        }
        // The notification id is rule.getId() cast to int, so cancel then notify replaces any
        // earlier notification for the same rule.
        notificationManager.cancel((int) rule.getId());
        notificationManager.notify((int) rule.getId(),
                notificationBuilder.build());
    }

    /**
     * Posts the high-priority ongoing notification for a firing alarm with Snooze and Dismiss
     * buttons; its body opens ShowTalkerMessageActivity with the alarm. A null message gives the
     * activity an empty text_to_show list and attaches no full-screen intent.
     */
    public static void showAlarmNotification(Context context,
                                             ActionAlarm alarm, MessageToTalk message,
                                             boolean automaticDismissDisplay) {

        Intent alarmInt = new Intent(context, ShowTalkerMessageActivity.class);
        alarmInt.putExtra("intent.extra.alarm", alarm);
        ArrayList<MessageToTalk> alarmMessages = new ArrayList<MessageToTalk>();
        if (message != null) alarmMessages.add(message);
        alarmInt.putParcelableArrayListExtra("text_to_show", alarmMessages);
        // The rule id is the request code for every PendingIntent here; FLAG_CANCEL_CURRENT
        // replaces earlier ones for the same alarm so each carries the current alarm extra, and
        // the snooze and dismiss broadcasts stay apart through their different actions.
        PendingIntent piAlertActivity = PendingIntent.getActivity(context,
                alarm.getRuleId().intValue(), alarmInt, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Intent snoozeInt = new Intent("com.bradero.alarm.ALARM_SNOOZE");
        snoozeInt.setPackage(context.getPackageName());
        snoozeInt.putExtra("intent.extra.alarm", alarm);
        PendingIntent piSnooze = PendingIntent.getBroadcast(context,
                alarm.getRuleId().intValue(), snoozeInt, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Intent dismissInt = new Intent("com.bradero.alarm.ALARM_DISMISS");
        dismissInt.setPackage(context.getPackageName());
        dismissInt.putExtra("intent.extra.alarm", alarm);
        PendingIntent piDismiss = PendingIntent.getBroadcast(context,
                alarm.getRuleId().intValue(), dismissInt, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Rule rule = App.getRuleStore().getRule(
                alarm.getRuleId());
        Calendar nextAlarm = Calendar.getInstance();
        // Shows the rule's next time only when the rule still exists and its schedule is active.
        // Otherwise it uses DateTime.now().
        if (rule != null && rule.getSchedule().isActive(context)) {
            // The schedule's next occurrence is copied into a Calendar in milliseconds because
            // AlarmScheduler.formatTime takes a Calendar.
            nextAlarm.setTimeInMillis(rule.getSchedule().getNextTime()
                    .getMillis());
        } else {
            nextAlarm.setTimeInMillis(DateTime.now()
                    .getMillis());
        }

        String timeString = AlarmScheduler.formatTime(context,
                nextAlarm);

        Notification n;
        String title = alarm.getTitle();
        // Ongoing keeps the alarm from being swiped away, PRIORITY_MAX ranks it highest, and
        // setWhen(0L) gives it a zero timestamp.
        n = new NotificationCompat.Builder(context)
                .setContentTitle(title)
                .setContentText(timeString)
                .setSmallIcon(DrawableIds.stat_notify_alarm)
                .setOngoing(true).setAutoCancel(false).setPriority(NotificationCompat.PRIORITY_MAX).setDefaults(Notification.DEFAULT_LIGHTS).setWhen(0L)
                .addAction(
                        DrawableIds.stat_notify_alarm,
                        context.getResources().getString(StringResources.alarm_alert_snooze_text),
                        piSnooze)
                .addAction(
                        android.R.drawable.ic_menu_close_clear_cancel,
                        context.getResources().getString(StringResources.alarm_alert_dismiss_text),
                        piDismiss).build();

        n.contentIntent = piAlertActivity;
        if (message != null) {
            App.log(
                    "TalkerService - Setting up full screen alarm",
                    LogType.LOG_TYPE_I);
            List<MessageToTalk> textToShow = new ArrayList<MessageToTalk>();
            textToShow.add(message);

            // The full-screen intent reuses createMessageIntent with just this message, then adds
            // the alarm extra.
            Intent intent = createMessageIntent(context, textToShow,
                    automaticDismissDisplay);
            intent.putExtra("intent.extra.alarm", alarm);
            // The "full_screen_alarm" action also keeps this PendingIntent apart from
            // piAlertActivity, which targets the same activity with the same request code.
            intent.setAction("full_screen_alarm");
            n.fullScreenIntent = PendingIntent.getActivity(context,
                    alarm.getRuleId().intValue(), intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }

        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Same cancel-then-notify under the rule id; dismissDisplayNotification cancels this id
        // when the message is shown.
        notificationManager.cancel(alarm.getRuleId().intValue());
        notificationManager.notify(alarm.getRuleId().intValue(), n);
    }


    /**
     * Posts a plain notification under the fixed id -10, so each call replaces the previous simple
     * notification.
     */
    public static void showSimpleNotification(Context context, String title,
                                               String message, int icon, PendingIntent pendingIntent) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context).setContentTitle(title).setContentText(message)
                .setSmallIcon(icon).setOngoing(false).setAutoCancel(false).setPriority(NotificationCompat.PRIORITY_DEFAULT);

        // With a tap target the notification removes itself when tapped; without one it has no
        // content intent and stays until cleared.
        if (pendingIntent != null) {
            notificationBuilder.setContentIntent(pendingIntent);
            notificationBuilder.setAutoCancel(true);
        }
        int id = -10;
        notificationManager.cancel(id);
        notificationManager.notify(id, notificationBuilder.build());
    }

    /**
     * Posts a yes/no notification under the caller's id: "yes" fires pendingIntent and "no" fires
     * neverIntent. Reusing an id replaces the earlier confirmation under it.
     */
    public static void showConfirmNotification(Context context, int id,
                                               String title, String message, int icon, PendingIntent pendingIntent,
                                               PendingIntent neverIntent) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context).setContentTitle(title).setContentText(message)
                .setSmallIcon(icon).setOngoing(false).setAutoCancel(true).setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setWhen(0L)
                .addAction(DrawableIds.ic_action_cancel_holo_dark, context.getString(StringResources.no),
                        neverIntent)
                .addAction(DrawableIds.ic_action_tick_holo_dark, context.getString(StringResources.yes),
                        pendingIntent);
        notificationManager.cancel(id);
        notificationManager.notify(id, notificationBuilder.build());
    }

    /**
     * Cancels by id through the application context, so callers need no Context.
     */
    public static void cancelTalkNotification(int notificationId) {
        cancelNotification(notificationId, App.getAppContext());
    }

    /** The message is being shown, so its talk notification (and alarm notification) goes. */
    public static void dismissDisplayNotification(MessageToTalk message) {
        // 101 is the id showTalkNotification posts under.
        cancelTalkNotification(101);
        if (message != null && message.hasAlarm()) {
            // Alarm notifications are posted under the alarm's rule id by showAlarmNotification
            // and showAlarmPlayerNotification.
            cancelTalkNotification(message.getAlarm().getRuleId().intValue());
        }
    }

    /** The message screen was dismissed: nothing of it is left to notify. */
    public static void dismissDisplayActivity(MessageToTalk message) {
        // Clears the flag showTalkNotification set, before the notifications themselves are
        // cancelled.
        App.getAppContext().getSharedPreferences("TALKER_PREFERENCES", Context.MODE_PRIVATE).edit()
                .putBoolean("has_notification", false).apply();
        dismissDisplayNotification(message);
    }

    public static void cancelNotification(int notificationId, Context context) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancelling an id with nothing posted under it does nothing.
        notificationManager.cancel(notificationId);
    }
}
