package com.bradero.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.commonsware.cwac.wakeful.WakefulService;
import com.bradero.main.App;
import com.bradero.main.LogType;
import com.bradero.model.Action;
import com.bradero.model.Rule;
import com.bradero.model.alert.AlertOption;
import com.bradero.services.DataFetcherService;
import com.bradero.services.SchedulerService;
import com.bradero.services.talkerservice.TalkerService;
import com.bradero.utils.AlarmScheduler;

import java.util.ArrayList;

/**
 * Re-arms every schedule after a boot or a clock change, hands the "start_data_fetcher" and
 * "start_check_state_service" alarms to their services, and runs rules through executeRule.
 */
public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		App.log("BootReceiver - " + action, LogType.LOG_TYPE_I);
		if ("start_data_fetcher".equals(action)) {
			context.startService(new Intent(context, DataFetcherService.class));
		} else if ("start_check_state_service".equals(action)) {
			AlarmScheduler.startCheckStateService(context, false);
		} else {
			AlarmScheduler.scheduleRulesCheck();
			AlarmScheduler.scheduleDataFetcher(false);
			AlarmScheduler.scheduleCheckStateService();
			SchedulerService.scheduleAll(context);
		}
	}

	/**
	 * Runs the rule now when its conditions are met (an immediate rule skips them): TalkerService
	 * processes its actions into a message, speaks, notifies and displays it as the options ask.
	 */
	public static void executeRule(Context context, Rule rule) {
		if (!rule.isImmediate() && !rule.checkConditions(context)) {
			App.log("BootReceiver - Conditions not met for rule " + rule.getId(), LogType.LOG_TYPE_I);
			return;
		}
		Intent intent = new Intent(context, TalkerService.class);
		// The action is the utterance id of the speech.
		intent.setAction("execute_rule_" + rule.getId());
		intent.putParcelableArrayListExtra("actionId", new ArrayList<Action>(rule.getActions()));
		intent.putExtra("alert_options", AlertOption.toFlags(rule.getAlertOptions()));
		intent.putExtra("task_to_run", rule.getTask());
		// A task waits for the spoken answer (speech recognizer) instead of running at once.
		intent.putExtra("check_task", rule.isWaitForResponse() || rule.isInteractive());
		intent.putExtra("do_not_notify", rule.isHidden());
		intent.putExtra("always_show_display", rule.isHighPriority());
		intent.putExtra("ruleId", rule.getId());
		WakefulService.sendWakefulWork(context, intent);
	}
}
