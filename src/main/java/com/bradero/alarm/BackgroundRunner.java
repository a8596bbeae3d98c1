package com.bradero.alarm;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Runs short jobs, one after the other, on a background thread.
 */
public class BackgroundRunner {
    private static Handler handler;

    public static synchronized void execute(Runnable runnable) {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("BackgroundRunner");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        handler.post(runnable);
    }
}
