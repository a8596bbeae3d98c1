package com.bradero.alarm;

import android.content.Context;
import android.os.PowerManager;

/**
 * Partial wake locks for the alarm: one made for a caller to hold, and the one kept while the alarm rings.
 */
public class WakeLockManager {
    private static PowerManager.WakeLock cpuWakeLock;

    public static PowerManager.WakeLock createPartialWakeLock(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "BradeRo:alarm");
    }

    public static synchronized void acquireCpuWakeLock(Context context) {
        if (cpuWakeLock == null) {
            cpuWakeLock = createPartialWakeLock(context);
            cpuWakeLock.acquire();
        }
    }

    public static synchronized void releaseCpuWakeLock() {
        if (cpuWakeLock != null) {
            cpuWakeLock.release();
            cpuWakeLock = null;
        }
    }
}
