package com.bradero.model;

/**
 * Told when ConditionPhoneMode has finished measuring.
 */
public interface PhoneModeCallback {

    void onModeChecked();
}
