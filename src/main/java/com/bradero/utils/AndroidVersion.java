/*
 * Static flags compare Build.VERSION.SDK_INT with fixed API levels once, when the class loads, and
 * the static helpers wrap View, TextView and Preference calls. An instance holds an Activity and
 * shows the platform date and time picker dialogs on it. showTimePicker and showPicker both go
 * through pickTime and differ only in the listener method they call, while showDatePicker builds
 * its own dialog. Each picker starts from initial and reports a Date.
 */
package com.bradero.utils;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.preference.Preference;
import android.support.v4.app.FragmentManager;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.bradero.ui.DatePickListener;
import com.bradero.ui.DateSelectionListener;

import org.joda.time.DateTime;

import java.util.Calendar;
import java.util.Date;

/**
 * Platform version flags, the calls that differ between versions, and the date and time pickers.
 */
public class AndroidVersion {

    public static final int SDK_INT = Build.VERSION.SDK_INT;
    /**
     * Several flags below share a level: isNewApi, isRecent, SUPPORTS_ADVANCED_ALARMS and
     * volumeSupported are all true from API 11.
     */
    public static final boolean isHoneycombMr1OrLater = SDK_INT >= 12;
    public static final boolean isNewApi = SDK_INT >= 11;
    public static final boolean isRecent = SDK_INT >= 11;
    public static final boolean SUPPORTS_ADVANCED_ALARMS = SDK_INT >= 11;
    public static final boolean volumeSupported = SDK_INT >= 11;
    public static final boolean canAutoFill = SDK_INT >= 14;
    public static final boolean hasNotificationActions = SDK_INT >= 16;
    public static final boolean isJellyBeanMr1OrLater = SDK_INT >= 17;
    public static final boolean IS_KITKAT_OR_LATER = SDK_INT >= 19;
    public static final boolean SUPPORTS_TRANSLUCENT_BARS = SDK_INT >= 19;
    public static final boolean supportsStatusBarTint = SUPPORTS_TRANSLUCENT_BARS;

    private final Activity activity;

    public AndroidVersion(Activity activity) {
        this.activity = activity;
    }

    public static void setBackground(View view, Drawable background) {
        view.setBackground(background);
    }

    public static void setCompoundDrawables(TextView view, int start, int top, int end, int bottom) {
        // Relative drawables follow layout direction: start is the left side in left-to-right text
        // and the right side in right-to-left text. The ints are drawable resource ids, with 0 for
        // none.
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(start, top, end, bottom);
    }

    public static void setCompoundDrawablesRelative(TextView view, Drawable start, Drawable top, Drawable end, Drawable bottom) {
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(start, top, end, bottom);
    }

    public static void setStartDrawable(TextView view, int start) {
        // The zeros leave the other three sides empty.
        setCompoundDrawables(view, start, 0, 0, 0);
    }

    /**
     * Puts the icons on the first TextView of the group (the title).
     */
    public static void setTitleDrawables(ViewGroup group, int start, int top, int end, int bottom) {
        // Only direct children are checked, and a Button child also counts because Button extends
        // TextView. Nothing happens when the group has no TextView.
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof TextView) {
                setCompoundDrawables((TextView) group.getChildAt(i), start, top, end, bottom);
                return;
            }
        }
    }

    public static void setPreferenceIcon(Preference preference, Drawable icon) {
        preference.setIcon(icon);
    }

    /**
     * The first Button under root, depth first.
     */
    public static Button findButton(View root) {
        // The root itself is returned when it is a Button. Otherwise its children are searched in
        // order, so the first match in the earliest subtree wins; the result is null when there is
        // none.
        if (root instanceof Button) return (Button) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                Button b = findButton(((ViewGroup) root).getChildAt(i));
                if (b != null) return b;
            }
        }
        return null;
    }

    public void showTimePicker(DateTime initial, FragmentManager fm, final DateSelectionListener listener) {
        pickTime(initial, new DateSelectionListener() {
            @Override
            public void onDateSelected(Date date) {
                listener.onDateSelected(date);
            }
        });
    }

    public void showPicker(DateTime initial, FragmentManager fm, final DatePickListener listener) {
        pickTime(initial, new DateSelectionListener() {
            @Override
            public void onDateSelected(Date date) {
                listener.onDatePicked(date);
            }
        });
    }

    public void showDatePicker(DateTime initial, FragmentManager fm, final DateSelectionListener listener) {
        final Calendar c = Calendar.getInstance();
        // The time of day comes from initial and is kept; only the year, month and day are
        // replaced.
        c.setTimeInMillis(initial.getMillis());
        new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // Both the picker and Calendar count months from 0, so month passes through
                // unchanged.
                c.set(year, month, day);
                listener.onDateSelected(c.getTime());
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    // Picks hour and minute; the date and the rest come from initial.
    private void pickTime(DateTime initial, final DateSelectionListener listener) {
        final Calendar c = Calendar.getInstance();
        c.setTimeInMillis(initial.getMillis());
        new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hour, int minute) {
                // Only the hour and minute change; the date, seconds and milliseconds stay as in
                // initial. For example, initial 10:15:30 and a pick of 8:05 give 08:05:30 on the
                // same day.
                c.set(Calendar.HOUR_OF_DAY, hour);
                c.set(Calendar.MINUTE, minute);
                listener.onDateSelected(c.getTime());
            }
        }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), DateFormat.is24HourFormat(activity)).show();
    }
}
