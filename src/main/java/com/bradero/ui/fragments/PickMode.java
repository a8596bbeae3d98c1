package com.bradero.ui.fragments;

/**
 * Which end of a time interval the picker is setting.
 */
public enum PickMode {
    INITIAL, END
}
