package com.bradero.ui.fragments;

/**
 * What a single-choice page reports its pick to.
 */
public interface ChoiceTarget {
}
