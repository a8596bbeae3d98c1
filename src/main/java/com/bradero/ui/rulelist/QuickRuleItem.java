/*
 * Builds the list row and the detail row for a rule from the list_item_quick_rule layout.
 * createView inflates a new view on each call and stores the child views in fields. It then fills
 * the action, trigger, condition and creation-date texts, the dark-theme tint, the play/pause icon
 * and the skip button. getView and getDetailView adjust the icon, trigger text and cancel button
 * for their mode. Subclasses change these fields after calling the base methods, so the fields
 * hold valid views only after createView has run.
 */
package com.bradero.ui.rulelist;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradero.alarm.DateFormatter;
import com.bradero.main.App;
import com.bradero.main.DrawableIds;
import com.bradero.main.LayoutIds;
import com.bradero.main.Section;
import com.bradero.main.StringResources;
import com.bradero.main.ViewIds;
import com.bradero.model.Rule;
import com.bradero.model.RuleType;
import com.bradero.utils.AndroidVersion;

import org.joda.time.DateTime;

public class QuickRuleItem extends RuleListItem {
	private TextView creationDateText;
	private ImageButton playButton;
	private ImageButton cancelButton;
	private ImageButton skipButton;
	private ImageView icon;
	private TextView conditionText;

	/**
	 * Protected so subclasses can overwrite the trigger text after the base view is built.
	 */
	protected TextView triggerText;
	
	protected TextView actionText;
    /**
     * Container that subclasses add sub-item views into, such as the weather and calendar rows.
     */
    protected ViewGroup subitems;
	
	public QuickRuleItem(Context context, Rule rule) {
		super(context, rule);
	}
	
	protected View createView(LayoutInflater inflater, View rowView) {
        // rowView is not reused; a new layout is inflated on every call, with no parent.
        View view = (LinearLayout) inflater.inflate(LayoutIds.list_item_quick_rule, null);
        subitems = (ViewGroup) view.findViewById(ViewIds.add_subitems);

        view.findViewById(ViewIds.item);

        icon = (ImageView) view.findViewById(ViewIds.icon);

        actionText = (TextView) view.findViewById(ViewIds.text_action);
        if (App.isDarkTheme()) {
        	actionText.setTextColor(Color.WHITE);
        }
        // A section that is turned off only hides its line. The text is still set, so turning the
        // section on needs no other change here.
        if (!App.getAppConfig().getEnabledTypes().contains(Section.SECTION_ACTIONS)) {
    	    actionText.setVisibility(View.GONE);
	    }
        actionText.setText(rule.getActionsText());

        triggerText = (TextView) view.findViewById(ViewIds.text_trigger);
        if (!App.getAppConfig().getEnabledTypes().contains(Section.SECTION_TRIGGERS)) {
    	    triggerText.setVisibility(View.GONE);
	    }
        triggerText.setText(rule.getTriggerText());
        AndroidVersion.setStartDrawable(triggerText, DrawableIds.ic_action_playback_repeat);

        conditionText = (TextView) view.findViewById(ViewIds.text_condition);
        AndroidVersion.setStartDrawable(conditionText, DrawableIds.ic_action_options);
        if (!App.getAppConfig().getEnabledTypes().contains(Section.SECTION_CONDITIONS)) {
    	    conditionText.setVisibility(View.GONE);
	    }
        // Condition text that is blank after trimming falls back to the no_condition string, so
        // the line never shows empty.
        String conditionsText = rule.getConditionsText().trim();
        conditionText.setText(TextUtils.isEmpty(conditionsText) ? context.getString(StringResources.no_condition) : conditionsText);

        creationDateText = (TextView) view.findViewById(ViewIds.text_creation_date);
        // formatLong must return a non-empty string, or charAt(0) throws. Its first letter is
        // lowercased so the date reads on from the "created" label.
        String date = DateFormatter.formatLong(context, rule.getCreationDate().getTime());
        creationDateText.setText(context.getString(StringResources.created) + " " + Character.toLowerCase(date.charAt(0)) + date.substring(1));

        if (!App.getAppConfig().isCreationDateVisible()) {
        	creationDateText.setVisibility(View.GONE);
        }
        skipButton = (ImageButton) view.findViewById(ViewIds.text_skip);
        cancelButton = (ImageButton) view.findViewById(ViewIds.text_cancel);
        if (App.isDarkTheme()) {
        	int color = Color.WHITE;
			cancelButton.getDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        	skipButton.getDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        	ImageButton editButton = (ImageButton)view.findViewById(ViewIds.text_edit);
        	editButton.getDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        	ImageButton deleteButton = (ImageButton)view.findViewById(ViewIds.text_delete);
        	deleteButton.getDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        	view.findViewById(ViewIds.divider).setVisibility(View.GONE);
        }
        playButton = (ImageButton) view.findViewById(ViewIds.text_play);
        // playing comes from setPlaying, so it must be set before the view is built to get the
        // matching icon.
        if (playing) {
            playButton.setImageResource(DrawableIds.ic_menu_pause_white);
        } else {
            playButton.setImageResource(DrawableIds.ic_menu_play_white);
        }

        // Skip is offered only when skipping is enabled app-wide and the rule has an active
        // trigger that allows skipping. hasTrigger is tested first, so getTrigger is never called
        // on a rule without a trigger.
        boolean skipButtonVisibility = App.isSkipEnabled() &&
                rule.hasTrigger() && rule.getTrigger().isActive(context) &&
                rule.getTrigger().isSkippable();

        if (skipButtonVisibility) {
            skipButton.setVisibility(View.VISIBLE);
        } else {
            skipButton.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public View getView(LayoutInflater inflater, View rowView) {
        // createView may be a subclass override, which runs here before the list-specific changes
        // below.
        View view = createView(inflater, rowView);

        RuleType ruleType = rule.getType();
        icon.setImageDrawable(App.getContext().getResources().getDrawable(ruleType.getIconId()));


        if (rule.hasTrigger()) {
            // In the list, the trigger line shows the short form of the next trigger date instead
            // of the trigger description.
            DateTime date = rule.getTrigger().getNextDate();
            triggerText.setText(DateFormatter.formatShort(context, date.getMillis()));
        }

        cancelButton.setImageResource(DrawableIds.ic_menu_cancel);

        return view;
    }

    @Override
    public View getDetailView(LayoutInflater inflater, View rowView) {
        View view = createView(inflater, rowView);

        RuleType ruleType = rule.getType();
        Drawable iconDrawable = App.getContext().getResources().getDrawable(ruleType.getDetailIconId());
        if (App.isDarkTheme()) {
        	iconDrawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);	
        }
        icon.setImageDrawable(iconDrawable);

        if (rule.hasTrigger()) {
            DateTime date = rule.getTrigger().getNextDate();
            // The long date replaces the trigger description only when the next date is already in
            // the past. Otherwise the text set in createView stays.
            if (date.isBeforeNow()) {
            	String dateText = DateFormatter.formatLong(context, date.getMillis());
            	triggerText.setText(dateText);
            }
        }

        // In the detail view, the cancel button shows the enable icon instead, tinted white on the
        // dark theme.
        Drawable enableDrawable = App.getContext().getResources().getDrawable(DrawableIds.ic_menu_enable);
        if (App.isDarkTheme()) {
        	enableDrawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        }
        cancelButton.setImageDrawable(enableDrawable);

        return view;
    }
}
