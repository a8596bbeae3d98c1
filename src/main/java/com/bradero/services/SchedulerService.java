package com.bradero.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.commonsware.cwac.wakeful.WakefulService;
import com.bradero.main.App;
import com.bradero.main.LogType;
import com.bradero.model.Rule;
import com.bradero.model.triggers.Trigger;
import com.bradero.model.triggers.TriggerType;
import com.bradero.utils.AlarmScheduler;

import org.joda.time.DateTime;

/**
 * Keeps the rule alarms. Each enabled rule with an active time trigger has one exact alarm at its
 * next occurrence, which starts CheckScheduledRules with "RUN_RULE_ID_<id>". Started after every run
 * (with the TalkerService extras, "ruleId" among them) to arm the rule's next occurrence.
 */
public class SchedulerService extends WakefulService {

	@Override
	protected void doWakefulWork(Intent intent) {
		long ruleId = intent != null ? intent.getLongExtra("ruleId", Rule.NO_RULE_ID) : Rule.NO_RULE_ID;
		Rule rule = ruleId != Rule.NO_RULE_ID ? App.getRuleStore().getRule(ruleId) : null;
		if (rule != null) {
			scheduleRule(this, rule);
			AlarmScheduler.scheduleEarlyNotification(this, DateTime.now());
		}
		releaseWakeLock();
		stopSelf();
	}

	/**
	 * Arms the rule's alarm at its next time, or cancels it when the rule is disabled or its trigger
	 * has no time left.
	 */
	public static void scheduleRule(Context context, Rule rule) {
		Intent intent = new Intent(context, CheckScheduledRules.class);
		intent.setAction("RUN_RULE_ID_" + rule.getId());
		intent.putExtra("ruleId", rule.getId());
		Trigger schedule = rule.getSchedule();
		DateTime next = schedule != null && rule.isEnabled() && schedule.isActive(context)
				? schedule.getNextTime() : null;
		AlarmManager alarmManager = App.getAlarmManager();
		if (next != null) {
			// Marks the start as the rule's own alarm, not the early notice's "dismiss now".
			intent.putExtra("scheduled_time", next.getMillis());
			App.log("SchedulerService - Rule " + rule.getId() + " next runs at " + next,
					LogType.LOG_TYPE_I);
			alarmManager.setExact(AlarmManager.RTC_WAKEUP, next.getMillis(), PendingIntent.getService(context,
					0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		} else {
			PendingIntent operation = PendingIntent.getService(context, 0, intent,
					PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
			if (operation != null) {
				alarmManager.cancel(operation);
				operation.cancel();
			}
		}
	}

	/** Re-arms the alarm of every rule with a time trigger, and the next early notice. */
	public static void scheduleAll(Context context) {
		for (Rule rule : App.getDatabase().getRulesWithTrigger(TriggerType.TIME)) {
			scheduleRule(context, rule);
		}
		AlarmScheduler.scheduleEarlyNotification(context, DateTime.now());
	}
}
