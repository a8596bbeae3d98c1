package com.bradero.model.telephony;

import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

/**
 * Telephony checks for the message screen.
 */
public final class TelephonyHelper {

    /**
     * True when the device is a phone, so the call and SMS buttons make sense.
     */
    public static boolean canMakeCalls(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)
                && tm != null && tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
    }
}
