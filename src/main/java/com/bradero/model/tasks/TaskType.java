/*
 * Names the two kinds of spoken task, which Task parcels by ordinal.
 */
package com.bradero.model.tasks;

public enum TaskType {
    TASK_DISMISS_ALARM, TASK_SEND_SMS
}
