/*
 * Takes the result of a calendar-entries action and writes it into a calendar sub-item's two text
 * views. The first appointment's title, or a "no events" message, goes into eventsText. When a
 * trigger date is known, a summary of the remaining events goes into otherEventsText. The
 * sub-item's views must already exist when the action finishes, because onActionFinished writes to
 * them directly.
 */
package com.bradero.ui.rulelist;

import android.view.View;

import com.bradero.alarm.DateFormatter;
import com.bradero.main.App;
import com.bradero.main.PluralResources;
import com.bradero.main.StringResources;
import com.bradero.model.Action;
import com.bradero.model.ActionCallback;
import com.bradero.model.actions.ActionCalendarEntries;
import com.bradero.model.actions.Appointment;
import com.bradero.utils.AndroidUtils;

import java.util.List;

import org.joda.time.DateTime;

/**
 * Fills a calendar sub-item's texts once the calendar action finishes. date is the rule's next
 * trigger date; when it is null, only the generic "no events" text is used and the line about the
 * other events stays empty.
 */
class CalendarEntriesCallback implements ActionCallback {

    final CalendarEntriesSubItem subItem;
    private final DateTime date;

    CalendarEntriesCallback(CalendarEntriesSubItem subItem, DateTime date) {
        this.subItem = subItem;
        this.date = date;
    }

    @Override
    public void onActionFinished(Action action) {
        // The cast comes before the null check; casting null gives null, so a null action still
        // reaches the early return. An action without an appointment list also returns early, and
        // both texts stay as they were.
        ActionCalendarEntries actionCalendarEntries = (ActionCalendarEntries) action;
        if (action == null || actionCalendarEntries.getAppointments() == null) {
            return;
        }
        String text;
        List<Appointment> appointments = actionCalendarEntries.getAppointments();
        
        // The first appointment is shown only when both the reported count and the list say there
        // is at least one. Otherwise a "no events" text is used and the other-events line is
        // hidden.
        if (actionCalendarEntries.getEventCount() > 0 && appointments.size() > 0) {
            text = appointments.get(0).getDisplayTitle();
        } else {
            if (date == null) {
                text = App.getContext().getString(StringResources.action_calendar_no_events);
            } else {
            	text = App.getContext().getResources().
            			getString(StringResources.action_calendar_text_future_no_events, 
                        DateFormatter.formatDay(App.getContext(), date), 
                        AndroidUtils.getTimeFormat(App.getContext()).format(date.toDate()));
            }
            // Hiding the view here also skips the block below, which tests this visibility.
            // Nothing in this class makes the view visible again, so a hidden line stays hidden on
            // later calls.
            subItem.otherEventsText.setVisibility(View.GONE);
        }

        subItem.eventsText.setText(text);
        if (date != null && subItem.otherEventsText.getVisibility() != View.GONE) {
            String otherEventText;
            // This leaves out the event already shown as the title. Example: getEventCount() of 3
            // gives 2, so the plural form for 2 is picked and filled with the day, the time and
            // the total 3. A count of 1 gives 0 and selects the no-other-events string instead.
            int numberOfOtherEvents = actionCalendarEntries.getEventCount() - 1;
            if (numberOfOtherEvents > 0) {
                otherEventText = App.getContext().getResources().
                		getQuantityString(
                        PluralResources.action_calendar_text_future,
                        actionCalendarEntries.getEventCount() - 1,
                        DateFormatter.formatDay(App.getContext(), date),
                        AndroidUtils.getTimeFormat(App.getContext()).format(date.toDate()),
                        actionCalendarEntries.getEventCount());
            } else {
                otherEventText = App.getContext().getResources().
                		getString(StringResources.action_calendar_text_future_no_other_events,
                        DateFormatter.formatDay(App.getContext(), date),
                        AndroidUtils.getTimeFormat(App.getContext()).format(date.toDate()));
            }
            subItem.otherEventsText.setText(otherEventText);
        }
    }
}
