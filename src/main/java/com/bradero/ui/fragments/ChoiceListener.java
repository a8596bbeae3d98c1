package com.bradero.ui.fragments;

/**
 * Told when the checked choices of a multiple-choice item change.
 */
public interface ChoiceListener {

    void onChoicesChanged();

    default void onChanged() {
        onChoicesChanged();
    }
}
