package com.bradero.tasker;

import android.content.Context;
import android.os.Bundle;

/**
 * The plug-in bundle the host stores and hands back: the rule id, the alarm label and the action
 * (0 toggle, 1 enable, 2 disable, 3 run).
 */
public final class BundleBuilder {

    public static final String EXTRA_RULE_ID = "com.bradero.extra.STRING_MESSAGE";
    public static final String EXTRA_ALARM_LABEL = "com.bradero.extra.STRING_ALARM_LABEL";
    public static final String EXTRA_ACTION = "com.bradero.extra.STRING_ACTION";

    public static boolean isValidBundle(Bundle bundle) {
        return bundle != null && bundle.get(EXTRA_RULE_ID) instanceof Long
                && bundle.get(EXTRA_ALARM_LABEL) instanceof String && bundle.get(EXTRA_ACTION) instanceof Integer;
    }

    public static Bundle buildBundle(Context context, String alarmLabel, int action, long ruleId) {
        Bundle bundle = new Bundle();
        bundle.putLong(EXTRA_RULE_ID, ruleId);
        bundle.putString(EXTRA_ALARM_LABEL, alarmLabel);
        bundle.putInt(EXTRA_ACTION, action);
        return bundle;
    }
}
