package com.bradero.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.bradero.main.App;
import com.bradero.main.LogType;
import com.bradero.main.NotificationHelper;
import com.bradero.model.ActionType;
import com.bradero.model.Rule;
import com.bradero.receivers.BootReceiver;
import com.bradero.utils.AlarmScheduler;

import org.joda.time.DateTime;

/**
 * Started by the rule alarms and the early alarm notice:
 * "verify_schedule" (hourly, and after the list changes a rule) re-arms every rule alarm;
 * "early_notification" posts the notice for an alarm due within 30 minutes and arms the next one;
 * "early_notification_dismissed" is the notice swiped away;
 * "RUN_RULE_ID_<id>" (long extra "ruleId") runs the rule when it comes from the rule's own alarm
 * (extra "scheduled_time"), and from the notice's "dismiss now" skips the coming occurrence.
 */
public class CheckScheduledRules extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String action = intent != null ? intent.getAction() : null;
		App.log("CheckScheduledRules - " + action, LogType.LOG_TYPE_I);
		if ("verify_schedule".equals(action)) {
			SchedulerService.scheduleAll(this);
		} else if ("early_notification".equals(action)) {
			showEarlyNotification();
		} else if (action != null && action.startsWith("RUN_RULE_ID_")) {
			runRule(intent);
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	private void runRule(Intent intent) {
		long ruleId = intent.getLongExtra("ruleId", Rule.NO_RULE_ID);
		Rule rule = App.getRuleStore().getRule(ruleId);
		if (rule == null) {
			return;
		}
		NotificationHelper.cancelNotification((int) ruleId, this);
		if (!intent.hasExtra("scheduled_time")) {
			App.log("CheckScheduledRules - Skipping next run of rule " + ruleId, LogType.LOG_TYPE_I);
			rule.getSchedule().skipNext();
			App.getDatabase().saveRule(rule, null);
		} else if (rule.isEnabled()) {
			BootReceiver.executeRule(this, rule);
		}
		SchedulerService.scheduleRule(this, rule);
	}

	private void showEarlyNotification() {
		DateTime after = DateTime.now();
		for (Rule rule : App.getDatabase().getScheduledRules(10)) {
			if (rule.isEnabled() && rule.hasAction(ActionType.ALARM) && rule.getTimeTrigger().isActive(this)) {
				DateTime next = rule.getTimeTrigger().getNextTime();
				if (next.minusMinutes(31).isBeforeNow()) {
					NotificationHelper.showLowPriorityNotification(this, rule);
					after = next;
				}
			}
		}
		AlarmScheduler.scheduleEarlyNotification(this, after);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
