/*
 * Acts only on the "notify_alarm" action. It takes the MessageToTalk parcel and, when it carries
 * an alarm, posts the alarm notification and starts AlarmKlaxon with the alarm as
 * "intent.extra.alarm". Other intents, and messages without an alarm, do nothing.
 */
package com.bradero.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.bradero.alarm.AlarmKlaxon;
import com.bradero.main.App;
import com.bradero.main.LogType;
import com.bradero.main.NotificationHelper;
import com.bradero.model.MessageToTalk;
import com.bradero.model.actions.ActionAlarm;

/**
 * Handles the messages that carry an alarm ("notify_alarm"): posts the alarm notification with its
 * snooze and dismiss actions and starts the alarm player.
 */
public class MessageToTalkService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && "notify_alarm".equals(intent.getAction())) {
			MessageToTalk message = intent.getParcelableExtra("message_to_talk");
			ActionAlarm alarm = message != null ? message.getAlarm() : null;
			if (alarm != null) {
				App.log("MessageToTalkService - Ringing alarm of rule " + alarm.getRuleId(),
						LogType.LOG_TYPE_I);
				NotificationHelper.showAlarmNotification(this, alarm, message,
						intent.getBooleanExtra("automatic_dismiss", false));
				Intent klaxon = new Intent(this, AlarmKlaxon.class);
				klaxon.putExtra("intent.extra.alarm", alarm);
				startService(klaxon);
			}
		}
		// Stops by start id after each command. START_NOT_STICKY means a killed service is not
		// restarted with a null intent.
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
