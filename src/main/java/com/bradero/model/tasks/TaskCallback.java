package com.bradero.model.tasks;

/**
 * Told when a task step has handled its input.
 */
public interface TaskCallback {

    void onStepCompleted();
}
