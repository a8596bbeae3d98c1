package com.bradero.alarm;

import android.content.Intent;

import com.commonsware.cwac.wakeful.WakefulService;

/**
 * Handles AlarmReceiver's intents before Honeycomb, where a receiver cannot finish its work asynchronously.
 */
public class AlarmReceiverGingerbreadService extends WakefulService {
    @Override
    protected void doWakefulWork(Intent intent) {
        try {
            new AlarmReceiver().handleIntent(this, intent);
        } finally {
            releaseWakeLock();
            stopSelf();
        }
    }
}
