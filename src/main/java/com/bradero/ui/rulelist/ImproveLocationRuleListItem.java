/*
 * Renders an info row with a location icon, title, body and button through createInfoView. The
 * button opens the platform's location source settings screen, and the detail view is built like
 * the normal view.
 */
package com.bradero.ui.rulelist;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;

import com.bradero.main.DrawableIds;
import com.bradero.main.StringResources;
import com.bradero.model.Rule;

/**
 * Row shown while network location is off; its button opens the location settings.
 */
public class ImproveLocationRuleListItem extends RuleListItem {

    public ImproveLocationRuleListItem(Context context, Rule rule) {
        super(context, rule);
    }

    @Override
    public View getView(LayoutInflater inflater, View rowView) {
        return createInfoView(inflater, DrawableIds.ic_action_location, StringResources.alert_improve_your_location_title,
                StringResources.alert_improve_your_location_body, StringResources.alert_improve_your_location_turn_on_wifi_and,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The intent names only the platform action, so the system resolves which
                        // settings activity opens.
                        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                });
    }

    @Override
    public View getDetailView(LayoutInflater inflater, View rowView) {
        // The expanded row is identical, so the same view is built.
        return getView(inflater, rowView);
    }
}
