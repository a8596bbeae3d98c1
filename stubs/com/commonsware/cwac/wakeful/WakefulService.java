// Stand-in for CWAC's WakefulService: a plain Service that keeps one static partial wake lock, taken by
// sendWakefulWork before the service is started. Each start is handed to doWakefulWork on the main thread;
// the subclass releases the lock with releaseWakeLock() and stops itself when done.
package com.commonsware.cwac.wakeful;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;

public abstract class WakefulService extends Service {
    private static PowerManager.WakeLock lock;

    private static synchronized PowerManager.WakeLock getLock(Context context) {
        if (lock == null) {
            PowerManager pm = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
            lock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, WakefulService.class.getName());
            lock.setReferenceCounted(false);
        }
        return lock;
    }

    /** Takes the wake lock, then starts the service. */
    public static void sendWakefulWork(Context context, Intent intent) {
        getLock(context).acquire();
        context.startService(intent);
    }

    /** Handles one start while the lock is held; intent is null on a sticky restart. */
    protected abstract void doWakefulWork(Intent intent);

    /** Releases the wake lock; safe when it is not held. */
    public void releaseWakeLock() {
        PowerManager.WakeLock l = getLock(this);
        if (l.isHeld()) {
            l.release();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        doWakefulWork(intent);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
