package com.bradero.main;

import android.util.Log;

/**
 * Levels of App.log, each the android.util.Log priority it is written with.
 */
public enum LogType {
    LOG_TYPE_V(Log.VERBOSE), LOG_TYPE_D(Log.DEBUG), LOG_TYPE_I(Log.INFO), LOG_TYPE_W(Log.WARN), LOG_TYPE_E(Log.ERROR), LOG_TYPE_WTF(Log.ASSERT);

    public final int priority;

    LogType(int priority) {
        this.priority = priority;
    }
}
