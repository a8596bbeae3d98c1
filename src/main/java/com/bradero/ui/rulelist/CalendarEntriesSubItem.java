/*
 * Each call to getView or getDetailView inflates a fresh calendar block. It points the rule's
 * calendar action at the next date of the rule's trigger, then starts processing with a
 * CalendarEntriesCallback that receives this item and that date. The two text fields are
 * reassigned on every inflation, so they always refer to the most recently inflated block.
 */
package com.bradero.ui.rulelist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bradero.main.LayoutIds;
import com.bradero.main.ViewIds;
import com.bradero.model.ActionType;
import com.bradero.model.Rule;
import com.bradero.model.actions.ActionCalendarEntries;

import org.joda.time.DateTime;

/**
 * Calendar block shown inside an alarm row: the first event of the rule's next day and a line
 * about the others, filled by CalendarEntriesCallback.
 */
public class CalendarEntriesSubItem extends RuleListItem {

    TextView eventsText;
    TextView otherEventsText;

    public CalendarEntriesSubItem(Context context, Rule rule) {
        super(context, rule);
    }

    private View inflateView(LayoutInflater inflater) {
        // Inflated without a parent; the caller places the returned view.
        View view = inflater.inflate(LayoutIds.list_subitem_calendar, null);
        eventsText = (TextView) view.findViewById(ViewIds.text_calendar_title);
        otherEventsText = (TextView) view.findViewById(ViewIds.text_calendar_description);
        // The rule must hold a CALENDAR_ENTRIES action; if getAction returns null, setDate below
        // throws NullPointerException.
        ActionCalendarEntries action = (ActionCalendarEntries) rule.getAction(ActionType.CALENDAR_ENTRIES);
        // A rule without a trigger gives a null date to both the action and the callback.
        DateTime date = rule.getTrigger() == null ? null : rule.getTrigger().getNextDate();
        action.setDate(date);
        // The date is set before processing starts so the action works on the same day the
        // callback is told about.
        action.process(new CalendarEntriesCallback(this, date));
        return view;
    }

    @Override
    public View getView(LayoutInflater inflater, View rowView) {
        return inflateView(inflater);
    }

    @Override
    public View getDetailView(LayoutInflater inflater, View rowView) {
        return inflateView(inflater);
    }
}
