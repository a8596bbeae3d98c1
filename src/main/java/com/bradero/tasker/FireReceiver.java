package com.bradero.tasker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.bradero.main.App;
import com.bradero.model.ActionType;
import com.bradero.model.Rule;
import com.bradero.model.actions.ActionAlarm;
import com.bradero.receivers.BootReceiver;
import com.bradero.services.SchedulerService;

/**
 * Carries out a setting that EditActivity made when the plug-in host fires it: toggles, enables
 * or disables the rule (and re-arms its schedule), or runs it now, with the label the host may
 * have filled with its variables.
 */
public class FireReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!"com.twofortyfouram.locale.intent.action.FIRE_SETTING".equals(intent.getAction())) return;
        Checks.checkIntent(intent);
        Bundle bundle = intent.getBundleExtra("com.twofortyfouram.locale.intent.extra.BUNDLE");
        Checks.checkBundle(bundle);
        if (!BundleBuilder.isValidBundle(bundle)) return;
        Rule rule = App.getRuleStore().getRule(bundle.getLong(BundleBuilder.EXTRA_RULE_ID));
        if (rule == null) return;
        int action = bundle.getInt(BundleBuilder.EXTRA_ACTION);
        if (action == 3) {
            String label = bundle.getString(BundleBuilder.EXTRA_ALARM_LABEL);
            if (rule.hasAction(ActionType.ALARM) && !TextUtils.isEmpty(label)) {
                ((ActionAlarm) rule.getAction(ActionType.ALARM)).label = label;
            }
            BootReceiver.executeRule(context, rule);
        } else if (action >= 0 && action <= 2) {
            rule.setEnabled(action == 0 ? !rule.isEnabled() : action == 1);
            App.getDatabase().saveRule(rule, null);
            SchedulerService.scheduleRule(context, rule);
        }
    }
}
