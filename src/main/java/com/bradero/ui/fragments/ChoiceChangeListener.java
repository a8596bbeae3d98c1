package com.bradero.ui.fragments;

/**
 * The choice listener a fragment implements for itself.
 */
public interface ChoiceChangeListener extends ChoiceListener {
}
