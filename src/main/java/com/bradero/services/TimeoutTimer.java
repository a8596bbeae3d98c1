package com.bradero.services;

import android.os.Handler;
import android.os.Looper;

/**
 * One-shot watchdog: runs the task on the main thread once the given seconds have passed, unless it
 * is cancelled first.
 */
public class TimeoutTimer {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable task;

	public TimeoutTimer(Runnable task, int seconds) {
		this.task = task;
		handler.postDelayed(task, seconds * 1000L);
	}

	public void cancel() {
		handler.removeCallbacks(task);
	}
}
