/*
 * Renders an info row with a globe icon, title and summary through createInfoView. Its button
 * opens the text-to-speech settings, and the detail view is built like the normal view.
 */
package com.bradero.ui.rulelist;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.bradero.main.DrawableIds;
import com.bradero.main.StringResources;
import com.bradero.model.Rule;

/**
 * Row shown while speech falls back to English; its button opens the text-to-speech settings.
 */
public class SetupLanguageRuleListItem extends RuleListItem {

    public SetupLanguageRuleListItem(Context context, Rule rule) {
        super(context, rule);
    }

    @Override
    public View getView(LayoutInflater inflater, View rowView) {
        return createInfoView(inflater, DrawableIds.ic_action_globe_medium_grey, StringResources.alert_english_language_set_title,
                StringResources.alert_english_language_set_summary, StringResources.language_settings,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the action string is given, with no class, so the system picks the
                        // activity that handles it.
                        context.startActivity(new Intent("com.android.settings.TTS_SETTINGS"));
                    }
                });
    }

    @Override
    public View getDetailView(LayoutInflater inflater, View rowView) {
        // The expanded row is identical, so the same view is built.
        return getView(inflater, rowView);
    }
}
