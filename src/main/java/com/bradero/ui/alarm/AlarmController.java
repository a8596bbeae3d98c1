package com.bradero.ui.alarm;

import com.bradero.model.actions.ActionAlarm;

/**
 * The alarm page that hosts a DismissSnoozeOption and acts on its choice.
 */
public interface AlarmController {
    void snooze();

    void dismiss();

    ActionAlarm getAlarm();

    void setSnoozeEnabled(boolean enabled);
}
