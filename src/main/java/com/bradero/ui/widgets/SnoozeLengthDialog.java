/*
 * A settings entry that lets the user pick a snooze length of 1 to 30 minutes from a number picker
 * and stores it as a string preference. onSetInitialValue loads the value into snoozeMinutes, and
 * binding the dialog view shows it in the picker. The value is written back, summarized and
 * reported to the change listener only when the dialog closes with the positive button. The label
 * above the picker and the summary both come from plural resources chosen by the current number of
 * minutes.
 */
package com.bradero.ui.widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.bradero.main.PluralIds;
import com.bradero.main.LayoutIds;
import com.bradero.main.StringResources;
import com.bradero.main.ViewIds;
import com.bradero.utils.AndroidVersion;

import net.simonvt.numberpicker.NumberPicker;

public class SnoozeLengthDialog extends DialogPreference {

    /**
     * Kept for the resource lookups in the picker label and the summary.
     */
    private final Context context;
    private NumberPicker minutesPicker;
    private TextView titleView;
    private int snoozeMinutes;

    public SnoozeLengthDialog(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        setDialogLayoutResource(LayoutIds.dialog_snooze_length_picker);
        setTitle(StringResources.snooze_duration_title);
    }

    @Override
    protected void onPrepareDialogBuilder(final AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);

        builder.setTitle(getContext().getString(StringResources.snooze_duration_title)).setCancelable(true);
    }

    @Override
    protected void onBindDialogView(final View view) {
        super.onBindDialogView(view);

        titleView = (TextView) view.findViewById(ViewIds.title);

        minutesPicker = (NumberPicker) view.findViewById(ViewIds.minutes_picker);
        // The selectable range is 1 to 30 minutes.
        minutesPicker.setMinValue(1);
        minutesPicker.setMaxValue(30);
        // Starts from the stored value. The label is refreshed now and again on every change so
        // that it matches the selected number.
        minutesPicker.setValue(snoozeMinutes);
        updatePickerLabel();
        minutesPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(final NumberPicker picker, final int oldVal, final int newVal) {
                updatePickerLabel();
            }
        });
    }

    @Override
    protected void onSetInitialValue(final boolean restoreValue, final Object defaultValue) {
        if (restoreValue) {
            // Restores the persisted string, falling back to "10" when nothing is stored. The
            // string must hold an integer, or parseInt throws NumberFormatException.
            final String value = getPersistedString("10");
            if (value != null) {
                snoozeMinutes = Integer.parseInt(value);
            }
        } else {
            // With no restored value, the XML default is parsed and persisted. A missing default
            // leaves snoozeMinutes at 0.
            final String defaultString = (String) defaultValue;
            if (defaultString != null) {
                snoozeMinutes = Integer.parseInt(defaultString);
            }
            persistString(defaultString);
        }
    }

    @Override
    protected Object onGetDefaultValue(final TypedArray a, final int index) {
        // Reads the default as a string to match the string-based storage.
        return a.getString(index);
    }

    final void updatePickerLabel() {
        titleView.setText(String.format(context.getResources()
                                               .getQuantityText(PluralIds.snooze_picker_label, minutesPicker.getValue())
                                               .toString()));
    }

    @Override
    protected void onDialogClosed(final boolean positiveResult) {
        if (positiveResult) {
            // Clearing focus first commits any number still being typed into the picker before its
            // value is read.
            minutesPicker.clearFocus();
            snoozeMinutes = minutesPicker.getValue();
            persistString(Integer.toString(snoozeMinutes));
            updateSummary();
            // The listener receives the Integer value, while storage holds its string form; for
            // example, 15 is stored as "15".
            callChangeListener(minutesPicker.getValue());
        }
    }

    public void updateSummary() {
        // On newer API levels the plural text is formatted with the minute count, so 15 fills its
        // placeholder. Otherwise the plural string is used unformatted.
        if (AndroidVersion.isNewApi) {
            setSummary(String.format(context.getResources()
                                            .getQuantityText(PluralIds.snooze_duration, snoozeMinutes)
                                            .toString(), snoozeMinutes));
        } else {
            setSummary(context.getResources()
                              .getQuantityText(PluralIds.snooze_duration, snoozeMinutes).toString());
        }
    }

    public int getSnoozeMinutes() {
        return snoozeMinutes;
    }
}
