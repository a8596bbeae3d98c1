package com.bradero.model;

/**
 * Told when an action has its text or data ready, possibly later (weather). Actions call visit;
 * an implementer overrides onActionProcessed or onActionFinished.
 */
public interface ActionCallback {

    default void visit(Action action) {
        onActionProcessed(action);
        onActionFinished(action);
    }

    default void onActionProcessed(Action action) {
    }

    default void onActionFinished(Action action) {
    }
}
