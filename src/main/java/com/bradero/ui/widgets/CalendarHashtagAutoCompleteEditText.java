/*
 * Builds, once when the view is created, a drop-down of the distinct hashtags found in the titles
 * of calendar events from now to 365 days ahead, and attaches it to an auto-complete field. The
 * text itself is free: getHashtag returns whatever the field holds, whether picked or typed.
 */
package com.bradero.ui.widgets;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import com.bradero.model.actions.ActionCalendarEntries;
import com.bradero.model.actions.Appointment;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A hashtag field that suggests the "#words" found in the titles of the calendar events of the
 * coming year, and returns what was typed.
 */
public class CalendarHashtagAutoCompleteEditText extends AutoCompleteTextView {

    /**
     * A '#' followed by one or more word characters (letters, digits, underscore); "Gym #fit,
     * #Fit2" gives "#fit" and "#Fit2".
     */
    private static final Pattern HASHTAG = Pattern.compile("#\\w+");

    public CalendarHashtagAutoCompleteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Suggestions appear from the first typed character.
        setThreshold(1);
        long now = System.currentTimeMillis();
        List<String> hashtags = new ArrayList<String>();
        for (Appointment event : ActionCalendarEntries.readAppointments(context, now, now + 365L * DateUtils.DAY_IN_MILLIS, null, null)) {
            Matcher matcher = HASHTAG.matcher(event.title);
            while (matcher.find()) {
                // The check is case-sensitive and keeps first-seen order.
                if (!hashtags.contains(matcher.group())) {
                    hashtags.add(matcher.group());
                }
            }
        }
        setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, hashtags));
    }

    public void setSelectedHashtag(String hashtag) {
        setText(hashtag);
    }

    public String getHashtag() {
        return getText().toString();
    }
}
