/*
 * Shows a calendar-entries action as a day-by-day list. A title shows a date, then each
 * appointment gets a row, and placeholder rows fill the days that have no appointments. The gap
 * filling counts days from the previous appointment, so appointments are expected in ascending
 * start order. When the first appointment is not today, the title shows today and a leading "no
 * events" row for today is added.
 */
package com.bradero.ui.fragments.messages;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradero.alarm.AlarmUtils;
import com.bradero.main.App;
import com.bradero.main.LayoutIds;
import com.bradero.main.StringResources;
import com.bradero.main.ViewIds;
import com.bradero.model.actions.ActionCalendarEntries;
import com.bradero.model.actions.Appointment;
import com.bradero.ui.fragments.AbstractActionFragment;
import com.bradero.utils.AndroidUtils;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.LocalDate;

public class ActionCalendarMessageFragment extends AbstractActionFragment {

    private View rootView;
    private ActionCalendarEntries calendarEntries;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The action set by the superclass must be an ActionCalendarEntries, otherwise the cast
        // throws.
        if (action != null) calendarEntries = (ActionCalendarEntries) this.action;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.fragment_message_calendar, container, false);

        // With no action or no appointments, the bare layout is returned with nothing filled in.
        if (calendarEntries == null || calendarEntries.getAppointments().size() <= 0) return rootView;

        TextView dateTitle = (TextView) rootView.findViewById(ViewIds.text_calendar_title);
        dateTitle.setTypeface(App.getTypeface());

        java.text.SimpleDateFormat monthDayDateFormat;
        // If the cast or stripYear throws, a fixed month-and-day pattern in the default locale is
        // used instead.
        try {
            monthDayDateFormat = AndroidUtils.stripYear(host, (SimpleDateFormat) DateFormat.getLongDateFormat(host));
        } catch (Exception ex) {
            monthDayDateFormat = new SimpleDateFormat("MMMM d", Locale.getDefault());
        }

        java.text.SimpleDateFormat dayDateFormat;
        // Same approach as above with the medium format; the fallback is the abbreviated month and
        // day.
        try {
            dayDateFormat = AndroidUtils.stripYear(host, (SimpleDateFormat) DateFormat.getMediumDateFormat(host));
        } catch (Exception ex) {
            dayDateFormat = new SimpleDateFormat("MMM d", Locale.getDefault());
        }

        DateFormatSymbols dateSymbols = new DateFormatSymbols();
        // This array is indexed by Calendar.DAY_OF_WEEK values, 1 to 7.
        String[] weekDays = dateSymbols.getShortWeekdays();

        ViewGroup weekContainer = (ViewGroup) rootView.findViewById(ViewIds.calendar_items);

        // The title date defaults to the first appointment's start.
        DateTime currentDate = calendarEntries.getAppointments().get(0).start;
        if (!DateUtils.isToday(currentDate.getMillis())) {
            currentDate = DateTime.now();
            weekContainer.addView(createEmptyDayView(DateTime.now(), dayDateFormat, weekDays));
        }

        dateTitle.setText(monthDayDateFormat.format(currentDate.toDate()));

        // Seeded from DateTime(0L) and replaced by each entry whose title group stays visible. Hidden
        // title groups use INVISIBLE, which keeps their space so rows stay aligned.
        LocalDate inflatedDate = new DateTime(0L).toLocalDate();
        // Starts at the first appointment, so the first pass fills no gap. The leading today row
        // is not linked to this range, so days between today and the first appointment get no
        // placeholders.
        DateTime lastEntryDate = calendarEntries.getAppointments().get(0).start;
        for (Appointment entry : calendarEntries.getAppointments()) {
            ViewGroup entryContainer = (ViewGroup) getActivity().getLayoutInflater().inflate(LayoutIds.custom_view_calendar_item, null);
            View entryTitleGroup = entryContainer.findViewById(ViewIds.title_group);

            // A second entry on the same day hides its date header; the header stays visible for
            // the first entry of each new day.
            if (inflatedDate.isEqual(entry.start.toLocalDate()))
                entryTitleGroup.setVisibility(View.INVISIBLE);
            else inflatedDate = entry.start.toLocalDate();

            // Fill the days without appointments between two entries
            for (int i = 1; i < Days.daysBetween(lastEntryDate.toLocalDate().toDateTimeAtStartOfDay(), entry.start.toLocalDate().toDateTimeAtStartOfDay()).getDays(); i++) {
                // Adds one placeholder per day strictly between two entries. For example, a
                // previous entry on Monday and this entry on Thursday give daysBetween 3, so i = 1
                // and 2 add Tuesday and Wednesday.
                weekContainer.addView(createEmptyDayView(lastEntryDate.plusDays(i), dayDateFormat, weekDays));
            }

            lastEntryDate = entry.start;

            TextView dayTitle = (TextView) entryContainer.findViewById(ViewIds.day_title);
            dayTitle.setTypeface(App.getTypeface());
            dayTitle.setText(dayDateFormat.format(entry.start.toDate()));

            TextView weekdayTitle = (TextView) entryContainer.findViewById(ViewIds.weekday_title);
            weekdayTitle.setTypeface(App.getTypeface());
            // The weekday comes from a Calendar built in App's locale and is used to index the
            // short names.
            weekdayTitle.setText(weekDays[entry.start.toCalendar(App.getLocale()).get(Calendar.DAY_OF_WEEK)]);

            TextView eventTitle = (TextView) entryContainer.findViewById(ViewIds.event_title);
            eventTitle.setTypeface(App.getTypeface());
            eventTitle.setText(entry.title);

            TextView eventTime = (TextView) entryContainer.findViewById(ViewIds.event_time_location);
            eventTime.setTypeface(App.getTypeface());
            eventTime.setText(entry.getTimeText());

            weekContainer.addView(entryContainer);
        }

        return rootView;
    }

    /**
     * Builds a placeholder row for a day without appointments. For today, the message includes the
     * time until the given date and that date's formatted time; for any other day it is a plain
     * "no events" text.
     */
    private View createEmptyDayView(DateTime date, java.text.SimpleDateFormat dayDateFormat, String[] weekDays) {
        ViewGroup detailsView = (ViewGroup) getActivity().getLayoutInflater().inflate(LayoutIds.custom_view_calendar_item, null);

        TextView dayTitle = (TextView) detailsView.findViewById(ViewIds.day_title);
        dayTitle.setTypeface(App.getTypeface());
        dayTitle.setText(dayDateFormat.format(date.toDate()));

        TextView weekdayTitle = (TextView) detailsView.findViewById(ViewIds.weekday_title);
        weekdayTitle.setTypeface(App.getTypeface());
        weekdayTitle.setText(weekDays[date.toCalendar(App.getLocale()).get(Calendar.DAY_OF_WEEK)]);

        TextView eventTitle = (TextView) detailsView.findViewById(ViewIds.event_title);
        eventTitle.setTypeface(App.getTypeface());
        if (DateUtils.isToday(date.getMillis())) {
            String futureAlarmMessage = AlarmUtils.formatTimeUntil(App.getContext(), date);
            String dateFormatted = AndroidUtils.getTimeFormat(App.getContext()).format(date.toDate());
            String noEventsMessage = App.getContext().getString(StringResources.action_calendar_text_future_no_events, futureAlarmMessage, dateFormatted);
            eventTitle.setText(noEventsMessage);
        } else {
            eventTitle.setText(App.getContext().getString(StringResources.action_calendar_no_events));
        }

        TextView eventLocationDetails = (TextView) detailsView.findViewById(ViewIds.event_time_location);
        // GONE, unlike INVISIBLE, also frees the row's space for the time and location line.
        eventLocationDetails.setVisibility(View.GONE);

        return detailsView;
    }

    @Override
    public void disableControls() {
        // Does nothing when no host is attached; otherwise disables both host controls.
        if (host != null) {
            host.setPrimaryControlEnabled(false);
            host.setSecondaryControlEnabled(false);
        }
    }
}
