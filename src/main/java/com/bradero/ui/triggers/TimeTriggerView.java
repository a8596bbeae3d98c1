/*
 * Edits a time trigger inside a vertical LinearLayout. onFinishInflate looks up the child views,
 * wires the weekday toggles, pick buttons and repeat count, and resets to no repetition; setValues
 * then loads page data and only afterwards attaches the three spinner listeners. Each spinner
 * listener remembers the last position and drops a selection equal to it, so selections set in
 * code with matching positions are not forwarded. setDateTime rebuilds the date and time spinners
 * with the given moment as their last entry and resets the remembered positions to it. Every
 * change goes to the listener, and each call first checks it for null.
 */
package com.bradero.ui.triggers;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import co.juliansuarez.libwizardpager.wizard.model.DaysOfWeek;

import com.bradero.main.LayoutIds;
import com.bradero.main.R;
import com.bradero.main.StringResources;
import com.bradero.main.ViewIds;
import com.bradero.model.triggers.RepeatType;
import com.bradero.utils.AndroidUtils;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * Editor of a time trigger: date and time spinners (preset options; their last entry shows the
 * exact moment, which the pick buttons change), the repeat type with its count, and the weekdays.
 * Every change goes to the TriggerListener.
 */
public class TimeTriggerView extends LinearLayout {

    /** The repeat types offered in the repeat spinner, in its order. */
    private static final RepeatType[] REPEAT_TYPES = {RepeatType.NO_REPETITION, RepeatType.EVERY_DAY, RepeatType.EVERY_WEEK};
    /**
     * Weekday toggle ids in Calendar order starting on Sunday; index i belongs to day
     * Calendar.SUNDAY + i, so index 1 is MONDAY.
     */
    private static final int[] DAY_IDS = {ViewIds.text_weekday_sun, ViewIds.text_weekday_mon, ViewIds.text_weekday_tue,
            ViewIds.text_weekday_wed, ViewIds.text_weekday_thu, ViewIds.text_weekday_fri, ViewIds.text_weekday_sat};

    /**
     * Looked up in onFinishInflate and null until then, so setValues and setDateTime need that to
     * have run first.
     */
    protected View timeLayout, daysLayout, repeatLayout, countLayout;
    protected TextView countText;
    protected Spinner dateSpinner, timeSpinner, repeatSpinner;
    /**
     * May be null; every forwarding call checks it first.
     */
    TriggerListener listener;
    /**
     * Weekday mask shared by all toggles; set from the page data in setValues when the key is
     * present.
     */
    private DaysOfWeek days = new DaysOfWeek(0x7F);
    /**
     * The moment shown as the last entry of the date and time spinners.
     */
    private long dateMillis;
    /**
     * Last positions seen per spinner. 3 and 4 are the last entries of the date spinner (four
     * labels) and the time spinner (five labels), which show the exact moment; repeatPosition
     * starts at 0, the no-repetition entry.
     */
    private int datePosition = 3, timePosition = 4, repeatPosition;

