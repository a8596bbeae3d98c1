package com.bradero.main;

/**
 * Parts of a rule row (action, trigger and condition texts) that the list shows; AppSettings keeps the enabled ones.
 */
public enum Section {
    SECTION_ACTIONS, SECTION_TRIGGERS, SECTION_CONDITIONS
}
