/*
 * Re-exports the project's plural resource ids as constants; PluralIds extends this class, so both
 * names give the same ids.
 */
package com.bradero.main;

/**
 * Plural resource ids of this project.
 */
public class PluralResources {
    public static final int snooze_picker_label = R.plurals.snooze_picker_label;
    public static final int snooze_duration = R.plurals.snooze_duration;
    public static final int action_calendar_text_future = R.plurals.action_calendar_text_future;
}
