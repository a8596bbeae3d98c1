package com.bradero.ui.triggers;

import android.text.Editable;
import android.widget.TextView;

import co.juliansuarez.libwizardpager.wizard.model.DaysOfWeek;

/**
 * Receives each change the trigger views make, so it can be written to the wizard page.
 */
public interface TriggerListener {

    void onRepeatChanged(Boolean repeat, String value);

    void onRepeatCountChanged(Editable numberRepeat);

    void onDaysOfWeekChanged(DaysOfWeek daysOfWeek);

    void onTimeOptionSelected(int position, TextView timeTextView);

    void onDateOptionSelected(int position, TextView dateTextView);

    void onPlaceClicked();

    void onDayTimeChanged(Boolean enabled, int position, long value);
}
