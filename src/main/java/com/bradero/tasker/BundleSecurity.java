package com.bradero.tasker;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Asks a host that can replace %variables in settings (Tasker) to do so in the named keys before
 * it fires the setting.
 */
public final class BundleSecurity {

    static final String EXTRA_HOST_CAPABILITIES = "net.dinglisch.android.tasker.extras.HOST_CAPABILITIES";
    static final int CAPABILITY_SETTING_FIRE_VARIABLE_REPLACEMENT = 8;
    static final String EXTRA_VARIABLE_REPLACE_KEYS = "net.dinglisch.android.tasker.extras.VARIABLE_REPLACE_KEYS";

    /**
     * True when the host that started the activity says it replaces variables on fire.
     */
    public static boolean isEnabled(Context context) {
        return context instanceof Activity && (((Activity) context).getIntent()
                .getIntExtra(EXTRA_HOST_CAPABILITIES, 0) & CAPABILITY_SETTING_FIRE_VARIABLE_REPLACEMENT) != 0;
    }

    public static void markSecure(Bundle bundle, String[] keys) {
        bundle.putString(EXTRA_VARIABLE_REPLACE_KEYS, TextUtils.join(" ", keys));
    }
}
