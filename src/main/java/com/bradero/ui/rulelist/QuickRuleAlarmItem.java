/*
 * Builds the list row for alarm-style quick rules. It reuses QuickRuleItem's layout, shows the
 * rule's trigger text with a repeat icon, and appends weather and calendar sub-item views when the
 * rule has those actions.
 */
package com.bradero.ui.rulelist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.bradero.main.DrawableIds;
import com.bradero.model.ActionType;
import com.bradero.model.Rule;
import com.bradero.utils.AndroidVersion;

public class QuickRuleAlarmItem extends QuickRuleItem {
	
	public QuickRuleAlarmItem(Context context, Rule rule) {
		super(context, rule);
	}
	
	@Override
	protected View createView(LayoutInflater inflater, View rowView) {
        View view = super.createView(inflater, rowView);
        actionText.setText(rule.getActionsText());

        return view;
    }

    @Override
    public View getView(LayoutInflater inflater, View rowView) {
        // super.getView calls this class's createView and then replaces triggerText with the short
        // next date. The next line puts the rule's trigger text back in its place.
        View view = super.getView(inflater, rowView);
        
        triggerText.setText(rule.getTriggerText());
        AndroidVersion.setCompoundDrawables(triggerText, DrawableIds.ic_action_playback_repeat, 0, 0, 0);

        if (rule.hasAction(ActionType.WEATHER_FORECAST)) {
            WeatherForecastSubItem item = new WeatherForecastSubItem(context, rule);
            // The location must be set before getView, because the sub-item binds its forecast
            // while it inflates and may pass this location to the weather request.
            item.setLocation(location);
            View weatherView = item.getView(inflater, null);
            subitems.addView(weatherView);
        }

        if (rule.hasAction(ActionType.CALENDAR_ENTRIES)) {
            CalendarEntriesSubItem item = new CalendarEntriesSubItem(context, rule);
            // Unlike the weather sub-item, the calendar sub-item receives this row's rowView.
            View calendarView = item.getView(inflater, rowView);
            subitems.addView(calendarView);
		}
        
        return view;
    }

    @Override
    public View getDetailView(LayoutInflater inflater, View rowView) {
        return super.getDetailView(inflater, rowView);
    }
}