    public TimeTriggerView(final Context context) {
        super(context);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public TimeTriggerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public TimeTriggerView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Orientation is set before inflating so the inflated children stack vertically.
     */
    private void init(Context context) {
        setOrientation(VERTICAL);
        inflateLayout(context);
    }

    /**
     * An override must inflate a layout holding every id onFinishInflate looks up, or the casts
     * and calls there fail on null.
     */
    protected void inflateLayout(final Context context) {
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the layout's children are added directly into this view.
        inflater.inflate(LayoutIds.custom_view_trigger_time, this, true);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        timeLayout = findViewById(R.id.trigger_time_layout);
        daysLayout = findViewById(ViewIds.repeat_days);
        repeatLayout = findViewById(ViewIds.layout_repeat);
        countLayout = findViewById(R.id.trigger_count_layout);
        countText = (TextView) findViewById(ViewIds.editTextNumRepeat);
        dateSpinner = (Spinner) findViewById(ViewIds.spinner_pick_date);
        timeSpinner = (Spinner) findViewById(ViewIds.spinner_pick_time);
        repeatSpinner = (Spinner) findViewById(ViewIds.spinnerTypeRepeat);

        // Short weekday names are indexed by Calendar day constants, with index 0 not a day.
        // weekdays[Calendar.SUNDAY + i] therefore names the toggle at DAY_IDS[i]; for example i =
        // 6 gives SATURDAY.
        String[] weekdays = new DateFormatSymbols().getShortWeekdays();
        for (int i = 0; i < DAY_IDS.length; i++) {
            final int day = Calendar.SUNDAY + i;
            CompoundButton dayButton = (CompoundButton) findViewById(DAY_IDS[i]);
            dayButton.setText(weekdays[day]);
            dayButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean checked) {
                    // The toggle writes its own day into the shared mask, then sends the whole
                    // mask.
                    days.set(day, checked);
                    if (listener != null) listener.onDaysOfWeekChanged(days);
                }
            });
        }
        ((TextView) findViewById(ViewIds.button_pick_time)).setText(StringResources.pick_time);
        ((TextView) findViewById(ViewIds.button_pick_date)).setText(StringResources.pick_date);
        // The pick buttons report the exact-moment entries, 4 for time and 3 for date, along with
        // the spinner's shown view; they do not change the spinner selection.
        findViewById(ViewIds.button_pick_time).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onTimeOptionSelected(4, (TextView) timeSpinner.getSelectedView());
            }
        });
        findViewById(ViewIds.button_pick_date).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onDateOptionSelected(3, (TextView) dateSpinner.getSelectedView());
            }
        });
        // Count edits are forwarded as the raw Editable on every change; no parsing happens here.
        countText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable text) {
                if (listener != null) listener.onRepeatCountChanged(text);
            }
        });
        // Runs last because it needs countText and countLayout found above.
        resetState();
    }

    /**
     * The start state: no repetition, a count of one.
     */
    protected void resetState() {
        // Setting the text fires the watcher added in onFinishInflate, which forwards only if a
        // listener is already set.
        countText.setText("1");
        // Position 0 hides both the count and the weekdays.
        showRepeat(0);
    }

    /**
     * Position 0 hides the count; the weekday row shows only for EVERY_WEEK. For example, position
     * 1 (EVERY_DAY) shows the count but keeps the days hidden.
     */
    private void showRepeat(int position) {
        countLayout.setVisibility(position == 0 ? GONE : VISIBLE);
        daysLayout.setVisibility(REPEAT_TYPES[position] == RepeatType.EVERY_WEEK ? VISIBLE : GONE);
    }

    public void setTriggerListener(TriggerListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the trigger settings stored in the page data under key, and starts listening to the
     * spinners.
     */
    public void setValues(Bundle data, String key) {
        // Every stored value is read under key plus a fixed suffix.
        boolean repeating = data.getBoolean(key + "isRepeating");
        String type = data.getString(key + "typeRepeat");
        // The type is matched only when repeating is true and only from index 1. A false flag, an
        // unknown type or the no-repetition value all keep position 0.
        repeatPosition = 0;
        for (int i = 1; repeating && i < REPEAT_TYPES.length; i++) {
            if (REPEAT_TYPES[i].getValue().equals(type)) repeatPosition = i;
        }
        String count = data.getString(key + "numRepeat");
        // Without a stored count, the current text (initially "1") stays.
        if (count != null) countText.setText(count);
        // Without a stored mask, the current days are kept.
        if (data.containsKey(key + "daysOfWeek")) days = new DaysOfWeek(data.getInt(key + "daysOfWeek"));
        // setChecked fires a toggle's listener only when its state changes, so a listener already
        // set hears onDaysOfWeekChanged once per changed day.
        for (int i = 0; i < DAY_IDS.length; i++) {
            ((CompoundButton) findViewById(DAY_IDS[i])).setChecked(days.isSet(Calendar.SUNDAY + i));
        }
        // Labels must follow the order of REPEAT_TYPES, because positions index that array.
        String[] repeatLabels = new String[REPEAT_TYPES.length];
        repeatLabels[0] = getContext().getString(StringResources.time_no_recurrence);
        repeatLabels[1] = getContext().getString(StringResources.time_every_day);
        repeatLabels[2] = getContext().getString(StringResources.time_every_week);
        repeatSpinner.setAdapter(adapter(repeatLabels));
        // Selection and visibility are set before the listener is attached, so loading does not
        // report a repeat change.
        repeatSpinner.setSelection(repeatPosition);
        showRepeat(repeatPosition);
        // A missing date falls back to the current time.
        setDateTime(data.getLong(key + "date", System.currentTimeMillis()), false);

        // Listeners are attached after the selections above. The Spinner's later onItemSelected
        // for those selections is then dropped by the position checks, since the positions already
        // match.
        repeatSpinner.setOnItemSelectedListener(new Selection() {
            @Override
            void onSelected(int position, TextView view) {
                // A repeated or initial delivery of the same position is ignored.
                if (position == repeatPosition) return;
                repeatPosition = position;
                showRepeat(position);
                // position > 0 tells whether it repeats; for example position 2 sends true with
                // the EVERY_WEEK value.
                if (listener != null) listener.onRepeatChanged(position > 0, REPEAT_TYPES[position].getValue());
            }
        });
        dateSpinner.setOnItemSelectedListener(new Selection() {
            @Override
            void onSelected(int position, TextView view) {
                // The same guard as for repeat: only a real change of entry is forwarded, together
                // with the selected row view.
                if (position == datePosition) return;
                datePosition = position;
                if (listener != null) listener.onDateOptionSelected(position, view);
            }
        });
        timeSpinner.setOnItemSelectedListener(new Selection() {
            @Override
            void onSelected(int position, TextView view) {
                if (position == timePosition) return;
                timePosition = position;
                if (listener != null) listener.onTimeOptionSelected(position, view);
            }
        });
    }

    /**
     * Shows the given moment as the picked date and time (the last entry of each spinner).
     */
    public void setDateTime(long millis, boolean select) {
        // Both adapters are rebuilt so the last entry shows this moment in the app's date and time
        // formats. The moment sits at index 3 of the date labels and index 4 of the time labels.
        dateMillis = millis;
        Context context = getContext();
        dateSpinner.setAdapter(adapter(new String[]{context.getString(R.string.trigger_date_today),
                context.getString(R.string.trigger_date_tomorrow), context.getString(R.string.trigger_date_next_week),
                AndroidUtils.getDateFormat(context).format(dateMillis)}));
        timeSpinner.setAdapter(adapter(new String[]{context.getString(StringResources.morning),
                context.getString(StringResources.afternoon), context.getString(StringResources.evening),
                context.getString(StringResources.night), AndroidUtils.getTimeFormat(context).format(dateMillis)}));
        // The positions are reset before setSelection, so the resulting selection events match
        // them and are not forwarded as a user choice.
        datePosition = 3;
        timePosition = 4;
        dateSpinner.setSelection(datePosition);
        timeSpinner.setSelection(timePosition);
    }

    private ArrayAdapter<String> adapter(String[] labels) {
        // The closed spinner uses the wizard item layout, and the open list uses the platform
        // dropdown layout.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), LayoutIds.custom_item_spinner_item_wizard, labels);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }

    /**
     * Adapts the Spinner callback to a position and a TextView. An ArrayAdapter built with only a
     * layout id requires that layout to be a TextView, so the cast of the row view holds.
     */
    private abstract static class Selection implements AdapterView.OnItemSelectedListener {
        abstract void onSelected(int position, TextView view);

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            onSelected(position, (TextView) view);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }
}
