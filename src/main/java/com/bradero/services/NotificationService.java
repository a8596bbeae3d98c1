/*
 * Listens to posted status-bar notifications, skipping its own app's, and builds one
 * NotificationData from the title and text. Each enabled rule whose notification-received trigger
 * lists the posting package gets that data on its notification-message action, if it has one. The
 * rule then runs through executeRule.
 */
package com.bradero.services;

import android.app.Notification;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.bradero.main.App;
import com.bradero.model.ActionType;
import com.bradero.model.Rule;
import com.bradero.model.actions.ActionNotificationMessage;
import com.bradero.model.triggers.TriggerNotificationReceived;
import com.bradero.model.triggers.TriggerType;
import com.bradero.notifications.model.NotificationData;
import com.bradero.receivers.BootReceiver;

/**
 * Runs the enabled "notification received" rules whose trigger lists the package of a notification
 * that another app posts; the rule's notification action speaks its title and text.
 */
public class NotificationService extends NotificationListenerService {

	@Override
	public void onNotificationPosted(StatusBarNotification sbn) {
		String packageName = sbn.getPackageName();
		// This app's own notifications are ignored, so the ones it posts while running rules do
		// not trigger rules again.
		if (getPackageName().equals(packageName)) {
			return;
		}
		Bundle extras = sbn.getNotification().extras;
		CharSequence title = extras.getCharSequence(Notification.EXTRA_TITLE);
		CharSequence text = extras.getCharSequence(Notification.EXTRA_TEXT);
		NotificationData data = new NotificationData(packageName,
				(title != null ? title + ". " : "") + (text != null ? text : ""), App.getLocale());
		for (Rule rule : App.getDatabase().getRulesWithTrigger(TriggerType.NOTIFICATION_RECEIVED)) {
			TriggerNotificationReceived trigger = (TriggerNotificationReceived) rule
					.getTrigger(TriggerType.NOTIFICATION_RECEIVED);
			if (rule.isEnabled() && trigger.getPackageNames().contains(packageName)) {
				ActionNotificationMessage action = (ActionNotificationMessage) rule
						.getAction(ActionType.NOTIFICATION_MESSAGE);
				if (action != null) {
					// The same NotificationData object is set on every matching rule's action.
					action.setNotification(data);
				}
				BootReceiver.executeRule(this, rule);
			}
		}
	}
}
